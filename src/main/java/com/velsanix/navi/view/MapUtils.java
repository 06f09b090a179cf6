/*
 * Static helpers that convert coordinates between two offset coordinate systems and hand a route
 * request to an external map app. Each open method builds an app-specific URI and starts an
 * ACTION_VIEW intent limited to that app's package. The matching installed checks can be called
 * first to pick an app that is present.
 */
package com.velsanix.navi.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MapUtils {

    //Baidu to Gaode
    public  static double[] bdToGaoDe(double lat,double lon){
        // Removes the fixed offsets, converts to polar form, subtracts small sine and cosine
        // corrections from the radius and angle, and converts back. Although it takes latitude
        // first, the result is ordered longitude then latitude: value[0] comes from the cosine and
        // value[1] from the sine.
        lat -= 0.006;
        lon -= 0.0065;
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) - 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) - 0.000003 * Math.cos(lon * x_pi);
        double value[] = new double[2];
        value[1] = z * Math.sin(theta);
        value[0] = z * Math.cos(theta);
        return value;
    }

    //Gaode to Baidu
    private static double[] gaoDeToBaidu(double lon, double lat){
        // Runs bdToGaoDe's steps in reverse: it adds the corrections in polar form and then the
        // fixed offsets, taking and returning longitude first.
        double x_pi  = 3.14159265358979324 * 3000.0 / 180.0;
        double x = lon, y = lat;
        double z =Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double lat2 = z * Math.sin(theta) + 0.006;
        double lon2  = z * Math.cos(theta) + 0.0065;
        return new double[]{lon2, lat2};
    }

    //高德地图
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    //百度地图
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    //腾讯地图
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    /**
     * 判断高德地图是否安装
     */
    public static boolean isGdMapInstalled(){
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断百度地图是否安装
     */
    public static boolean isBaiduMapInstalled(){
        return isInstallPackage(PN_BAIDU_MAP);
    }

    /**
     * 判断腾讯地图是否安装
     */
    public static boolean isTencentMapInstalled(){
        return isInstallPackage(PN_TENCENT_MAP);
    }

    /**
     * 判断相关包名的app是否安装
     */
    private static boolean isInstallPackage(String pageName) {
        // Treats a package as installed when a directory named after it exists under the system
        // app data directory; no package manager query is made.
        File file = new File("/data/data/" + pageName);
        return file.exists();
    }


    /**
     * 打开高德地图导航功能
     */
    public static void openGaoDeNavi(Context context,double slon, double slat, String sname,
                                     double dlon, double dlat, String dname) {

        // Only the start and destination coordinates and the dev flag go into this URI.
        String uriString = "amapuri://route/plan/?"
                + "&slat=" + slat + "&slon=" + slon
                + "&dlat=" + dlat + "&dlon=" + dlon
                + "&dev=0";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_GAODE_MAP);
        intent.setData(Uri.parse(uriString));
        // startActivity throws ActivityNotFoundException when nothing in the named package handles
        // the URI. The context should be an Activity, because no new-task flag is set.
        context.startActivity(intent);
    }

    /**
     * 打开百度地图导航功能
     * @param slat 为0时不填写起点
     */
    public static void openBaiDuNavi(Context context,double slon, double slat, String sname,
                                     double dlon, double dlat, String dname)
    {

        double[] googleTwoRcv = gaoDeToBaidu(dlat,dlon);
        double newDLon = googleTwoRcv[1];
        double newDLat = googleTwoRcv[0];
        StringBuilder builder = new StringBuilder("baidumap://map/direction?mode=driving&");
        if(slat != 0){
            double[] google2Rcv = gaoDeToBaidu(slon,slat);
            double newSLon = google2Rcv[0];
            double newSLat = google2Rcv[1];
            // origin and destination are both written latitude first, separated by a comma.
            builder.append("origin="+newSLat + "," + newSLon);
        }
        builder.append("&destination=" + newDLat + "," + newDLon);
        String uriString = builder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_BAIDU_MAP);
        intent.setData(Uri.parse(uriString));
        context.startActivity(intent);
    }

    /**
     * 打开腾讯地图导航功能
     * @param slat 为0时不填写起点
     */
    public static void openTencentMap(Context context,double slon, double slat, String sname,
                                      double dlon, double dlat, String dname){
        StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=APP_REFERER");
        if(slat != 0){
            // Start and destination names are appended as given, each followed by its coordinates
            // written latitude first.
            builder.append("&from="+sname + "&fromcoord=" + slat + "," + slon);
        }
        builder.append("&to="+dname + "&tocoord=" + dlat + "," + dlon);
        String uriString = builder.toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(PN_TENCENT_MAP);
        intent.setData(Uri.parse(uriString));
        context.startActivity(intent);

    }

}
