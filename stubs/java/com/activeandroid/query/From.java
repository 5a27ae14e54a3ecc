// Stand-in for ActiveAndroid's query.From (not served by any registry): the FROM/WHERE/ORDER BY
// part of a Select or Delete. Values are always bound as SQL parameters. The model's table is
// created when the query is built, so toSql() can also be run directly on the database.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> table;
    private final TableInfo info;
    private final boolean select;
    private final List<String> wheres = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> table, boolean select) {
        this.table = table;
        this.info = TableInfo.of(table);
        this.select = select;
        // Building the query creates the model's table if needed, whereas ActiveAndroid's From
        // does not touch the database until the query runs.
        info.open();
    }

    public From where(String clause) {
        wheres.add(clause);
        return this;
    }

    public From where(String clause, Object... args) {
        wheres.add(clause);
        if (args != null) {
            for (Object arg : args) {
                // Arguments are converted here (a Date to epoch milliseconds, a boolean to 1 or 0)
                // and numbers are later bound as numbers. ActiveAndroid also turns booleans into 1
                // or 0, but it passes every argument to SQLite as a string.
                arguments.add(TableInfo.toSql(arg));
            }
        } else {
            arguments.add(null);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public String toSql() {
        return (select ? "SELECT * FROM " : "DELETE FROM ") + info.getTableName() + whereSql()
                + (select && orderBy != null ? " ORDER BY " + orderBy : "");
    }

    private String whereSql() {
        if (wheres.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" WHERE ");
        for (int i = 0; i < wheres.size(); i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append('(').append(wheres.get(i)).append(')');
        }
        return sb.toString();
    }

    /**
     * The matching rows as models; a Delete removes them and returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (!select) {
            info.open().execSQL(toSql(), arguments.toArray());
            return null;
        }
        return (List<T>) load(toSql());
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<Model> list = load(toSql() + " LIMIT 1");
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public int count() {
        Cursor cursor = query("SELECT COUNT(*) FROM " + info.getTableName() + whereSql());
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<Model> load(String sql) {
        List<Model> list = new ArrayList<>();
        Cursor cursor = query(sql);
        try {
            while (cursor.moveToNext()) {
                Model model = table.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + table.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Runs sql with the arguments bound by type (NULL, integer, real or text).
     */
    private Cursor query(String sql) {
        final Object[] args = arguments.toArray();
        return info.open().rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                bind(query, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private static void bind(SQLiteQuery query, int index, Object value) {
        if (value == null) {
            query.bindNull(index);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            query.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Double || value instanceof Float) {
            query.bindDouble(index, ((Number) value).doubleValue());
        } else {
            query.bindString(index, value.toString());
        }
    }
}
