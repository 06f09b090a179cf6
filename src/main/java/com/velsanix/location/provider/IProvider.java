/*
 * Base class for the location providers, holding their shared state: the Context from init, the
 * listening, enable and check flags, and the Handlers that results are published to. init, start
 * and stop throw unless a subclass overrides them. registerListener and unregisterListener require
 * mContext to be set, and they lock the provider first and the handler list second, an order
 * subclasses keep.
 */
package com.velsanix.location.provider;

import android.content.Context;
import android.os.Handler;

import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.util.ArrayList;

/**
 * 传感器组件接口类
 */
public class IProvider {

    /**
     * The state is 0 on success; GPSProvider reports 2 on failure.
     */
    public interface OnCheckStateListener{//自检状态监听器
        void OnCheckFinished(int state, String msg);
    }

    //公用变量
    public Context mContext;
    public Handler mInnerHandler = null;

    /**
     * volatile so a flag written on one thread, such as a UI callback, is seen by threads that
     * publish or stop.
     */
    protected volatile boolean mIsListening = false;
    protected volatile boolean mIsEnable = false;
    protected volatile boolean mNeedCheckSensors = false;

    /**
     * Guarded by synchronizing on the list itself. It is final, so the lock object never changes.
     */
    public final ArrayList mOutterHandlers = new ArrayList();
    public DXProviderManager mProviderManager;

    protected OnCheckStateListener mOnCheckStateListener = null;

    public int init(DXProviderManager manager, Context context){//初始化
        throw new RuntimeException("Subclass should implement this method");
    }

    public int init(Context context){//不需要使用ProviderManager，直接初始化
        throw new RuntimeException("Subclass should implement this method");
    }

    public int start(){//启动传感器读取
        throw new RuntimeException("Subclass should implement this method");
    }

    public boolean stop(){//暂停传感器读取
        throw new RuntimeException("Subclass should implement this method");
    }


    public void checkConfiguration() {
        if (this.mContext == null) {
            throw new IllegalStateException("LocationProvider must be init with Context before using");
        }
    }

    public void checkIsOpen(){

    }

    public void checkPermission(){

    }

    /**
     * The default reports success at once and returns false, whereas GPSProvider always returns
     * true.
     */
    public boolean checkSensors(OnCheckStateListener listener) {//自检
        listener.OnCheckFinished(0, "");
        return false;
    }

    public boolean needCheckSensors() {//是否需要自检
        return mNeedCheckSensors;
    }

    public boolean isInited() {//是否已经初始化了
        return (mContext != null);
    }

    public boolean isEnable() {//是否开启
        return mIsEnable;
    }

    /**
     * start or stop runs only on a real change, so setEnable(true) twice calls start once.
     */
    public void setEnable(boolean enable) {
        if(mIsEnable!=enable) {
            mIsEnable = enable;
            if(mIsEnable)
                start();
            else
                stop();
        }
    }


    public void registerListener(Handler handler){
        if (handler == null) {
            return;

        } else {
            checkConfiguration();
            synchronized (this) {
                synchronized (mOutterHandlers) {
                    if (!mOutterHandlers.contains(handler)) {
                        LogUtils.log("Add a Handler" + handler);
                        mOutterHandlers.add(handler);
                    }

                    // Message 1 is published only while the provider is not listening.
                    if (mOutterHandlers.size() > 0) {
                        if (!mIsListening) {
                            MessageHelper.publishMessage(mOutterHandlers, 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the Handler without stopping the provider, even when the list becomes empty.
     */
    public void unregisterListener(Handler handler){
        checkConfiguration();
        synchronized (this) {
            synchronized (mOutterHandlers) {
                mOutterHandlers.remove(handler);
                mOutterHandlers.isEmpty();
            }
        }
    }
}
