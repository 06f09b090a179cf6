/*
 * Maps subclasses to SQLite tables through reflection. db() opens read_sdk.db on ReadUIKit's
 * context and, the first time each class is used, creates its table from that class's fields.
 * values() turns an object into ContentValues for save and update, and Query.find turns rows back
 * into objects through read(). sHelper, sContext and sTables are shared by every subclass; the
 * synchronized db() is the only method that changes them.
 */
package com.mellalix.readsdk.dao.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mellalix.readsdk.ReadUIKit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简单的数据库映射: each subclass is a table named after the class, its fields are the columns,
 * and the row id is kept in _id. Values always go to SQLite as parameters.
 */
public class OpenDroid {
    /**
     * At version 1, onCreate and onUpgrade do nothing; tables are made on demand by db().
     */
    private static final String DB_NAME = "read_sdk.db";
    private static SQLiteOpenHelper sHelper;
    private static Context sContext;
    /**
     * Names of tables already created under the current helper; cleared whenever the helper is
     * replaced.
     */
    private static final Set<String> sTables = new HashSet<>();

    /**
     * 查询入口: OpenDroid.query.where(...).order(...).limit(...).find(Bean.class)
     */
    public static final Query query = new Query(null, null);

    /**
     * Transient, so columns() skips it; it is stored in the _id column that db() adds.
     */
    private transient int _id;

    public int getId() {
        return _id;
    }

    /**
     * Points this object at an existing row, for update(getId()).
     */
    public void setId(int id) {
        _id = id;
    }

    /**
     * Inserts this object as a new row and keeps its row id.
     */
    public long save() {
        // insert returns -1 when the row cannot be written, and that value is then stored as the
        // id. Row ids beyond the int range are truncated by the cast.
        long rowId = db(getClass()).insert(table(getClass()), null, values(this));
        _id = (int) rowId;
        return rowId;
    }

    /**
     * Writes this object's fields into the rows that match the where clause.
     */
    public int update(String where, String[] whereArgs) {
        return db(getClass()).update(table(getClass()), values(this), where, whereArgs);
    }

    /**
     * Writes this object's fields into the rows with these ids.
     */
    public int update(int... ids) {
        // For ids 3 and 7 the clause is "_id in (?,?)", with args ["3", "7"].
        return db(getClass()).update(table(getClass()), values(this), idWhere(ids), idArgs(ids));
    }

    /**
     * Deletes the rows with these ids.
     */
    public int delete(int... ids) {
        return db(getClass()).delete(table(getClass()), idWhere(ids), idArgs(ids));
    }

    public static int delete(Class<? extends OpenDroid> klass, String where, String... whereArgs) {
        // Follows SQLiteDatabase.delete, where a null where clause removes every row.
        return db(klass).delete(table(klass), where, whereArgs);
    }

    private static String idWhere(int[] ids) {
        StringBuilder sb = new StringBuilder("_id in (");
        for (int i = 0; i < ids.length; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    private static String[] idArgs(int[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = Integer.toString(ids[i]);
        }
        return args;
    }

    private static String table(Class<?> klass) {
        // The simple name is the key, so two classes with the same simple name in different
        // packages share one table.
        return klass.getSimpleName();
    }

    private static List<Field> columns(Class<?> klass) {
        List<Field> fields = new ArrayList<>();
        // Walks up to, but not including, OpenDroid, so inherited fields become columns too,
        // starting with the subclass's own.
        for (Class<?> c = klass; c != null && c != OpenDroid.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static, transient and compiler-generated fields, such as an inner class's outer
                // reference, are left out.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Every other type, including boolean, is declared INTEGER; values() writes booleans as 1
        // or 0.
        return "INTEGER";
    }

    /**
     * A null field becomes SQL NULL, a Boolean becomes 1 or 0, a Float or Double becomes a double,
     * any other Number becomes a long, and everything else is stored as its toString.
     */
    private static ContentValues values(OpenDroid bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                Object v = f.get(bean);
                if (v == null) {
                    cv.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number && !(v instanceof Float) && !(v instanceof Double)) {
                    cv.put(f.getName(), ((Number) v).longValue());
                } else if (v instanceof Number) {
                    cv.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    cv.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    /**
     * Synchronized because the helper swap and the table set are shared across threads.
     */
    private static synchronized SQLiteDatabase db(Class<?> klass) {
        Context context = ReadUIKit.getContext();
        // Contexts are compared by reference; a different context drops the helper and forgets
        // which tables exist.
        if (sHelper == null || sContext != context) {
            // A new init of the SDK with another context opens the database anew.
            sContext = context;
            sTables.clear();
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        String table = table(klass);
        // The schema comes from the fields at first use. CREATE TABLE IF NOT EXISTS leaves an
        // existing table's columns as they are, and read() skips columns the table lacks.
        if (!sTables.contains(table)) {
            // A class Book with String title and int pages gives "CREATE TABLE IF NOT EXISTS Book
            // (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, pages INTEGER)".
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(klass)) {
                sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
            sTables.add(table);
        }
        return db;
    }

    private static <T extends OpenDroid> T read(Class<T> klass, Cursor cursor) throws Exception {
        // newInstance needs an accessible no-argument constructor; any failure reaches find's
        // catch.
        T bean = klass.newInstance();
        ((OpenDroid) bean)._id = cursor.getInt(cursor.getColumnIndex("_id"));
        for (Field f : columns(klass)) {
            int index = cursor.getColumnIndex(f.getName());
            // A missing column or a NULL value leaves the field at whatever the constructor set.
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> t = f.getType();
            // Field types not listed below, such as char, are not read back, even though values()
            // writes them as text.
            if (t == String.class) {
                f.set(bean, cursor.getString(index));
            } else if (t == long.class || t == Long.class) {
                f.set(bean, cursor.getLong(index));
            } else if (t == int.class || t == Integer.class) {
                f.set(bean, cursor.getInt(index));
            } else if (t == short.class || t == Short.class) {
                f.set(bean, cursor.getShort(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(bean, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(bean, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                f.set(bean, cursor.getDouble(index));
            }
        }
        return bean;
    }

    /**
     * A query being built; each step gives a new Query, so the shared entry point stays empty.
     */
    public static class Query {
        private final String where;
        private final String[] whereArgs;
        private String order;
        private String limit;

        Query(String where, String[] whereArgs) {
            this.where = where;
            this.whereArgs = whereArgs;
        }

        /**
         * Starts over: the new Query keeps only this clause and drops any earlier order or limit.
         */
        public Query where(String where, String... whereArgs) {
            return new Query(where, whereArgs);
        }

        /**
         * Keeps the where clause and the limit.
         */
        public Query order(String order) {
            Query q = new Query(where, whereArgs);
            q.order = order;
            q.limit = this.limit;
            return q;
        }

        public Query limit(int limit) {
            Query q = new Query(where, whereArgs);
            q.order = this.order;
            q.limit = Integer.toString(limit);
            return q;
        }

        public <T extends OpenDroid> List<T> find(Class<T> klass) {
            List<T> result = new ArrayList<>();
            // A null order or limit leaves that clause out; try-with-resources closes the cursor.
            try (Cursor cursor = db(klass).query(table(klass), null, where, whereArgs, null, null, order, limit)) {
                while (cursor.moveToNext()) {
                    result.add(read(klass, cursor));
                }
            } catch (Exception e) {
                // Any SQL or reflection failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return result;
        }
    }
}
