/*
 * execSQL runs one statement per call, so a multi-statement schema is passed as an array and run
 * in order.
 */
package org.ixvetec.common;

import android.database.sqlite.SQLiteDatabase;

public class DB {
    /**
     * CREATE TABLE などの多重文を実行する為の呼び出し
     */
    public static void exec_multi(SQLiteDatabase db, String[] schema) {
        for (String sql : schema) {
            db.execSQL(sql);
        }
    }
}
