/*
 * Shows an indoor map for a fixed building ID and feeds it live positions from a location client,
 * optionally drawing each fix on the map and appending it to a CSV file. Control runs from the
 * permission request in onCreate to openMap, which registers page, back and init listeners before
 * calling loadMap. The map's init-start callback then creates the location client, whose listener
 * pushes fixes and sensor data back into mMap. Location starts only from that callback, after
 * openMap has assigned mMap. The back key is routed to the map view, and the map's own listeners
 * decide when the activity finishes.
 */
package com.belnezo.location.demo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.drarorel.android.nlc.R;
import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.api.DXPermissionVerifyListener;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.location.api.DXBeaconDevice;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationClientOption;
import com.velsanix.location.api.DXLocationListener;
import com.velsanix.map.api.DXDownloadProgressListener;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapUpgradeInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnMapViewInitListener;
import com.velsanix.map.api.DXOnPageChangedListener;
import com.velsanix.map.api.GoBackListener;
import com.velsanix.map.interfaces.DXCommandArgument;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiteMapLocationActivity extends Activity {
    /**
     * 地图控件
     */
    private DXMapView mMapView = null;
    /**
     * Obtained from mMapView in openMap and null until then, which is why saveSensorData and the
     * location callback check it before use.
     */
    private DXMap mMap = null;
    /**
     * BDID
     */
    private String mBDID = "B000A11DPJ";
    /**
     * 是否在地图上绘制并记录点位信息
     */
    private boolean logPoints = false;
    private DXLocationClient mLocationClient = null;
    /**
     * Captured once when the activity is constructed; LogForTXT formats this value for the file
     * name, so every point logged by one activity instance targets the same file name.
     */
    long time = System.currentTimeMillis();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set only in onActivityResult; LogForTXT writes through it when the external storage root is
     * not writable.
     */
    DocumentFile documentFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_litemap_location);
        //请求定位所需权限，获得全部权限后打开地图
        DXPermissionVerifyHelper.requestEssentialPermissions(this, new DXPermissionVerifyListener() {
            @Override
            public void hasPermission(List<String> hasPermissions, boolean all) {
                // The map opens only when every requested permission is granted; on a partial
                // grant nothing loads, and noPermission does nothing either.
                if (!all) return;
                openMap();
            }

            @Override
            public void noPermission(List<String> noPermissions, boolean never) {

            }
        });
    }

    /**
     * 传入到地图的实时sensor数据功能（获取室内位置时可调用）
     *
     * @param data sensor数据（json）
     */
    public void saveSensorData(String data) {
        // Before openMap has run, mMap is null and any sensor data arriving is dropped.
        if (mMap != null) {
            mMap.updateSensorData(data);
        }
    }

    /**
     * 打开地图方法
     */
    private void openMap() {
        //通过布局文件中定义的id获得Map控件
        mMapView = (DXMapView) findViewById(R.id.mapView);
        mMap = mMapView.getMap();

        mMap.setOnPageChangedListener(new DXOnPageChangedListener() {
            @Override
            public void onPageGoBack(int i) {                //回退到只剩首页时关闭界面
                if (i <= 1) {
                    LiteMapLocationActivity.this.finish();
                }
            }
        });
        // Unlike the page listener, which waits until at most one page is left, this listener
        // finishes the activity every time it is called.
        mMap.setGoBackListener(new GoBackListener() {
            @Override
            public void goBack(DXCommandArgument dxCommandArgument) {
                LiteMapLocationActivity.this.finish();
            }
        });

        mMap.setOnMapViewInitListener(new DXOnMapViewInitListener() {
            @Override
            public void onMapInitStart(DXMapView mapView) {
                // The location client is created at init start, after mMap has been assigned, so
                // location callbacks can use the map.
                LiteMapLocationActivity.this.initLocation();
            }

            @Override
            public void onMessageUpdate(String szID) {
            }

            @Override
            public void onMapInitSuccess() {
            }

            public void onMatchBuilding(boolean boo) {
            }

            @Override
            public void onMapInitFailed(int nCode, String szErrMsg) {
            }

            @Override
            public void onMapViewTimeOut(int nCode, String szErrMsg) {
            }

            @Override
            public void onMapUpgrade(DXMapUpgradeInfo dxMapUpgradeInfo) {//实现地图文件的升级、更新
                // The progress, completion and failure callbacks are empty, so the upgrade result
                // is not reported to the user.
                mMap.upgradeData(dxMapUpgradeInfo, new DXDownloadProgressListener() {
                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onCompleted(String s) {
                    }

                    @Override
                    public void onFailure(String s, int i) {
                    }
                });
            }
        });
        //开始加载地图
        mMap.loadMap(mBDID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the map never reached init start, mLocationClient is still null and the catch in
        // stopLocation absorbs the resulting exception.
        stopLocation();
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back-key events never reach super: the release asks the map view to go back a page, and
        // the press is answered with false. Every other key goes through the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (mMapView != null) {
                mMapView.goBack();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * 创建默认的DXLocationClientOption
     */
    private DXLocationClientOption getDefaultOption() {
        DXLocationClientOption mOption = new DXLocationClientOption();
        // 设置坐标类型
        mOption.setCoordsType("gcj02");
        return mOption;
    }

    /**
     * 初始化定位SDK
     */
    private void initLocation() {
        try {
            mLocationClient = new DXLocationClient();
            DXLocationClientOption mOption = getDefaultOption();
            // The client is initialized with the options before the listener is attached and
            // before startLocation is called at the end of this method.
            mLocationClient.initialize(this, mOption);
            mLocationClient.setLocationListener(new DXLocationListener() {
                int i = 0;
                @Override
                public void onStartLocationSuccessful() {
                }

                @Override
                public void onStartLocationFailed(int errorCode) {
                    // Only codes 1, 2, 6 and 7 produce a toast; any other failure code passes
                    // without a message.
                    if (errorCode == 1) {
                        Toast.makeText(LiteMapLocationActivity.this, "没有获得GPS定位权限", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 2) {
                        Toast.makeText(LiteMapLocationActivity.this, "没有打开GPS", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 6) {
                        Toast.makeText(LiteMapLocationActivity.this, "没有获得蓝牙权限", Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 7) {
                        Toast.makeText(LiteMapLocationActivity.this, "没有打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onLocationChanged(DXLocation mLocation) {
                    // Only when logPoints is true is a fix drawn and written to the file; the map
                    // position update below runs in either case.
                    if (logPoints) {
                        DXCommandArgument arg = DXCommandArgument.createWithFuncName("addPoints");
                        // Builds a GeoJSON point feature with a fixed id, empty FT_ID and FL_ID,
                        // and a fixed circle style. For example, longitude 116.3 and latitude 39.9
                        // give "coordinates":[116.3,39.9].
                        String jsonData = "{\"type\":\"Feature\",\"id\":\"2\",\"geometry\":{\"type\":\"Point\",\"coordinates\":["
                                + mLocation.getLongitude() + "," + mLocation.getLatitude() + "]}"
                                + ",\"geometry_name\":\"the_geom\",\"properties\":{"
                                + "\"FT_ID\":" + "\"" + "" + "\"" + "," + "\"FL_ID\":" + "\"" + "" + "\"" + "," + "\"circle-color\":\"#3c88ee\",\"circle-radius\":4," + "\"circle-stroke-color\":\"#ffffff\",\"circle-stroke-width\":2," + "\"circle-opacity\":1" + "}}";
                        arg.setParam("data", jsonData);
                        mMap.executeCommand(arg);
                        // One CSV row holds longitude, latitude, accuracy and the current epoch
                        // milliseconds, for example "116.3,39.9,5.0,1700000000000".
                        LogForTXT(mLocation.getLongitude() + "," + mLocation.getLatitude() + "," + mLocation.getAccuracy() + "," + System.currentTimeMillis());
                    }
                    if (mMap != null) mMap.updateLocation(mLocation);
                }

                @Override
                public boolean onCreate() {
                    return false;
                }

                @Override
                public void onBeaconDataUpdated(DXBeaconDevice beaconDevice) {}

                @Override
                public void onSensorDataUpdated(String data) {
                    saveSensorData(data);
                }

                @Override
                public void onDidEnterRegion(String regionID) {}

                @Override
                public void onDidExitRegion(String regionID) {}

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the setup above threw; in that case startLocation's own catch handles the
        // failure.
        startLocation();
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

    public void LogForTXT(String log) {
        try {
            Date date = new Date(time);
            String formatType = sdf.format(date);
            // A writable external storage root selects direct file writing; otherwise the document
            // tree chosen in onActivityResult is used, if one has been set.
            File sd = new File(Environment.getExternalStorageDirectory().toString());
            if (sd.canWrite()) {
                // The name follows the pattern points_yyyy-MM-dd HH:mm:ss.csv, built from the
                // construction-time value in time.
                String sdFileName = Environment.getExternalStorageDirectory().toString()
                        + File.separator + "points_" + formatType + ".csv";
                File sdCardFile = new File(sdFileName);
                // An existing file is opened in append mode. Otherwise the file is created and
                // written from the start.
                if (sdCardFile.exists() || sdCardFile.isDirectory()) {
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(sdCardFile, true)));
                    pw.println(log);
                    pw.close();
                } else {
                    sdCardFile.createNewFile();
                    PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(sdCardFile)));
                    pw.println(log);
                    pw.close();
                }
            } else if (documentFile != null) {
                // On this path, the line is written as raw bytes with no trailing newline into
                // whatever file createFile returns.
                DocumentFile documentFile = LiteMapLocationActivity.this.documentFile.createFile("text/plain", "points_" + formatType + ".csv");
                OutputStream stream = getContentResolver().openOutputStream(documentFile.getUri());
                if (stream != null) {
                    stream.write(log.getBytes());
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8000 with a returned URI is handled; every result still goes to super
        // afterwards.
        if (requestCode == 8000 && data != null && data.getData() != null) {
            Uri uri = data.getData();
            DocumentFile rootPath = DocumentFile.fromTreeUri(this, uri);
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentResolver resolver = getContentResolver();
            // Taking a persistable grant keeps access to the chosen tree across app and device
            // restarts.
            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // findFile looks for a child whose name equals the external storage path string; if no
            // child matches, documentFile becomes null and the document-tree fallback in LogForTXT
            // stays off.
            documentFile = rootPath.findFile(Environment.getExternalStorageDirectory().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
