/*
 * Persists JSON-like maps as text rows in a per-subclass SQLite file, keyed by one map entry that
 * each subclass names. Every public method opens a fresh BaseDataSetDB, works under a lock on the
 * SQLiteDatabase object, then closes both. get_data_name chooses the database file and
 * get_key_name chooses which map entry becomes the row id. add upserts by that id; get_list
 * returns every stored map, most recently modified first.
 */
package jp.co.pridatro.gyarurudata.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ixvetec.common.Shared;

public abstract class BaseDataSet {
    /**
     * Must return a stable file name: BaseDataSetDB opens it and remove_all deletes it, so both
     * must see the same value.
     */
    abstract protected String get_data_name();
    /**
     * Names the map entry whose value becomes the row id in add, remove and exists.
     */
    abstract protected String get_key_name();

    /**
     * Reads every row and parses its data column back into a map; the 1024 is only the starting
     * capacity, not a limit.
     */
    public List<Map<String, Object>> get_list(Context context) {
        BaseDataSetDB db = new BaseDataSetDB(this, context);
        SQLiteDatabase sqlite = db.getReadableDatabase();
        List<Map<String, Object>> list = new ArrayList<>(1024);
        synchronized (sqlite) {
            // Only column 1 (data) is read; rowid is selected but unused. Ordering by modified
            // desc puts the last added or updated map first.
            Cursor cursor = sqlite.rawQuery("select rowid,data from Data order by modified desc", null);
            boolean next = cursor.moveToFirst();
            while(next) {
                Map<String, Object> map = Shared.to_json(cursor.getString(1));
                // Rows whose text parses to an empty map are dropped, so the list can be shorter
                // than the table.
                if(!Shared.is_empty(map))
                    list.add(map);
                next = cursor.moveToNext();
            }
            cursor.close();
            sqlite.close();
        }
        db.close();
        return list;
    }

    /**
     * Upsert. For example, adding key "a" the first time updates 0 rows, so it inserts with id and
     * created. Adding "a" again updates 1 row, replaces data and modified, and keeps the first
     * created time.
     */
    public void add(Context context, Map<String, Object> map) {
        String key = Shared.safe_get(map, get_key_name());
        String str = Shared.to_string(map);
        // A map that serialises to empty text is not stored at all.
        if(!Shared.is_empty(str)) {
            ContentValues values = new ContentValues();
            values.put("data", str);
            values.put("modified", System.currentTimeMillis());
            BaseDataSetDB db = new BaseDataSetDB(this, context);
            SQLiteDatabase sqlite = db.getWritableDatabase();
            synchronized (sqlite) {
                // Update first, so an existing id keeps its row and its created value; the insert
                // runs only when no row matched.
                if (sqlite.update("Data", values, "id=?", new String[]{key}) == 0) {
                    values.put("id", key);
                    values.put("created", System.currentTimeMillis());
                    sqlite.insert("Data", null, values);
                }
                sqlite.close();
            }
            db.close();
        }
    }

    public void remove(Context context, Map<String, Object> map) {
        String id = Shared.safe_get(map, get_key_name());
        this.remove(context, id);
    }

    /**
     * Deletes the row whose id matches; an id with no row deletes nothing.
     */
    public void remove(Context context, String id) {
        BaseDataSetDB db = new BaseDataSetDB(this, context);
        SQLiteDatabase sqlite = db.getWritableDatabase();
        synchronized (sqlite) {
            sqlite.delete("Data", "id=?", new String[]{id});
            sqlite.close();
        }
        db.close();
    }

    /**
     * Removes the whole database file rather than its rows; the next BaseDataSetDB open finds no
     * file, so SQLiteOpenHelper runs onCreate again.
     */
    public void remove_all(Context context) {
        File file = context.getDatabasePath(get_data_name());
        if(file.exists())
            file.delete();
    }

    public boolean exists(Context context, Map<String, Object> map) {
        String id = Shared.safe_get(map, get_key_name());
        return this.exists(context, id);
    }

    /**
     * True when at least one row has this id; only the first cursor row is checked.
     */
    public boolean exists(Context context, String id) {
        boolean result = false;
        BaseDataSetDB db = new BaseDataSetDB(this, context);
        SQLiteDatabase sqlite = db.getReadableDatabase();
        synchronized (sqlite) {
            Cursor cursor = sqlite.rawQuery("select rowid from Data where id=?", new String[]{id});
            if(cursor.moveToFirst())
                result = true;
            cursor.close();
            sqlite.close();
        }
        db.close();
        return result;
    }
}
