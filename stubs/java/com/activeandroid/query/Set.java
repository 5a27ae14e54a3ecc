// Stand-in for ActiveAndroid's query.Set (not served by any registry): the SET and WHERE parts of
// an Update; execute() runs it with the values bound as SQL parameters.
package com.activeandroid.query;

import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an UPDATE whose WHERE clauses are joined with AND, each in parentheses; execute() binds
 * the SET arguments before the WHERE arguments, matching the order of placeholders in the
 * generated SQL.
 */
public final class Set {
    private final TableInfo info;
    private final String set;
    private final List<Object> setArguments = new ArrayList<>();
    private final List<String> wheres = new ArrayList<>();
    private final List<Object> whereArguments = new ArrayList<>();

    Set(Update update, String set, Object... args) {
        this.info = TableInfo.of(update.table);
        this.set = set;
        add(setArguments, args);
    }

    public Set where(String clause) {
        wheres.add(clause);
        return this;
    }

    public Set where(String clause, Object... args) {
        wheres.add(clause);
        add(whereArguments, args);
        return this;
    }

    private static void add(List<Object> to, Object[] args) {
        if (args == null) {
            to.add(null);
            return;
        }
        for (Object arg : args) {
            to.add(TableInfo.toSql(arg));
        }
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder("UPDATE ").append(info.getTableName()).append(" SET ").append(set);
        for (int i = 0; i < wheres.size(); i++) {
            sb.append(i == 0 ? " WHERE " : " AND ").append('(').append(wheres.get(i)).append(')');
        }
        return sb.toString();
    }

    public void execute() {
        List<Object> args = new ArrayList<>(setArguments);
        args.addAll(whereArguments);
        info.open().execSQL(toSql(), args.toArray());
    }
}
