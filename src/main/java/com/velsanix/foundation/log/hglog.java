package com.velsanix.foundation.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Formatter;
import java.util.Locale;

public class hglog {
    static String TAG = "hglog";
    static EnumSet<LogType> mEnabledLogTypes = EnumSet.noneOf(LogType.class);
    /**
     * Volatile so a flag flipped by the marker scan on one thread is seen by logging calls on
     * others; the scan never touches mAllWTF.
     */
    static volatile boolean mEnableD,mEnableW,mEnableE,mEnableWTF,mAllWTF;
    /**
     * Opened by the first wtf call and reused for every later entry; accessed only under the hglog
     * class lock.
     */
    static OutputStream mOutputStream;
    static long mLastCheckTime;
    static void autoCheckEnable(){
        try {
            long now = System.currentTimeMillis();
            // 1000*1000 ms is about 16.7 minutes, so a marker created or deleted after a scan
            // takes effect only at a scan after that gap.
            if (hgtoast.mContext==null || now-mLastCheckTime < 1000*1000)
                return;
            // Stamped before the file checks so the d(e) in the catch, which comes back here while
            // D is off, stops at the throttle instead of recursing.
            mLastCheckTime = now;
            File dir = hgtoast.mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            setEnableD(new File(dir, "hglog/d").exists());
            setEnableW(new File(dir, "hglog/w").exists());
            setEnableI(new File(dir, "hglog/i").exists());
            setEnableE(new File(dir, "hglog/e").exists());
            setEnableWTF(new File(dir, "hglog/wtf").exists());
            hgtoast.setEnableD(new File(dir, "hgtoast/d").exists());
            hgtoast.setEnableW(new File(dir, "hgtoast/w").exists());
            hgtoast.setEnableE(new File(dir, "hgtoast/e").exists());
            hgtoast.setEnableFix(new File(dir, "hgtoast/fix").exists());
            if (mEnableD)
                Log.d(TAG, formatLog(3, String.format(Locale.CHINA, "%b, %b, %b, %b",
                        mEnableD,mEnableW,mEnableE,mEnableWTF)));
        }catch (Throwable e){
            d(e);
        }
    }

    public static void caller(){
        caller(1,"",1);
    }
    /**
     * Prints one line per frame, starting at the method that called the public overload: here
     * frame 2 is this method and 3 the overload, so 3+index+i is 4 at i=0, and d(index+1+i) makes
     * formatLog report that same frame. A blank name takes the first frame's method name for every
     * line. Stops at the stack's end or after a frame whose simple class name is Activity,
     * ActivityThread or Handler.
     */
    static void caller(int index, String name, final int count) {
        if (!mEnableD){
            autoCheckEnable();
            return;
        }

        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (int i=0;i<count;++i){
            if (3+index+i>=stack.length)
                return;
            StackTraceElement s = stack[3+index+i];
            String className = s.getClassName();
            className = className.substring(className.lastIndexOf(".")+1);
            if (name.isEmpty())
                name = s.getMethodName();
            d(index+1+i, String.format(Locale.CHINA, "call %d:\t%s", i, name));
            if ("Activity".equals(className) || "ActivityThread".equals(className) || "Handler".equals(className))
                return;
        }
    }
    public static void caller(String name){
        caller(1,name,1);
    }
    public static void caller(String name, int depth){
        caller(1,name,depth);
    }
    public static void callers(){
        caller(1,"",100);
    }
    public static void callers(String name){
        caller(1,name,100);
    }

    /**
     * 打印 D 等级的日志信息
     */
    public static void d() {
        d(1, "");
    }
    /**
     * index counts the wrapper frames above this one: d(String) passes 1, giving formatLog level
     * 5, where frame 2 is formatLog, 3 this method, 4 d(String) and 5 its caller. mAllWTF takes
     * priority over the D flag.
     */
    public static void d(int index, String log) {
        if (mAllWTF)
            wtf(index,log);
        else if (!mEnableD)
            autoCheckEnable();
        else
            Log.d(TAG, formatLog(4+index, log));
    }

