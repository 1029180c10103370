/*
 * Stand-in for afinal's ORM (net.tsz.afinal.FinalDb); own code over Android's SQLite.
 * One table per bean class: @Table(name) or the class name with '.' -> '_'; one column per non-static, non-transient
 * field (own and inherited) of type String, int, long, boolean, double, float or their boxes, named as the field.
 * The key is the @Id field, else the field named id or _id: TEXT PRIMARY KEY, or INTEGER PRIMARY KEY AUTOINCREMENT
 * for int/long (left to SQLite when 0 or null on save). Tables are made on first use.
 * A "where" is a raw SQL condition on those columns (null or empty: all rows). update() writes every column by key.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.utils.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FinalDb {
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, FinalDb> DBS = new HashMap<String, FinalDb>();
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, int.class, Integer.class, long.class, Long.class,
            boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class);
    private final SQLiteDatabase db;
    private final HashSet<String> tables = new HashSet<String>();

    private FinalDb(Context context, String dbName, int dbVersion, final DbUpdateListener listener) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener, an upgrade changes nothing here, whereas afinal drops all its
                // tables in that case.
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false, 1, null);
    }

    /**
     * isDebug is ignored in this stub; afinal logs each SQL statement it runs when debug is on.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = DBS.get(path);
        if (finalDb == null) {
            finalDb = new FinalDb(context, dbName, dbVersion, dbUpdateListener);
            DBS.put(path, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        ContentValues values = values(entity);
        Field id = idField(entity.getClass());
        Object key = values.get(id.getName());
        if (isIntKey(id) && (key == null || ((Number) key).longValue() == 0)) {
            values.remove(id.getName());
        }
        db.insert(table(entity.getClass()), null, values);
    }

    public void update(Object entity) {
        Field id = idField(entity.getClass());
        db.update(table(entity.getClass()), values(entity), id.getName() + " = ?", new String[]{String.valueOf(get(id, entity))});
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return query(clazz, strWhere, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, idField(clazz).getName() + " = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteById(Class<?> clazz, Object id) {
        db.delete(table(clazz), idField(clazz).getName() + " = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(table(clazz), strWhere, null);
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz), null, null);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args) {
        List<T> list = new ArrayList<T>();
        List<Field> fields = fields(clazz);
        Cursor c = db.query(table(clazz), null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        FieldUtils.setFieldValue(entity, f, read(c, i, f.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getString(i);
    }

    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Object v = get(f, entity);
            String n = f.getName();
            if (v == null) {
                cv.putNull(n);
            } else if (v instanceof Boolean) {
                cv.put(n, (Boolean) v);
            } else if (v instanceof Integer) {
                cv.put(n, (Integer) v);
            } else if (v instanceof Long) {
                cv.put(n, (Long) v);
            } else if (v instanceof Double) {
                cv.put(n, (Double) v);
            } else if (v instanceof Float) {
                cv.put(n, (Float) v);
            } else {
                cv.put(n, (String) v);
            }
        }
        return cv;
    }

    private static Object get(Field f, Object entity) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && TYPES.contains(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> clazz) {
        Field byName = null;
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            } else if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                byName = f;
            }
        }
        return byName;
    }

    private static boolean isIntKey(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private synchronized String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String name = t != null ? t.name() : clazz.getName().replace('.', '_');
        if (tables.add(name)) {
            Field id = idField(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i > 0 ? ", " : "").append(f.getName());
                if (f.equals(id)) {
                    sql.append(isIntKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }
}
