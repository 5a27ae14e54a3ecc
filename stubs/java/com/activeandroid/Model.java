// Stand-in for ActiveAndroid's Model (not served by any registry): a row of the table named by the
// subclass's @Table. save() inserts a new row or updates the row with the same id, delete()
// removes it, loadFromCursor reads one row.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    public void save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.open();
        ContentValues values = info.toValues(this);
        if (mId == null) {
            long id = db.insert(info.getTableName(), null, values);
            mId = id == -1 ? null : id;
        } else {
            db.update(info.getTableName(), values, info.getIdName() + "=?", new String[]{mId.toString()});
        }
    }

    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        info.open().delete(info.getTableName(), info.getIdName() + "=?", new String[]{mId.toString()});
        mId = null;
    }

    public void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.of(getClass());
        int index = cursor.getColumnIndex(info.getIdName());
        if (index >= 0 && !cursor.isNull(index)) {
            mId = cursor.getLong(index);
        }
        info.fromCursor(this, cursor);
    }
}