    /**
     * 仅显示本机调用的log,不输出 log 方法的调用信息
     * @param log 简单的字符串
     */
    public static void d(String log) {
        d(1, log);
    }

    /**
     * 打印 D 等级的日志信息, 日志信息可以使用格式化参数
     * @param fmt
     */
    public static void d(String fmt, Object ... args){
        if (!mEnableD) {
            autoCheckEnable();
            return;
        }
        d(1, new Formatter().format(fmt, args).toString());
    }

    public static void d(Throwable e) {
        if (!mEnableD) {
            autoCheckEnable();
            return;
        }
        // The summary goes out at E, which needs E on as well; the full trace follows at D.
        e(1, e.toString());
        d(1, Log.getStackTraceString(e));
    }

    public static void e(int index, String log) {
        if (mAllWTF)
            wtf(index,log);
        else if (!mEnableE)
            autoCheckEnable();
        else
            Log.e(TAG, formatLog(4+index, log));
    }
    public static void e(String html) {
        e(1, html);
    }
    public static void e(String fmt, Object ... args) {
        if (!mEnableE) {
            autoCheckEnable();
            return;
        }
        e(1, new Formatter().format(fmt, args).toString());
    }

    /**
     * Levels beyond the array clamp to its last frame instead of throwing. A null or empty message
     * becomes the frame's method name, and the class is cut after its last dot, so the line reads
     * message, tab, [Class.method](File.java:line).
     */
    static String formatLog(int level, String log) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StackTraceElement s = stack[level>=stack.length?stack.length-1:level];
        String className = s.getClassName();
        className = className.substring(className.lastIndexOf(".")+1);
        log = log==null||log.isEmpty() ? s.getMethodName() : log;
        log = String.format(Locale.CHINA, "%s\t[%s.%s](%s:%d)", log, className,
                s.getMethodName(), s.getFileName(),s.getLineNumber());
        return log;
    }

	/**
     * 打印 I 等级的日志信息，仅显示本机调用的log,不输出 log 方法的调用信息
     */
	public static void i(){
        log(LogType.I);
    }
    /**
     * 仅显示本机调用的log,不输出 log 方法的调用信息
     * @param log 简单的字符串
     */
	public static void i(String log){
        log(LogType.I, log);
    }
    /**
     * 打印 I 等级的日志信息, 日志信息可以使用格式化参数
     * @param log 日志字串
     */
	public static void i(String log, Object ... args){
        log(LogType.I, log, args);
    }

    /**
     * 仅显示本机调用的log,不输出 log 方法的调用信息
     * @param log 简单的字符串
     */
    public static void w(int index, String log) {
        if (mAllWTF)
            wtf(index, log);
        else if (!mEnableW)
            autoCheckEnable();
        else
            Log.w(TAG, formatLog(4+index, log));
    }
    public static void w(String log){
        w(1, log);
    }
    /**
     * 打印 W 等级的日志信息, 日志信息可以使用格式化参数
     * @param log 日志字串
     */
    public static void w(String log, Object ... args){
        if (!mEnableW) {
            autoCheckEnable();
            return;
        }
        w(1, new Formatter().format(log, args).toString());
    }

    public static void wtf() {
        wtf(1, "");
    }
    public static void wtf(int index, String log) {
        if (!mEnableWTF) {
            autoCheckEnable();
            return;
        }

        // Also echoed to logcat as a [wtf]-prefixed warning when W is on; the file copy is written
        // regardless of W.
        String l = formatLog(4+index, log);
        if (mEnableW)
            Log.w(TAG, "[wtf]"+l);
        try {
            // The lock makes the lazy open happen once and keeps entries from several threads from
            // interleaving.
            synchronized (hglog.class) {
                if (mOutputStream == null) {
                    // The file sits inside hglog/wtf, the path whose existence enabled WTF, so
                    // that marker must be a directory for createNewFile to succeed; failures are
                    // caught and logged through d.
                    final File stdlog = new File(hgtoast.mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                            "hglog/wtf/log." + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".txt");
                    stdlog.createNewFile();
                    mOutputStream = new FileOutputStream(stdlog);
                }
                mOutputStream.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ", Locale.CHINA).format(new Date()).getBytes());
                mOutputStream.write(l.getBytes());
                mOutputStream.write('\n');
                mOutputStream.flush();
            }
        }catch (Throwable e){
            d(e);
        }
    }
    public static void wtf(String log) {
        wtf(1, log);
    }
    public static void wtf(String log, Object ... args){
        if (!mEnableWTF) {
            autoCheckEnable();
            return;
        }
        wtf(1, new Formatter().format(log, args).toString());
    }

    static void log(LogType t){
        log(t, 1, "");
    }
    /**
     * size works like index in d, but the base is 5 for one more wrapper: for i(String), frame 2
     * is formatLog, 3 this method, 4 log(t, log), 5 i and 6 its caller.
     */
    static void log(LogType t, int size, final String log){
        if (mAllWTF)
            wtf(size, log);
        else if (!isEnable(t))
            autoCheckEnable();
        else {
            final String newLog = formatLog(5+size, log);
            if (t == LogType.D) {
                Log.d(TAG, newLog);
            } else if (t == LogType.W) {
                Log.w(TAG, newLog);
            } else if (t == LogType.I) {
                Log.i(TAG, newLog);
            } else if (t == LogType.E) {
                Log.e(TAG, newLog);
            } else if (t == LogType.WTF) {
                Log.wtf(TAG, newLog);
            }else
                Log.d(TAG, newLog);
        }
    }
    static void log(LogType t, String log){
        log(t, 1, log);
    }
    static void log(LogType t, String log, Object ... args){
        if (!isEnable(t)) {
            autoCheckEnable();
            return;
        }
        log(t, 1, new Formatter().format(log, args).toString());
    }

    static void log(LogType t, Throwable e){
        if (!isEnable(t)) {
            autoCheckEnable();
            return;
        }
        log(t, 1, Log.getStackTraceString(e));
    }

    static boolean isEnable(LogType t){
        return mEnabledLogTypes.contains(t);
    }

    /**
     * 设置日志TAG, 默认显示的 TAG 为 hglog
     * @param tag 日志 TAG
     */
    public static void setTag(String tag){
        TAG = tag;
    }

    static void setEnable(LogType t, boolean b){
        if (b)
            mEnabledLogTypes.add(t);
        else
            mEnabledLogTypes.remove(t);
    }

    public static void setEnableD(boolean enable) {
        mEnableD = enable;
    }
    public static boolean isEnableD() {
        return mEnableD;
    }
    public static void setEnableWTF(boolean enable) {
        mEnableWTF = enable;
    }
    public static boolean isEnableWTF() {
        return mEnableWTF;
    }
    public static void setEnableW(boolean enable) {
        mEnableW = enable;
    }
    public static boolean isEnableW() {
        return mEnableW;
    }

    /**
     * While true, d, w, e and log output appears only if WTF is enabled, since each is passed to
     * wtf.
     */
    public static void setAllWTF(boolean tf){
        mAllWTF = tf;
    }
    public static boolean isAllWTF(){
        return mAllWTF;
    }

    public static void setEnableE(boolean enable) {
        mEnableE = enable;
    }
    public static boolean isEnableE() {
        return mEnableE;
    }

    /**
     * 设置是否日志打印的开关
     * @param enable 是否打印日志,默认不打印日志
     */
    public static void setEnableI(boolean enable) {
        setEnable(LogType.I, enable);
    }
    public static boolean isEnableI(){
        return isEnable(LogType.I);
    }
}
