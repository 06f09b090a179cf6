/*
 * Static helpers that read facts about the device. getSystem caches the trimmed Build.BRAND in
 * mSystemType, getSystemProperty reads an Android system property through reflection,
 * getDeviceHardwareInfo joins Build fields into a text block, and getSystemTypeNew reads the brand
 * by running getprop. The string constants name system types and vendor property keys.
 */
package com.drarorel.android.nlc.utils;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * @abstract 系统类型工具类
 */

public class SystemTypeUtil {

    /**
     * Null until the first getSystem call fills it; it is public, so other code can overwrite the
     * cached value.
     */
    public static String mSystemType;       // 系统类型

    // 系统类型数量
    public static final String SYS_VIVO = "vivo";
    public static final String SYS_XIAOMI = "Xiaomi";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OPPO = "OPPO";
    public static final String SYS_HUAWEI = "HUAWEI";
    public static final String SYS_UNKNOWN = "sys_unknown";

    // 华为的key
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    // 小米的key
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 获得系统类型
     *
     * @return 系统类型
     */
    public static String getSystem() {
        // Lazy cache: the first call stores Build.BRAND with surrounding spaces removed, and later
        // calls return that stored value.
        if (mSystemType != null) {
            return mSystemType;
        } else {
            mSystemType = Build.BRAND.trim();
        }
        return mSystemType;
    }

    /**
     * 获得魅族系统信息
     *
     * @return 版本号
     */
    public static String getMeizuFlymeOSFlag() {
        // Returns "" when the property cannot be read.
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * android.os.SystemProperties is not part of the public SDK, so its static get(String, String)
     * is looked up by reflection; the receiver passed to invoke is ignored for a static method.
     * Any failure, such as a missing class or method or a denied call, yields defaultValue.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = null;
        Class<?> roSystemProperties;
        Method getMethod;

        try {
            roSystemProperties = Class.forName("android.os.SystemProperties");
            getMethod = roSystemProperties.getMethod("get", String.class, String.class);
            value = (String) getMethod.invoke(roSystemProperties, propName, defaultValue);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 获得设备硬件标识
     *
     * @return 设备硬件标识
     */
    public static String getDeviceHardwareInfo() {
        // One key=value pair per line, separated by \n with no trailing newline, for example
        // "board=X\nbrand=Y\n...". time is Build.TIME in epoch milliseconds.
        StringBuilder sb = new StringBuilder();
        sb.append("board=" + Build.BOARD)
                .append("\nbrand=" + Build.BRAND)
                .append("\ncpuABI=" + Build.CPU_ABI)
                .append("\ndevice=" + Build.DEVICE)
                .append("\ndisplay=" + Build.DISPLAY)
                .append("\nfingerprint=" + Build.FINGERPRINT)
                .append("\nid=" + Build.ID)
                .append("\nmanufacturer=" + Build.MANUFACTURER)
                .append("\nmodel=" + Build.MODEL)
                .append("\nproduct=" + Build.PRODUCT)
                .append("\ntags=" + Build.TAGS)
                .append("\ntime=" + Build.TIME)
                .append("\ntype=" + Build.TYPE)
                .append("\nuser=" + Build.USER);
        return sb.toString();
    }

    /**
     * 创建写入文件路径
     *
     * @param file 文件名
     * @return 路径地址
     */
    private static String getWrittenFilePath(String file) {
        // Builds the path to a file in the crash folder of external storage and creates the folder
        // if it is missing. The mkdirs result is not checked, so the returned path may point into
        // a folder that does not exist.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "crash";
        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = path + File.separator + file;
        return path;
    }

    /**
     * Android获取手机品牌型号的方法
     *
     * @return 手机品牌型号
     */
    public static String getSystemTypeNew() {
        // Returns the first line that getprop prints. If the command prints nothing, readLine
        // gives null and so does this method. An IOException leaves the initial "".
        String line = "";

        Process proces = null;
        try {
            proces = Runtime.getRuntime().exec("getprop ro.product.brand");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(proces.getInputStream()));
            line = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return line;

    }
}
