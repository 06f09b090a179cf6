/*
 * Runs indoor BLE-fingerprint positioning by wiring provider messages into a native engine and
 * feeding its output to a position composer. start subscribes the inner Handler to the BLE,
 * pedometer and replay providers. Scans and steps are passed to LocalizationHandler and
 * LocationEvaluator, and updateResult pulls the engine's position, either on a one-second timer or
 * on each step. GPS fixes bypass the engine and go straight to the station determiner and the
 * composer, and composed results come back through onLocationComposed to the outer handlers. init
 * must run before start, because start uses the provider manager, station determiner and inner
 * handler that init sets up.
 */
package com.velsanix.location.locator;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.algrithm.DXBuildingDetermine.DXBuildingDetermineListener;
import com.velsanix.location.algrithm.DXPositionComposer;
import com.velsanix.location.algrithm.DXStationDetermine;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.constant.MessageCode;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.entity.LocationResult;
import com.velsanix.location.entity.PedData;
import com.velsanix.location.entity.ScanData;
import com.velsanix.location.entity.ScanPair;
import com.velsanix.location.provider.DXPedProvider;
import com.velsanix.location.provider.DXProviderManager;
import com.velsanix.location.provider.IProvider;
import com.velsanix.location.provider.PedProvider;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;
import com.velsanix.navigation.location.common.PositionResult;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.main.offline.LocationEvaluator;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A single shared instance that is also the composer's building-determine listener, so every
 * composed location returns here through onLocationComposed.
 */
public class DXBleFPLocator extends ILocator implements DXBuildingDetermineListener{

	Context mContext = null;

	boolean mIsCryptData = false;
	String mIndoorLocType = "ble_fp";
	/**
	 * Current building id. onBuildingChanged reloads data only when the new id differs from it,
	 * and setConfigure and updateResult pass it on.
	 */
	String mBdid = "B000A11DA1";
	String mProjectId = "";
	String mResDir = "";
	/**
	 * Cleared when the provider reports no scan; the 1200 timer only logs while it is false.
	 */
	boolean mHasScan = false;

	/**
	 * While true, handleMessage drops every message before it reaches the switch.
	 */
	boolean mIsPaused = false;
	/**
	 * Ensures the time to the first indoor fix is logged only once.
	 */
	boolean mIsFirstLocateCompleted = false;
	
	long mFirstLocatingTime = 0;
	long mLastLocatingTime = 0;
	long mLastUpdateTime = 0;
	long mLastPEDCheckTime = 0;
	long mLastScanTime = 0;
	int mScanDataLength = 0;
	/**
	 * Milliseconds between pedometer error-code checks in updateResult.
	 */
	int mPEDCheckInteval = 5000;
	/**
	 * Minimum gap between indoor results handed to the composer, for example with the last update
	 * at 1000, timestamps 1600 and 2100 give one skip and one update.
	 */
	long mReportInterval = 1000;

	/**
	 * Set from heading and pedometer messages and stamped on both GPS and indoor results.
	 */
	float mHeading = 0;

	LocationThreadHandler mInnerHandler = null;
	DXStationDetermine mStationDetermine = null;
	DXPositionComposer mLocationComposer = null;
	
	@Override
	public Handler getInnerHandler(){ return mInnerHandler; }

	//工作目录，用来存放定位所需的资源文件
	String mDataDir = SystemConfig.getInstance().getRootPath() + "map_data/";

