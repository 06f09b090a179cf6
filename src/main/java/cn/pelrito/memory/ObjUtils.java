/*
 * Persists objects in two ways. The first way writes public Integer, String, Boolean and Float
 * field values into a SharedPreferences file named after the class's simple name. The second way
 * writes whole Serializable objects into app-private files with Java serialization. saveObjToSp,
 * getObjFromSp and removeObj all build the file name the same way, so the same class and flags
 * always address the same file. Failures are swallowed instead of thrown: the SharedPreferences
 * methods return nothing or null, saveObject returns false, and readObject returns null.
 */
package cn.pelrito.memory;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class ObjUtils {


    /***
     *  将指定对象的公共字段（Integer、String、Boolean、Float）保存到 SharedPreferences
     * @param flags 文件名的后缀
     */
    public static void saveObjToSp(Context context, Object obj, String... flags) {
        try {
            // The suffix is "_" followed by the flags joined with no separator. For example, class
            // UserInfo with flags "a","b" gives file "UserInfo_ab", so ("ab") and ("a","b") reach
            // the same file.
            StringBuilder sb = new StringBuilder();
            if (flags != null && flags.length > 0) {
                sb.append("_");
                for (String s : flags) {
                    sb.append(s);
                }
            }
            Class<?> cls = obj.getClass();

            SharedPreferences sp = context.getSharedPreferences((cls.getSimpleName() + sb.toString()), Context
                    .MODE_PRIVATE);
            // getFields returns only public fields, including inherited ones, so private state is
            // never saved.
            Field[] fields = cls.getFields();
            SharedPreferences.Editor editor = sp.edit();
            for (Field f : fields) {

                Object v = f.get(obj);
                String key = f.getName();
                // Primitive int, boolean and float fields arrive boxed from f.get and match here;
                // long, double, other types and null values are skipped without a key.
                if (v instanceof Integer) {
                    editor.putInt(key, (Integer) v);
                } else if (v instanceof String) {
                    editor.putString(key, (String) v);
                } else if (v instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) v);
                } else if (v instanceof Float) {
                    editor.putFloat(key, (Float) v);
                }
            }
            // An exception on any field jumps to the catch before this commit, so either every
            // matched field is written or none is.
            editor.commit();
        } catch (Exception e) {
        }

    }

    /***
     * 根据指定的类型 和 指定的参数 获取 存储在本地的对象
     *
     * @param flags   文件名的后缀
     */
    public static <T> T getObjFromSp(Context context, Class<T> cls, String... flags) {
        try {
            StringBuilder sb = new StringBuilder();
            if (flags != null && flags.length > 0) {
                sb.append("_");
                for (String s : flags) {
                    sb.append(s);
                }
            }
            SharedPreferences sp = context.getSharedPreferences((cls.getSimpleName() + sb.toString()), Context
                    .MODE_PRIVATE);
            Map<String, ?> map = sp.getAll();
            // A missing or empty file yields null rather than an object with default values.
            if (map != null && !map.isEmpty()) {
                Field[] fields = cls.getFields();
                // This needs an accessible no-arg constructor; otherwise the exception is
                // swallowed and null is returned.
                T obj = cls.newInstance();
                for (Field f : fields) {
                    // Final fields keep their constructed values; keys missing from the file set
                    // object fields to null and leave primitive fields at their defaults.
                    Object v = map.get(f.getName());
                    if (Modifier.isFinal(f.getModifiers()) || (v == null && f.getType().isPrimitive())) {
                        continue;
                    }
                    // A stored value whose type does not fit the field, such as an Integer stored
                    // under a long field, throws here and makes the whole read return null.
                    f.set(obj, v);
                }
                return obj;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void removeObj(Context context, Class cls, String... flags) {
        try {
            StringBuilder sb = new StringBuilder();
            if (flags != null && flags.length > 0) {
                sb.append("_");
                for (String s : flags) {
                    sb.append(s);
                }
            }
            SharedPreferences sp = context.getSharedPreferences((cls.getSimpleName() + sb.toString()), Context
                    .MODE_PRIVATE);
            // This clears every key but keeps the file, so a later getObjFromSp sees an empty map
            // and returns null.
            sp.edit().clear().commit();
        } catch (Exception e) {
        }
    }


    /**
     * 序列化保存object对象到应用私有文件中
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If opening failed, oos or fos is still null here; the resulting exception is
                // caught and printed.
                oos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * 读取object对象
     */
    public static Serializable readObject(Context context, String file) {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            // A missing file is caught silently by the FileNotFoundException branch and ends in
            // null.
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败,则删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
