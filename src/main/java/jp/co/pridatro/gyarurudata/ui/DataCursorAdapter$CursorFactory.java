package jp.co.pridatro.gyarurudata.ui;

import android.database.Cursor;

public interface DataCursorAdapter$CursorFactory {
    /**
     * Called once at construction and again on every update().
     */
    Cursor newCursor();
}
