// Stand-in for ActiveAndroid's TableInfo (not served by any registry): a model class's table name,
// row id column and @Column fields (its own and its superclasses' up to Model), the SQL that
// creates the table on first use, and the conversion of field values to and from SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> infos = new HashMap<>();

    private final String tableName;
    private final String idName;
    /**
     * Column name to field, superclass fields first.
     */
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private boolean created;

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        // Without @Table the row id column here is _id. ActiveAndroid's own default id name is Id,
        // so tables made by it and by this stub name that column differently.
        idName = table != null ? table.id() : "_id";
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(c);
        }
        Collections.reverse(chain);
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(column.name().isEmpty() ? field.getName() : column.name(), field);
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = infos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            infos.put(type, info);
        }
        return info;
    }

    static synchronized void forgetCreated() {
        for (TableInfo info : infos.values()) {
            info.created = false;
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    /**
     * The database with this table in place.
     */
    public SQLiteDatabase open() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        synchronized (TableInfo.class) {
            // A model's table is created here on its first use, and again after dispose resets the
            // flag. ActiveAndroid instead creates the tables of all registered models when the
            // database itself is created.
            if (!created) {
                for (String sql : createSql()) {
                    db.execSQL(sql);
                }
                created = true;
            }
        }
        return db;
    }

    private List<String> createSql() {
        List<String> sqls = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<>();
        List<String> indexed = new ArrayList<>();
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            Column column = e.getValue().getAnnotation(Column.class);
            sb.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
            if (column.unique()) {
                sb.append(" UNIQUE");
            }
            if (column.index()) {
                indexed.add(e.getKey());
            }
            for (String group : column.indexGroups()) {
                List<String> members = groups.get(group);
                if (members == null) {
                    members = new ArrayList<>();
                    groups.put(group, members);
                }
                members.add(e.getKey());
            }
        }
        sb.append(")");
        sqls.add(sb.toString());
        for (String name : indexed) {
            sqls.add("CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + name + " ON " + tableName + " (" + name + ")");
        }
        for (Map.Entry<String, List<String>> e : groups.entrySet()) {
            sqls.add("CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + e.getKey() + " ON " + tableName
                    + " (" + String.join(", ", e.getValue()) + ")");
        }
        return sqls;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        // Any other field type, such as an enum or a reference to another Model, throws here.
        // ActiveAndroid instead stores an enum by its name and a related model by its id.
        throw new IllegalArgumentException("Unsupported column type " + type.getName());
    }

    /**
     * A value as it is stored: Date as epoch milliseconds, boolean as 1/0.
     */
    public static Object toSql(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object value = toSql(e.getValue().get(model));
                String name = e.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * Reads the row the cursor stands on into model; columns absent from the cursor are skipped,
     * and SQL NULL leaves a primitive field at its default.
     */
    void fromCursor(Model model, Cursor cursor) {
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index < 0) {
                    continue;
                }
                Field field = e.getValue();
                Class<?> type = field.getType();
                boolean isNull = cursor.isNull(index);
                if (isNull) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
