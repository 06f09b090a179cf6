/*
 * Requests location permissions, then runs a location client for a fixed building ID and prints
 * each fix as a line of text on screen and in the log. Once every permission is granted,
 * initLocation creates the client, configures it and attaches its listener, and startLocation
 * follows. The listener shows toasts for a successful start and for known failure codes. For each
 * fix it formats the text on the callback's thread and posts it to the UI thread. onDestroy stops
 * the client only if it was created.
 */
package com.belnezo.location.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.api.DXPermissionVerifyListener;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.api.DXBeaconDevice;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationClientOption;
import com.velsanix.location.api.DXLocationListener;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class SimpleLocationActivity extends Activity {
    public static final String TAG = "SimpleLocationActivity";
    TextView tvPosition = null;
    /**
     * Stays null until all permissions are granted and initLocation has run.
     */
    private DXLocationClient mLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location);
        tvPosition = findViewById(R.id.textView2);

        DXPermissionVerifyHelper.requestEssentialPermissions(this, new DXPermissionVerifyListener() {
            @Override
            public void hasPermission(List<String> hasPermissions, boolean all) {
                if (!all) return;
                initLocation();
                // If initLocation threw before the client was assigned, the exception raised here
                // is caught inside startLocation.
                startLocation();
            }

            @Override
            public void noPermission(List<String> noPermissions, boolean never) {

            }
        });

    }

    private DXLocationClientOption getDefaultOption() {
        DXLocationClientOption mOption = new DXLocationClientOption();
        // 设置坐标类型
        mOption.setCoordsType("gcj02");
        // The building ID is passed to the location client through these options.
        mOption.setBDID("BOOOA11DJ3");
        return mOption;
    }

    /**
     * 初始化定位SDK
     */
    private void initLocation() {
        SimpleLocationActivity context = SimpleLocationActivity.this;
        try {
            mLocationClient = new DXLocationClient();
            DXLocationClientOption mOption = getDefaultOption();
            mLocationClient.initialize(context, mOption);
            mLocationClient.setLocationListener(new DXLocationListener() {
                @Override
                public void onStartLocationSuccessful() {
                    LogSuperUtil.i("locationtest", "开始定位");
                    Toast.makeText(context, "开始定位", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStartLocationFailed(int errorCode) {
                    // Codes 1, 2, 6 and 7 each show their own toast; any other code is ignored.
                    if (errorCode == 1) {
                        Toast.makeText(context, "没有获得GPS定位权限", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 2) {
                        Toast.makeText(context, "没有打开GPS", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 6) {
                        Toast.makeText(context, "没有获得蓝牙权限", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 7) {
                        Toast.makeText(context, "没有打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLocationChanged(DXLocation mLocation) {
                    Calendar calendar = Calendar.getInstance();
                    int day = calendar.get(Calendar.DATE);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    // The fields are not zero-padded, so day 5 at 09:07:03 gives "5 9:7:3 坐标:".
                    String position = day + " " + hour + ":" + minute + ":" + second + " 坐标:";
                    // Allows up to eight fraction digits with no grouping or trailing zeros, so
                    // 116.123456789 becomes "116.12345679" and 39.9 stays "39.9".
                    DecimalFormat money = new DecimalFormat("###################.########");
                    String mFloor = mLocation.mFloorId;
                    position += money.format(mLocation.longitude) + "," +
                            money.format(mLocation.latitude) + "," +
                            mLocation.mBDID + "," + mFloor + "," + mLocation.CheckPointResult + "," + mLocation.mLastBleUpateTimeStamp + "\n";
                    // A separate final copy is needed because position is reassigned, and the
                    // anonymous Runnable can capture only effectively final locals.
                    String finalPosition = position;
                    // Views may be changed only on the UI thread, so the text update is posted
                    // there whatever thread delivered the fix.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPosition.setText(finalPosition);
                        }
                    });
                    Log.d(TAG, "onScanResult:" + finalPosition);
                }

                @Override
                public boolean onCreate() {
                    return false;
                }

                @Override
                public void onDidEnterRegion(String regionID) {
                }

                @Override
                public void onDidExitRegion(String regionID) {
                }

                @Override
                public void onBeaconDataUpdated(DXBeaconDevice beaconDevice) {
                }

                @Override
                public void onSensorDataUpdated(String data) {
                    LogSuperUtil.i("locationtest", "data:" + data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        try {
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        try {
            mLocationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Location is stopped here, so no updates arrive after the activity is destroyed.
        if (mLocationClient != null) {
            stopLocation();
        }
        super.onDestroy();
    }

}
