/*
 * Base class for locators that holds the shared state: outer handlers, configuration, the provider
 * manager and init, locating and enable flags. Most lifecycle and update methods are no-ops or
 * throw until a subclass overrides them. registerListener and unregisterListener maintain the
 * outer-handler list, and setEnable starts or stops only when the flag changes. checkInit and
 * checkSensor guard use: the first throws unless configured, and the second posts a message code
 * for each missing sensor.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.velsanix.location.constant.Configuration;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.provider.BLEHelper;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.WifiProvider;
import com.velsanix.location.utils.LogUtils;

import java.util.ArrayList;

/**
 * 此类定义了定位模块的基本定义
 */
public class ILocator {

	/** 外部监听器的处理者列表 **/	
	public ArrayList mOutterHandlers = new ArrayList();
	public HandlerThread mLocationThread = null;
	/** 配置信息 */
	public Configuration mConfiguration;
	protected String mBuildingID="";
	protected DXProviderManager mProviderManager = null;
	/** 是否初始化过 */
	public boolean mIsInited = false;
	/** 是否正在定位 */
	public boolean mIsLocating = false;

	protected boolean mIsEnable = false;
	protected boolean mIsStartSimulatePosition = false;
	public int init(Context context, DXProviderManager providerManager){
		return 0;
	}
	/**
	 * configuration是否初始化过
	 */
	public boolean isInited(){
		// Both a configuration and the init flag are required; either one alone reports not
		// initialized.
		if(this.mConfiguration != null && this.mIsInited){
			return true;
		}
		return false;
	}
	
	// start & stop & destroy --------------------------------------------------------------------------------------------
	public void destroy(){
		// Each method that throws here must be overridden before it is called.
		throw new RuntimeException("Subclass should implement this method");
	}
	
	public void init(String buidldingId, Configuration configuration, Handler handler){
		throw new RuntimeException("Subclass should implement this method");
	}

	/** 开始定位 */
	public boolean start(){

		return true;
	}
	
	/** 停止定位 */
	public void stop(){
	
	}

	public void startSimulatePosition(){
		mIsStartSimulatePosition = true;
	}

	public void stopSimulatePosition(){
		mIsStartSimulatePosition = false;
	}

	public void setEnable(boolean enable){
		// Acts only on a change, so setEnable(true) twice calls start once; setEnable(false) while
		// already disabled does nothing.
		if(mIsEnable != enable){
			mIsEnable = enable;
			if(mIsEnable){
				start();
			}
			else{
				stop();
			}
		}
	}
	// get & set method --------------------------------------------------------------------------------------------------
	
	/** 判断是否正在定位 */
	public boolean isLocating(){
		return this.mIsLocating;
	}
	
	public boolean isPdrEnable(){
		return true;
	}
	// 方法参数设置接口
	public void setParam(String key, Object obj){
		
	}

	public Handler getInnerHandler(){
		return null;
	}
	
	// check 相关的功能方法 --------------------------------------------------------------------------------------------------
	
	/**
	 * 检查是否已初始化
	 */
	public void checkInit(){
		if(isInited()){
			return;
		}else{
			LogUtils.log("checkInit. mConfiguration is " + (this.mConfiguration == null ? "NULL" : "not null") + ", mIsInited:" + mIsInited);
			throw new IllegalStateException("OnlineLocator must be init with mConfiguration before using");		
		}		
	}
	
	/**
	 * 判断是否是模拟位置
	 */
	public boolean isSimulating(Configuration conf){
		// A null or empty simulate-file path means no simulation.
		if(TextUtils.isEmpty(conf.mSimulateFile)){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 检查传感器是否齐全
	 */
	public boolean checkSensor(Configuration conf, Handler handler){
		// Runs every check and posts a code for each failure instead of stopping at the first. A
		// device failing both Bluetooth checks posts MSG_BLE_NOT_ENABLED twice.
		boolean hasSensorReady = true;
		
		try {
			if (conf.isUsingWifi() && !WifiProvider.isWifiEnabled(conf.context)) {
				handler.sendEmptyMessage(MessageCode.MSG_WIFI_NOT_ENABLED);
				hasSensorReady = false;
			}
		} catch (SecurityException e) {
			// A WiFi SecurityException still lets the BLE checks run.
			handler.sendEmptyMessage(MessageCode.MSG_WIFI_NOT_PERMITTED);
			hasSensorReady = false;
		}
		
		if(conf.isUsingBLE()){
			try{
				BLEHelper helper = new BLEHelper(conf.context);
				if(!helper.hasBluetooth()){
					handler.sendEmptyMessage(MessageCode.MSG_BLE_NOT_ENABLED);
					hasSensorReady = false;
				}
				
				if(!helper.isBluetoothEnabled()){
					handler.sendEmptyMessage(MessageCode.MSG_BLE_NOT_ENABLED);
					hasSensorReady = false;
				}
			}
			catch(SecurityException e){
				handler.sendEmptyMessage(MessageCode.MSG_BLE_NOT_PERMITTED);
				// A BLE SecurityException returns at once, skipping the final flag.
				return false;
			}			
		}
		return hasSensorReady;
	}
	
	
	public void requestLocationUpdates(Handler handler) {
		throw new RuntimeException("Subclass should implement this method");
	}

	public void removeUpdates(Handler handler) {
		throw new RuntimeException("Subclass should implement this method");
	}
	
	public void setPdr(int paramInt, float paramFloat) {
		throw new RuntimeException("Subclass should implement this method");
	}
	
	public void recordLocationData(double lat, double lng, int locType){
		return ;
	}
	
	/** 注册监听器 */
	public void registerListener(Handler handler){
		// The list keeps duplicates, so a handler added twice stays registered after one
		// unregisterListener call, since ArrayList.remove drops only the first match.
		this.mOutterHandlers.add(handler);
	}
	
	/** 反注册监听器 */
	public void unregisterListener(Handler handler){		
		this.mOutterHandlers.remove(handler);
	}


	public Configuration getConfiguration(){
		return this.mConfiguration;
	}

}
