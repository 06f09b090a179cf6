/*
 * Persists key/value pairs in one private SharedPreferences file, cached in a static field on
 * first use, with typed put/get pairs for strings and primitives. Serializable objects, lists and
 * maps go through put and get, which Java-serialize the value, Base64-encode the bytes and store
 * the text as an ordinary string under the key, so they share one key space with putString. Every
 * write commits synchronously. The object helpers catch every exception, print it, and return null
 * on reads.
 */
package cn.pelrito.memory.main.utils.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpTool {
    /**
     * Set by the first getSp call from whatever context is passed; once it is non-null, later
     * contexts are ignored.
     */
    private static SharedPreferences sp;

    private static SharedPreferences getSp(Context context) {
        if (sp == null) {
            // The fixed name and private mode select a single preferences file for the app, so
            // keeping the first instance is enough.
            sp = context.getSharedPreferences("SpTool", Context.MODE_PRIVATE);
        }

        return sp;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk before it returns, so each put blocks the calling thread; its
        // boolean result is not checked.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences sp = getSp(context);
        // A missing key yields an empty string rather than null, and get relies on this through
        // isEmpty.
        return sp.getString(key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = getSp(context);
        return sp.getString(key, defaultValue);
    }





    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = getSp(context);
        return sp.getBoolean(key, defaultValue);
    }


    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences sp = getSp(context);
        return sp.getLong(key, defaultValue);
    }




    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getSp(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = getSp(context);
        return sp.getInt(key, defaultValue);
    }



    /**
     * Failures are only printed, so a caller cannot tell whether the value was stored; a null
     * object leaves any earlier value under the key untouched.
     */
    public static <T extends Serializable> void putObject(Context context, String key, T object){
        try {
            put(context, key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getObject(Context context, String key){
        try {
            // The cast is unchecked and erased, so a stored value of another type fails with
            // ClassCastException where the caller assigns the result, outside this catch.
            return (T) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }



    public static void putList(Context context, String key, List<? extends Serializable> list){
        try {
            put(context, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <E extends Serializable> List<E> getList(Context context, String key){
        try {
            return (List<E>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }


    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map){
        try {
            put(context, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key){
        try {
            return (Map<K, V>) get(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return  null;
        }
    }

    private static void put(Context context, String key, Object object) throws IOException {
        // Returning early keeps the old stored value rather than clearing the key.
        if(object == null){
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Base64.DEFAULT inserts line breaks into long output, and the decode in get accepts them
        // because it uses the same flag.
        String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(context, key, objectVal);
    }

    private static Object get(Context context, String key) throws IOException, ClassNotFoundException {
        String objectVal = getString(context, key);
        // Covers both a missing key and a stored empty string; each reads back as null.
        if(TextUtils.isEmpty(objectVal)){
            return null;
        }
        byte[] buffer = Base64.decode(objectVal.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = ois.readObject();
        bais.close();
        ois.close();
        return result;
    }

}
