/*
 * Delivers location fixes from the Android GPS provider through a lazily created singleton.
 * checkSensors tests whether GPS is enabled. If it is, onStartSensorScan starts updates and
 * reports state 0; if not, a dialog on the UI thread offers the system location settings, and
 * mSystemSettingListener checks again when that activity returns. init must run first, because
 * start, stop and checkSensorIsOpen all read mContext. Each fix passes through
 * SystemLocationListener into the shared mGPSData and is published as message 1150 to every
 * registered Handler, and removing the last Handler stops updates.
 */
package com.velsanix.location.provider;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.velsanix.foundation.entity.LocateInfo;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.GCJ2WGSUtils;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.entity.GPSData;
import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MessageHelper;

import java.lang.ref.WeakReference;

public class GPSProvider extends IProvider {
	/**
	 * volatile is required by the double-checked locking in getInstance, so that another thread
	 * never sees a reference to a partly constructed instance.
	 */
	private static volatile GPSProvider mInstance = null;
	static String SETTING_INTENT_NAME = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
	/**
	 * The settings activity is started with this code, and mSystemSettingListener only acts on
	 * results that carry it.
	 */
	static int CURRENT_REQUEST_CODE = 10;
	/**
	 * Reported to OnCheckFinished when the user declines the dialog or GPS is still off after
	 * returning from settings.
	 */
	static int ERROR_CODE = 2;
	static String btnCancelText = "取消";
	static String btnSettingText = "去设置";
	static String notifyTitle = "提示";
	private static String textNotifyMsg = "当前应用需要打开定位功能。\n\n请点击\"去设置\"-\"定位服务\"-打开定位功能。";

	/**
	 * Created once in init and reused, because stop must pass the same object to removeUpdates
	 * that start passed to requestLocationUpdates.
	 */
	private SystemLocationListener mLocationListener = null;

	protected GPSProvider() {
	}

