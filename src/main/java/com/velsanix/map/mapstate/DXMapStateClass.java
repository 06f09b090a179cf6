/*
 * Base class for a map state driven by a DXMapStateManager. initialize binds it to the manager,
 * that manager's map view fragment and the map. After that, commands arrive through
 * onReceiveCommand and runCommand dispatches them by name. Navigation commands are forwarded to
 * the manager. invokeCallback looks up a listener registered by name in mCallbackMap, runs its
 * beforeCallback hook, asks the manager to go back and then runs the listener. onStateEnd and
 * onShowByPopStack deactivate or re-present the state's optional UI view controller, and many
 * other hooks are empty so subclasses can override them.
 */
package com.velsanix.map.mapstate;

import android.os.Handler;
import android.os.Message;

import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCallbackListener;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

import java.util.HashMap;
import java.util.List;

public class DXMapStateClass implements DXCommandInvokeDelegate{
    public String mStateName = "MapStateClass";
    protected DXMapViewFragment mMapFragment;
    /**
     * An entry is removed after it runs unless the invoking command carries keepCallback equal to
     * "true".
     */
    protected HashMap<String , DXCallbackListener> mCallbackMap = new HashMap<>();//用于保存改state实例接收的所有回调类型
    protected DXMapStateManager mMapStateManager = null;
    protected DXBaseViewController mUIViewController = null;

    protected DXMap mMap = null;

    /**
     * State和stateManager初始化函数
     * @param stateManager
     */
    public void initialize(DXMapStateManager stateManager){
        // Must run before any command or lifecycle hook, because those dereference
        // mMapStateManager, mMapFragment or mMap.
        mMapStateManager = stateManager;
        mMapFragment = stateManager.getMapViewFragment();
        mMap = mMapFragment.getMap();
    }

    @Override
    public void onReceiveCommand(DXCommandArgument commandArgument) {
        runCommand(commandArgument);
    }

    @Override
    public List<DXCommandArgument> getCommandQueue() {
        // The base state keeps no pending command queue, so callers get null rather than an empty
        // list.
        return  null;
    }

    /**
     *
     * @param commandArgument
     */
    public void runCommand(DXCommandArgument commandArgument){
        // Dispatches on funcName; a name matching none of the three branches is ignored.
        if(commandArgument.funcName.equals("goBackToState")){
            Object isforceGoback = commandArgument.getParam("forceGoBack");
            boolean forceGoBack = false;
            if(isforceGoback!=null)
                forceGoBack = (boolean)isforceGoback;
            Object stateObj = commandArgument.getParam("state");
            // Without a target state name there is nothing to return to, so the command is
            // dropped.
            if(stateObj== null){
                return ;
            }
            String state = (String) stateObj;
            mMapStateManager.goBackToState(state);
        }else if(commandArgument.funcName.equals("goBack")){
            Object isforceGoback = commandArgument.getParam("forceGoBack");
            boolean forceGoBack = false;
            // forceGoBack stays false when the parameter is absent; when present it must be a
            // Boolean or the cast throws.
            if(isforceGoback!=null)
                forceGoBack = (boolean)isforceGoback;
            // A missing callback comes back as the null fallback and is passed on to the manager
            // as is.
            Object callbackObj = commandArgument.getParam("callback",null);
            mMapStateManager.goBack(forceGoBack,(DXCallbackListener) callbackObj);
        }else if(commandArgument.funcName.equals("invokeCallback")){
            responseInnerCallback(commandArgument);
        }
    }


    public void onStateBeginWithParam(DXCommandArgument commandArgument){

    }

    /**
     * 退出State时需要清除的数据
     *
     */
    public void onStateEnd(){
        // The view controller is optional, so a state without one ends with nothing to deactivate.
        if(mUIViewController!=null) {
            mUIViewController.onDeactiveView();
        }
    }



    public void onHideByPushStack(DXCommandArgument commandArgument){

    }

    public void onShowByPopStack(DXCommandArgument commandArgument){
        // Re-presents this state's own view controller when the state comes back to the top of the
        // stack.
        if(mUIViewController!=null) {
            mMapFragment.presentViewController(mUIViewController,true);
        }
    }

    public void goBack(DXCallbackListener callback){

    }

    public void goBack(boolean forceGoBack, DXCallbackListener callback){

    }

    public boolean onGoBack(){
        return true;
    }

    public boolean onGoBack(DXCallbackListener callback){
        // Runs the callback at once on the calling thread with a null argument, then reports true.
        callback.run(null);
        return true;
    }

    public boolean onGoBack(boolean forceGoBack , final DXCallbackListener callback){
        // Hands the call to the map's UI thread via mMap.runOnUiThread; a null callback is
        // skipped, and true is returned either way.
        mMap.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.run(null);
                }
            }
        });

        return true;
    }

    /**
     * 当定位模式改变时调用，实现类可自行覆盖
     */
    public void processLocationTypeChanged(){

    }
    public void clearAllRenderObject(){

    }

    public void setAllRenderObjectVisible(boolean visible){

    }

    /**
     * 当地图被用户关闭时的动作
     */
    public void onViewClose(){

    }

    /**
     * 注册state实例能够接收的回调的所有类型
     * @param callbackName
     * @param callback
     */
    public void registerCallback(String callbackName,DXCallbackListener callback){
        // Registering a name again replaces the earlier listener, since HashMap.put overwrites.
        mCallbackMap.put(callbackName,callback);
    }


    /**
     * Works in two phases: the named listener's beforeCallback runs first, then the manager goes
     * back without forcing, and only inside that go-back callback does the listener's run execute.
     * Example: callbackName "pick" with no keepCallback runs beforeCallback, goes back, runs the
     * listener, then deletes "pick", so a second invocation finds nothing.
     */
    public void responseInnerCallback(final DXCommandArgument commandArgument){
        // A Handler built without a Looper binds to the calling thread's Looper, so the work runs
        // on a later message-loop pass rather than inline; the caller must be on a thread that has
        // a Looper.
        Handler  hander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                final DXCommandArgument argument = (DXCommandArgument) msg.obj;
                final String callbackName = (String)argument.getParam("callbackName");
                // callbackName must be present, because equals is called on it; the name
                // goBackCallback is ignored entirely, with no hook and no go-back.
                if(!callbackName.equals("goBackCallback")){
                    DXCallbackListener beforeBackCallback = mCallbackMap.get(callbackName);
                    if(beforeBackCallback!=null){
                        beforeBackCallback.beforeCallback(argument);
                    }
                    mMapStateManager.goBack(false, new DXCallbackListener() {
                        @Override
                        public void run(DXCommandArgument b) {
                            // The listener is looked up again after going back, so whatever is
                            // registered at that moment is what runs.
                            DXCallbackListener callback = mCallbackMap.get(callbackName);
                            if(callback!=null){
                                callback.run(argument);
                                String keepCallback = (String)argument.getParam("keepCallback");
                                // Any keepCallback value other than the string "true", including a
                                // missing one, removes the listener after it runs; a missing
                                // listener leaves the map untouched.
                                if(keepCallback==null || !keepCallback.equals("true")){
                                    mCallbackMap.remove(callbackName);
                                }
                            }
                        }
                    });
                }
            }
        };
        // The command travels as the message object and is read back as msg.obj.
        hander.obtainMessage(0, commandArgument).sendToTarget();
    }

    protected void invokeCallback(String callbackName,DXCommandArgument b){
        // Delegates to the manager; this state's own mCallbackMap is not consulted here.
        mMapStateManager.invokeCallback(callbackName,b);
    }

}
