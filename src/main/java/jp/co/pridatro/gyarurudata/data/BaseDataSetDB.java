/*
 * SQLiteOpenHelper that gives each BaseDataSet subclass its own database file, named by
 * get_data_name, holding one Data table.
 */
package jp.co.pridatro.gyarurudata.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class BaseDataSetDB extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; onUpgrade runs only when this value rises above the version
     * stored in an existing file.
     */
    static final int DATABASE_VERSION = 1;
    final BaseDataSet dataSet;

    public BaseDataSetDB(BaseDataSet base, Context context) {
        super(context, base.get_data_name(), null, DATABASE_VERSION);
        this.dataSet = base;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is the primary key, which is what lets BaseDataSet.add match rows by key; modified
        // and created hold System.currentTimeMillis values.
        String sql =
            "create table Data(" +
                " id varchar(255) not null primary key," +
                " data text not null," +
                " modified int not null default 0," +
                " created int not null default 0" +
            ")";
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
