/*
 * Defines integer message codes as compile-time constants, grouped by hundreds: 1xx for sensor
 * readings and results, 2xx for locating, building and server events, 5xx for radio, permission
 * and sensor preconditions, 6xx for downloads, 7xx for location-service results, and 8xx and 9xx
 * for indoor switching and collection. The fields are static final ints with constant values, so
 * the compiler inlines them into referring code, and changing a value needs the callers
 * recompiled.
 */
package com.velsanix.location.constant;

/**
 * Holds only constants, with no instance state or methods.
 */
public class MessageCode {

    /**
     * 109 is left unassigned in this series.
     */
    public final static int MSG_PRESSURE_CHANGED = 100;
    public final static int MSG_REPORT_PED = 101;
    public final static int MSG_REPORT_MAG8RESULT = 102;
    public final static int MSG_REPORT_MAG_CALI_RESULT = 103;
    public final static int MSG_REPORT_DIRECTION_RESULT = 104;
    public final static int MSG_MAGNETICS_CHANGED = 105;
    public final static int MSG_REPORT_HEADING = 106;
    public final static int MSG_REPORT_GRAVITY = 107;
    public final static int MSG_REPORT_ACCELEROMETER = 108;
    public final static int MSG_MAGNETICS_SYSTEM_CHANGED = 110;
    public final static int MSG_MAGNETICS_STEP_CHANGED = 111;

    /**
     * This group is not in numeric order, with 217 listed beside 204 and 205, so scan the whole
     * class before picking a new value.
     */
    public final static int MSG_THREAD_PREPARED = 203;
    public final static int MSG_LOCATED_NO_MATCH_MAC = 204;
    public final static int MSG_LOCATED_FEW_MATCH_MAC = 205;
    public final static int MSG_LOCATED_INSUFFICIENT_MATCH_MAC = 217;
    public final static int MSG_REPORT_ONLINE_LOCATION = 208;
    public final static int MSG_REPORT_LOCATION = 210;
    public final static int MSG_ONLINE_BUILDING_LOCATED = 215;
    public final static int MSG_ONLINE_BUILDING_CHANGED = 216;
    public final static int MSG_BUILDING_LOCATED = 277;
    public final static int MSG_BUILDING_CHANGED = 277;
    public final static int MSG_REPORT_LOCATION_MATCHED = 222;
    public final static int MSG_NETWORK_ERROR = 212;
    public final static int MSG_SERVER_ERROR = 213;
    public final static int MSG_NLP_RESPONSED = 214;


    /**
     * 501 to 510 report unmet preconditions: a radio off, a permission missing, no scan results, a
     * missing sensor, a failed Wi-Fi start, an unsupported building or an unsuitable network.
     */
    public final static int MSG_WIFI_NOT_ENABLED = 501;
    public final static int MSG_WIFI_NOT_PERMITTED = 502;
    public final static int MSG_WIFI_NO_SCAN = 503;

    public final static int MSG_BLE_NOT_ENABLED = 504;
    public final static int MSG_BLE_NOT_PERMITTED = 505;
    public final static int MSG_BLE_NO_SCAN = 506;

    public final static int MSG_SENSOR_MISSING = 507;
    public final static int MSG_WIFI_START_FAILED = 508;

    public final static int MSG_BUILDING_NOT_SUPPORTED = 509;

    public final static int MSG_NETWORK_NOT_SATISFY = 510;

    /**
     * 600 and 602 report success, and 601 and 603 report failure.
     */
    public final static int MSG_MACLIST_DOWNLOADED = 600;
    public final static int MSG_DOWNLOAD_MACLIST_FAILED = 601;
    public final static int MSG_DOWNLOAD_COMPLETE = 602;
    public final static int MSG_DOWNLOAD_FINGERPRINT_FAILED = 603;

    /**
     * 714 to 720 are error results and 721 is the one success result.
     */
    public final static int MSG_LBS_INVALID_USER_KEY = 714;//无效的用户Key

    public final static int MSG_LBS_SERVICE_NOT_AVAILBALE = 715;//系统错误(服务没有开通)

    public final static int MSG_LBS_SERVICE_RESPONSE_ERROR= 716;//服务响应错误

    public final static int MSG_LBS_INSUFFICIENT_PRIVILEGES= 717;//用户权限不足

    public final static int MSG_LBS_OVER_QUOTA= 718;//用户访问超出配额

    public final static int MSG_LBS_INVALID_PARAMS= 719;//非法请求参数

    public final static int MSG_LBS_UNKNOWN_ERROR= 720;//其他错误

    public final static int MSG_LBS_OK= 721;//定位成功


    /**
     * Indoor-switch codes use the 8xx range.
     */
    public final static int MSG_INDOORSWITCH_PREPARED = 801;
    public final static int MSG_REPORT_INDOOR_SWITCH_RESULT = 802;
    public final static int MSG_REPORT_COLLECTION = 901;

}
