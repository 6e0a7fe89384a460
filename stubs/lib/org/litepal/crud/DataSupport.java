// Stand-in for LitePal 1.x's DataSupport: each model class is a SQLite table named after the class, one column per
// simple field (String, numbers, boolean, char); an int/long field named id or _id is the row id; other fields are not stored.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Unlike LitePal, which builds tables from the litepal.xml mapping, stores associations and
 * upgrades the schema by version, this stub creates a table on first use with CREATE TABLE IF NOT
 * EXISTS and never alters it afterwards. It also keeps a model's id or _id field in SQLite's
 * implicit rowid instead of a declared id column.
 */
public class DataSupport {

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, new String[0]);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = "rowid in (" + in + ")";
        return query(modelClass, conditions);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(q(modelClass.getSimpleName()), clause(conditions), args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection.isEmpty()) {
            return;
        }
        Class<?> modelClass = collection.iterator().next().getClass();
        SQLiteDatabase db = table(modelClass);
        List<Field> fields = columns(modelClass);
        Field key = key(modelClass);
        // Every model in saveAll is written through INSERT OR REPLACE here. A model whose id
        // matches an existing row replaces that row wholesale, and one with id 0 gets a new rowid.
        // LitePal instead decides per model between insert and update by whether it has been saved
        // before.
        StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO " + q(modelClass.getSimpleName()) + " (rowid");
        StringBuilder values = new StringBuilder("?");
        for (Field f : fields) {
            sql.append(',').append(q(f.getName()));
            values.append(",?");
        }
        SQLiteStatement insert = db.compileStatement(sql + ") VALUES (" + values + ")");
        db.beginTransaction();
        try {
            for (T model : collection) {
                insert.clearBindings();
                long rowId = key == null ? 0 : ((Number) key.get(model)).longValue();
                if (rowId != 0) {
                    insert.bindLong(1, rowId);
                }
                for (int i = 0; i < fields.size(); i++) {
                    bind(insert, i + 2, fields.get(i).get(model));
                }
                rowId = insert.executeInsert();
                if (key != null) {
                    key.set(model, key.getType() == int.class || key.getType() == Integer.class ? (Object) (int) rowId : (Object) rowId);
                }
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            insert.close();
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        SQLiteDatabase db = table(modelClass);
        String where = clause(conditions);
        // Results always come back in rowid order in this stub, whereas LitePal adds no ORDER BY
        // unless order(...) is called.
        Cursor cursor = db.rawQuery("SELECT rowid, * FROM " + q(modelClass.getSimpleName())
                + (where == null ? "" : " WHERE " + where) + " ORDER BY rowid", args(conditions));
        List<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(modelClass);
            Field key = key(modelClass);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                if (key != null) {
                    read(model, key, cursor, 0);
                }
                for (Field f : fields) {
                    read(model, f, cursor, cursor.getColumnIndex(f.getName()));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + q(modelClass.getSimpleName()) + " (");
        List<Field> fields = columns(modelClass);
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(q(fields.get(i).getName())).append(' ').append(sqlType(fields.get(i).getType()));
        }
        SQLiteDatabase db = Connector.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static boolean isKey(Field f) {
        Class<?> t = f.getType();
        return (f.getName().equals("id") || f.getName().equals("_id"))
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    private static Field key(Class<?> modelClass) {
        for (Field f : fields(modelClass)) {
            if (isKey(f)) {
                return f;
            }
        }
        return null;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = fields(modelClass);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isKey(list.get(i))) {
                list.remove(i);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) {
            return "REAL";
        }
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private static void read(Object model, Field f, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(model, null);
            }
        } else if (t == String.class) {
            f.set(model, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            f.set(model, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(model, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(model, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            f.set(model, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(model, cursor.getInt(index) != 0);
        } else if (t == double.class || t == Double.class) {
            f.set(model, cursor.getDouble(index));
        } else if (t == float.class || t == Float.class) {
            f.set(model, cursor.getFloat(index));
        } else {
            f.set(model, cursor.getString(index).charAt(0));
        }
    }
}