	public static GPSProvider getInstance() {
		if (mInstance == null) {
			synchronized (GPSProvider.class) {
				if (mInstance == null) {
					mInstance = new GPSProvider();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The mIsListening guard avoids a second requestLocationUpdates on a repeated check. State 0
	 * is reported even when start returned 0 for missing permissions.
	 */
	final void onStartSensorScan() {
		if (!mIsListening) {
			start();
		}
		mOnCheckStateListener.OnCheckFinished(0, "");

		return;
	}

	/**
	 * The Activity comes from DXLocationConfig, not mContext, and nothing is shown once it is
	 * finishing. Cancel reports ERROR_CODE, and the other button opens the location settings.
	 * setCancelable(false) together with setCanceledOnTouchOutside(false) means the dialog only
	 * closes through one of the two buttons.
	 */
	final void showEnableSettingDialog() {// 弹出提示框
		final Activity context = (Activity) DXLocationConfig.getInstance().getContext();
		if (context != null && !context.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(notifyTitle).setMessage(textNotifyMsg)
					.setNegativeButton(btnCancelText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								mOnCheckStateListener.OnCheckFinished(ERROR_CODE, "");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).setPositiveButton(btnSettingText, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(SETTING_INTENT_NAME);
							// startActivityForResult is used so the return from settings arrives
							// with CURRENT_REQUEST_CODE for mSystemSettingListener.
							context.startActivityForResult(intent, CURRENT_REQUEST_CODE);
						}
					}).setCancelable(false);
			AlertDialog ad = builder.create();
			ad.setCanceledOnTouchOutside(false);
			ad.show();
		}
	}

	/**
	 * Only GPS_PROVIDER is tested, so a device with network location on but GPS off counts as
	 * closed.
	 */
	protected boolean checkSensorIsOpen() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS是否正常启动
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled;
	}

	/**
	 * The listener is stored first because both branches report through it, directly or through
	 * the dialog. The result is true in either branch. The else branch casts mContext to Activity,
	 * so init must receive an Activity whenever GPS may be off.
	 */
	@Override
	public boolean checkSensors(OnCheckStateListener listener) {
		mOnCheckStateListener = listener;
		if (checkSensorIsOpen()) {
			onStartSensorScan();
		} else {
			Activity context = (Activity) mContext;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showEnableSettingDialog();
				}
			});
		}
		return true;
	}

	/**
	 * A repeated call keeps the first Context and only logs; mNeedCheckSensors is set to true on
	 * every call, and the result is always 0.
	 */
	@Override
	public synchronized int init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("GPSProvider mConfiguration can not be initialized with null");
		}
		mNeedCheckSensors = true;
		if (mContext == null) {
			mContext = context;
			if (mLocationListener == null)
				mLocationListener = new SystemLocationListener(this, this);
			mIsListening = false;
		} else {
			LogUtils.log("Try to initialize GPSProvider which had already been initialized before. "
					+ "To re-init GPSProvider with new mConfiguration call GPSProvider.destroy() at first.");
		}
		return 0;
	}

	/**
	 * One GPSData object is reused for every fix, so each handler receives the same reference and
	 * its values are overwritten by the next fix.
	 */
	public GPSData mGPSData = new GPSData();

	/**
	 * Copies a fix supplied from outside into mGPSData, keeping its cityCode and location type,
	 * and publishes it under the same 1150 code as system fixes.
	 */
	public void onLocationChanged(GPSData gpsData) {
		mGPSData.setValue(gpsData.mTimeStamp, gpsData.mLongitude, gpsData.mLatitude, gpsData.mAltitude,
				gpsData.mAccuracy);

		mGPSData.cityCode = gpsData.cityCode;
		mGPSData.mGPSLocationType = gpsData.mGPSLocationType;
		MessageHelper.publishMessage(mOutterHandlers, 1150, mGPSData);

	}

	/**
	 * If GPS is now on, it starts scanning and unregisters itself. Otherwise it reports ERROR_CODE
	 * and stays registered for a later attempt. Other request codes return false so another
	 * listener can handle them.
	 */
	DXProviderManager.OnSystemSettingListener mSystemSettingListener = new DXProviderManager.OnSystemSettingListener() {
		@Override
		public boolean onSystemSettingComplete(int requestCode, int resultCode, Intent data) {
			if (requestCode == CURRENT_REQUEST_CODE) {
				if (checkSensorIsOpen()) {
					onStartSensorScan();// 重新开始自检
					mProviderManager.unregisterSystemSettingListener(mSystemSettingListener);
				} else {
					mOnCheckStateListener.OnCheckFinished(ERROR_CODE, "");
				}
				return true;
			}
			return false;
		}
	};

	@Override
	public void registerListener(Handler handler) {
		if (handler == null) {
			return;
		}

		checkConfiguration();
		synchronized (this) {
			synchronized (mOutterHandlers) {
				if (!mOutterHandlers.contains(handler)) {
					LogUtils.log("Add a Handler" + handler);
					mOutterHandlers.add(handler);
				}
				// Message 1 tells every handler, including the one just added, that updates are
				// not running yet.
				if (mOutterHandlers.size() > 0 && !mIsListening) {
					MessageHelper.publishMessage(mOutterHandlers, 1);
				}
			}
		}
	}

	/**
	 * Returns 1 only after updates were requested. It returns 0 in sensor log replay mode or when
	 * neither location permission is granted, and in those cases mIsListening stays false.
	 */
	@Override
	public int start() {

		if (AppConfig.getInstance().mReplaySensorLog) {
			return 0;
		}
		LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

		// The && means either permission alone is enough; 0 is PackageManager.PERMISSION_GRANTED.
		if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0
				&& mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
			return 0;
		}

		// Updates come at most every 2000 ms, and only after a move of at least 2 metres.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 2, mLocationListener);
		mIsListening = true;

		return 1;
	}

	@Override
	public boolean stop() {
		// Removes the system listener and clears mIsListening; returns true once nothing is
		// listening.
		if (!mIsListening)
			return true;

		LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mLocationManager.removeUpdates(mLocationListener);
		mIsListening = false;
		return true;
	}

	/**
	 * Stops the system updates as soon as the last Handler is removed.
	 */
	@Override
	public void unregisterListener(Handler handler) {
		checkConfiguration();
		synchronized (this) {

			synchronized (mOutterHandlers) {
				mOutterHandlers.remove(handler);
				if (mOutterHandlers.isEmpty()) {
					stop();
				}
			}
		}
	}

	/**
	 * Keeps the provider both strongly as owner and weakly as mParent; init passes the same
	 * instance for both. Only onLocationChanged does any work.
	 */
	private static class SystemLocationListener implements LocationListener {
		final GPSProvider owner;
		private final WeakReference mParent;

		public SystemLocationListener(GPSProvider owner, GPSProvider parent) {
			this.owner = owner;
			mParent = new WeakReference(parent);
		}

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				GPSProvider parent = (GPSProvider) mParent.get();

				double longitude = location.getLongitude();
				double latitude = location.getLatitude();
				// The raw coordinates are logged, but the values stored are those returned by
				// wgs84_To_Gcj02.
				LocateInfo info = GCJ2WGSUtils.wgs84_To_Gcj02(latitude, longitude);
				Log.e("GpsProvide", longitude + "-" + latitude);
				parent.mGPSData.setValue(location.getTime(), info.getLongitude(), info.getLatitude(),
						location.getAltitude(), location.getAccuracy());
				// Type 1 marks fixes from this listener, whereas onLocationChanged(GPSData) copies
				// the type from its input.
				parent.mGPSData.mGPSLocationType = 1;
				MessageHelper.publishMessage(parent.mOutterHandlers, 1150,
						parent.mGPSData);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

	}
}