	/**
	 * 定位线程的Handler
	 * @hide
	 */
	class LocationThreadHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding the locator alive.
		 */
		private final WeakReference mParent;
		public LocationThreadHandler(DXBleFPLocator parent){
			mParent = new WeakReference(parent);
		}
		@Override
		public void handleMessage(Message msg){
			DXBleFPLocator locator = (DXBleFPLocator) mParent.get();
			if (locator == null){
				return;
			}
			if (locator.mIsPaused == true) {
				return;
			}
			if (locator.mIsLocating == false) {
				LogUtils.log("OnlineLocation is not running, can't process any message!please start locating");
				return;
			}
			try {
				// Codes 714 to 721 are forwarded to the outer handlers before the switch runs,
				// whatever the switch then does with them.
				if (msg.what>= 714 && msg.what <= 721) {
					MessageHelper.publishMessage(locator.mOutterHandlers, msg.what);
				}

				switch(msg.what){

					case MessageCode.MSG_REPORT_PED: //计步数据
						locator.onPedDataUpdate(msg);
						break;
					case 212: //扫描出错
						LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
						MessageHelper.publishMessage(locator.mOutterHandlers,msg.what);
						break;
					case MessageCode.MSG_BLE_NO_SCAN: //扫描出错，重置扫描标志
						LogUtils.log("WIFI/BLE Scan Error! set HasScan=false"+ msg.what);
						locator.mScanDataLength = 0;
						locator.mHasScan = false;
						MessageHelper.publishMessage(locator.mOutterHandlers,msg.what);
						break;
					case 1202: //BLE扫描数据
						locator.onBleDataUpdate((ScanData)msg.obj);
						break;
					case MessageCode.MSG_REPORT_HEADING: //朝向数据
						locator.onHeadingDataUpdate(msg);
						break;
					case 1150: //GPS数据
						locator.onGPSDataUpdate(msg);
						break;
					case 1218: //定时更新定位结果
						LogUtils.log("InnerMessageCode.MSG_TIMER2");
						if(locator.mIsLocating == true){
							locator.updateResult(System.currentTimeMillis(), DXBleFPLocator.this.mHeading);
							// Reschedules itself each second while locating; stop removes any
							// pending 1218.
							this.sendEmptyMessageDelayed(1218, 1000);
						}
						break;
					case 1200: //定时检查是否收到扫描
						if (locator.mIsLocating) {
							if(locator.mHasScan == false){
								LogUtils.log("we have not recived any wifi/ble scan, don't request online locate");
							}
							// Re-arms every 2000 ms while locating; stop removes any pending 1200.
							this.sendEmptyMessageDelayed(1200, 2000);
						}
						break;


					case MessageCode.MSG_BUILDING_CHANGED: //建筑切换
						locator.onBuildingChanged(msg);
						LogUtils.log("WIFI/BLE Scan Error!" + msg.what);
						MessageHelper.publishMessage(locator.mOutterHandlers,msg.what);
						break;

					default:
						break;
				}
			} catch (Throwable e) {
				LogUtils.log(e);
			}
		}


	}

	//单例模式
	DXBleFPLocator(){}

	// DCL方式单例
	private volatile static DXBleFPLocator mInstance;
	/**
	 * Double-checked locking on a volatile field creates at most one instance even when several
	 * threads call this at once.
	 */
	public static DXBleFPLocator getInstance() {

		if (mInstance == null) {
			synchronized (DXBleFPLocator.class) {
				if (mInstance == null) {
					mInstance = new DXBleFPLocator();
				}
			}
		}
		return mInstance;
	}


	@Override
	public int init(Context context, DXProviderManager providerManager) {
		mContext = context;
		mProviderManager = providerManager;

		//初始化站点定位器
		mStationDetermine = new DXStationDetermine();
		// The station determiner is told about this locator here; start later links their
		// handlers.
		mStationDetermine.init(this);


		//初始化location composer
		mLocationComposer = new DXPositionComposer();
		mLocationComposer.setBuildingDetermineListener(this);

		//初始化locator的inner handler
		mInnerHandler = new LocationThreadHandler(this);

		// Always reports success.
		return 0;
	}

	public void setMethod(String method) {
		mIndoorLocType = method;
	}


	//当BLE扫描调用
	public void onBleDataUpdate(ScanData data){
		// Copies each scan pair's id and RSSI into engine records. No position is computed here;
		// updateResult pulls it later.
		ArrayList<BeaconMacRssRecord> records = new ArrayList<BeaconMacRssRecord>();
		for(int i=0; i<data.scans_.size(); i++){
			ScanPair pair = data.scans_.get(i);
			records.add(new BeaconMacRssRecord(pair.mID, pair.mRSSI));
		}

		LocalizationHandler.putBeaconScanData(records, 2);
	}

	//当地图改变调用
	public void onBuildingChanged(Message msg){
		final BuildingInfo buildingInfo = (BuildingInfo) msg.obj;

		// Compares contents, so an equal bdid held in a different String object does not count as
		// a change and triggers no new download.
		if(!TextUtils.equals(mBdid, buildingInfo.getBdid())){
			// Read once, so both the download and the callback's file paths use the same token.
			final String token = AppConfig.getInstance().getToken();

			mBdid = buildingInfo.getBdid();
			mProjectId = buildingInfo.getProjectId();
			// When data loads locally, the engine is stopped and shut down before setConfigure
			// runs, so launch and start use the new building id and resource directory.
			// location.json is read from the building's own folder under that directory.
			DownloadUtils.updateLocationData(new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL) {
						String filepath = mDataDir + token + "/location/" + mBdid + "/";
						DXLocationConfig.getInstance().LoadFromFile(filepath + "location.json");
						LocalizationHandler.stop();
						LocalizationHandler.shutdown();
						setConfigure(mDataDir + token + "/location/");
						LocalizationHandler.launch();
						LocalizationHandler.start();
					} else if (msg.what == SystemConfig.DATA_UPDATE_PROGRESS_CHANGED) { //更新进度
					}
				}
			}, mBdid, token);
		}
	}

	//当GPS扫描调用
	public void onGPSDataUpdate(Message msg){

		GPSData gpsData = (GPSData)msg.obj;
		LogUtils.log("onGPSDataUpdate:" + gpsData.mLongitude + ", " + gpsData.mLatitude + ",acc:" + gpsData.mAccuracy);

		// The station determiner also receives the fix with its accuracy and GPS type.
		mStationDetermine.handleLocateSuccess(gpsData.mLongitude, gpsData.mLatitude, gpsData.mAccuracy, gpsData.mGPSLocationType);

		//更新整体定位
		LocationResult result = new LocationResult();
		result.x = gpsData.mLongitude;
		result.y = gpsData.mLatitude;
		result.z = 0;
		result.r = 3;
		result.a = mHeading;
		result.o = 1;
		result.bid = "";
		result.floorId = "";
		result.source = 7;

		// The outdoor fix goes to the composer with source 100 and the latest heading, without
		// passing through the native engine.
		DXLocation location = new DXLocation();
		location.setIndoor(false);

		location.longitude = gpsData.mLongitude;
		location.latitude = gpsData.mLatitude;
		location.Accuracy = gpsData.mAccuracy;
		location.mHeading = mHeading;
		location.mGPSLocationType = gpsData.mGPSLocationType;
		location.setSource(100);

		mLocationComposer.onLocationResultUpdate(location , false);
	}

	public void onHeadingDataUpdate(Message msg){
		if(isLocating() == false){
			return;
		}

		PedData data = (PedData)msg.obj;

		// The angle is narrowed to float; later indoor and GPS results reuse it.
		mHeading = (float)data.mAngle;
	}

	@Override
	public void onLocationComposed(DXLocation location) {
		// z is fixed at 0 and the radius comes from the composed accuracy.
		LocationResult result = new LocationResult();
		result.x = location.longitude;
		result.y = location.latitude;
		result.z = 0;
		result.r = (float)location.Accuracy;
		result.a = location.mHeading;
		result.o = 1;
		result.bid = location.mBDID;
		result.floorId = location.mFloorId;
		result.source = location.getSource();

		MessageHelper.publishLocationResult(mOutterHandlers, false, result, "");
	}


	public void onPedDataUpdate(Message msg) {
		if(isLocating() == false){
			return;
		}

		PedData data = (PedData)msg.obj;

		//把计步数据传给定位引擎
		if(data != null){
			// Angle, step and timestamp go to the engine before the result is pulled below.
			LocationEvaluator.putPedDataJni(data.mAngle, data.mStep, data.mTime);
		}

		mHeading = (float)data.mAngle;

		// Each step also triggers a result pull using the step's own timestamp, so updates follow
		// walking, throttled by mReportInterval.
		updateResult(data.mTime, mHeading);
	}

	//初始化LocationEvaluator的参数
	public void setConfigure(String resDir){
		String osVer = Build.MODEL;
		String os = "android";
		
		String osName = os;
		// For example, a model name "Pixel 7" becomes "Pixel_7".
		String deviceName = osVer.replace(" ", "_");

		LocationEvaluator.setAssetManagerJni(mContext.getAssets());
		// Every option below is written into the "main" option set, which the engine reads when it
		// is launched.
		LocationEvaluator.createConfigOptions("main", null);
		LocationEvaluator.setConfigOptionsText("main", "isCryptData", mIsCryptData ? "true" : "false");
		LocationEvaluator.setConfigOptionsText("main", "indoorLocType", mIndoorLocType);
		LocationEvaluator.setConfigOptionsText("main", "resDir", resDir);
		LocationEvaluator.setConfigOptionsText("main", "bdid", mBdid);
		LocationEvaluator.setConfigOptionsText("main", "osName", osName);
		LocationEvaluator.setConfigOptionsText("main", "deviceName", deviceName);
		LocationEvaluator.setConfigOptionsText("main", "outputBleInfo", "true");


	}

	//开启定位，初始化provider, inner handler
	@Override
	public boolean start() {
		
		/*
		 * 向provider订阅结果接收计步结果和wifi/ble扫描结果
		 */
		ArrayList<String> providers = new ArrayList<String>();

		//ble provider
		IProvider provider = mProviderManager.getProvider("provider_ble");
		// BLE scans feed both the station determiner and this locator.
		provider.registerListener(mStationDetermine.mInnerHandler);
		provider.registerListener(mInnerHandler);
		providers.add("provider_ble");

		//ped provider
		provider = mProviderManager.getProvider("provider_ped");
		provider.registerListener(mInnerHandler);
		providers.add("provider_ped");
		// The sensor type decides below whether the periodic result timer is started.
		int mode = DXPedProvider.getInstance().getSensorType();

		//simulator provider，用于回放传感器数据
		IProvider simulatorProvider = mProviderManager.getProvider("provider_simulator");
		// The simulator always gets the listeners but is enabled and activated only when
		// sensor-log replay is on.
		simulatorProvider.registerListener(mStationDetermine.mInnerHandler);
		simulatorProvider.registerListener(mInnerHandler);
		if(AppConfig.getInstance().mReplaySensorLog) {
			simulatorProvider.setEnable(AppConfig.getInstance().mReplaySensorLog);

			providers.add("provider_simulator");
		}

		//站点扫描结果
		this.registerListener(mStationDetermine.mInnerHandler);
		mStationDetermine.registerListener(mInnerHandler);

		// Must be set before providers are enabled and before the timer is posted, because
		// handleMessage drops everything while it is false.
		mIsLocating = true;

		//激活provider
		mProviderManager.enableProviders(providers);


		//发送开启成功通知
		MessageHelper.publishMessage(mOutterHandlers, 1800);

		// With sensor type 0 or real-time updates on, the timer pulls results every second.
		// Otherwise results come only from pedometer updates.
		if (0 == mode || DXSDK.getRealTimeUpdateLocationResult())
			//发送触发动作
			mInnerHandler.sendEmptyMessageDelayed(1218, 1000);

		return true;
	}

	//停止定位，注销provider上的监听
	@Override
	public void stop() {
		IProvider provider = mProviderManager.getProvider("provider_ble");
		provider.unregisterListener(mStationDetermine.mInnerHandler);
		provider.unregisterListener(mInnerHandler);

		provider = mProviderManager.getProvider("provider_ped");
		provider.unregisterListener(mInnerHandler);

		IProvider iProvider = mProviderManager.getProvider("provider_simulator");
		iProvider.unregisterListener(mStationDetermine.mInnerHandler);
		iProvider.unregisterListener(mInnerHandler);

		// The flag is cleared first so that any message still being handled stops rescheduling,
		// and then the pending timers are removed.
		mIsLocating = false;
		mInnerHandler.removeMessages(1218);
		mInnerHandler.removeMessages(1200);

	}


	public void updateResult(long timeStamp, float heading) {

		if (!isLocating()) {
			return ;
		}

		// The engine result is refreshed before it is read, so the buffer at index 0 holds the
		// latest estimate.
		LocationEvaluator.updateLocalizationResultJni();
		PositionResult p = LocationEvaluator.getLocalizationResultFlatBuffer(0);
		// A layer above -1 means the engine has an indoor fix. Otherwise 1801 with value 0 is
		// published and nothing reaches the composer.
		if (p.mZ > -1) {

			//打印提示信息
			LogUtils.log("offline success: WP : x = " + p.mX + ",p.y = " + p.mY + ",layer = " + p.mZ + ", angle:" + heading);


			if(mIsFirstLocateCompleted == false){
				LogUtils.log(String.format("初次定位耗时:%d",(System.currentTimeMillis() - mFirstLocatingTime)/1000));
				mIsFirstLocateCompleted = true;
			}

			mLastLocatingTime = timeStamp;


			if(timeStamp - mLastUpdateTime >= mReportInterval) {
				mLastUpdateTime = timeStamp;

				// The layer index is mapped to a floor id through the config loaded in
				// onBuildingChanged.
				int layerId = (int) p.mZ;

				DXLocation location = new DXLocation();
				location.setIndoor(false);

				location.longitude = p.mX;
				location.latitude = p.mY;
				location.mFloorId = DXLocationConfig.getInstance().getFloorIdByFloorIndex(layerId);
				location.mBDID = mBdid;
				// Indoor results always carry an accuracy of 3.0 rather than one supplied by the
				// engine.
				location.Accuracy = 3.0;
				location.mHeading = heading;
				location.LocationState = 1;
				location.setSource(3);

				location.setIndoor(true);

				mLocationComposer.onLocationResultUpdate(location, false);
			}

		} else {
			MessageHelper.publishMessage(mOutterHandlers, 1801, Integer.valueOf(0));
		}

		// The first call only records a baseline. With a baseline of 10000, a call at 15000 does
		// no check, since 5000 is not over 5000, while 15001 does.
		if (mLastPEDCheckTime == 0) {
			mLastPEDCheckTime = timeStamp;
		} else if(timeStamp - mLastPEDCheckTime > mPEDCheckInteval){
			mLastPEDCheckTime = timeStamp;

			long errnoType = PedProvider.getInstance().getErrorCode();
			// A nonzero pedometer error is published as 1109 in a bundle under "errno".
			if (errnoType != 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("errno", errnoType);
				MessageHelper.publishMessage(mOutterHandlers, 1109, bundle);
			}
		}
	}

}
