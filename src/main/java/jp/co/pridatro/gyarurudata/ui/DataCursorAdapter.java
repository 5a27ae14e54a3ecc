/*
 * Adapts a cursor of rows into views by turning each row into a fresh ActiveAndroid model object
 * of the given class and handing that object to subclass overloads. The CursorFactory builds the
 * first cursor and, through update, every later one. Subclasses implement only the model-based
 * newView and bindView.
 */
package jp.co.pridatro.gyarurudata.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.activeandroid.Model;

import timber.log.Timber;

public abstract class DataCursorAdapter<T extends Model> extends CursorAdapter {
    public interface CursorFactory {
        Cursor newCursor();
    }

    /**
     * Instantiated by reflection for every row, so T needs an accessible no-argument constructor.
     */
    Class<T> clazz;
    CursorFactory factory;
    LayoutInflater inflater;

    public DataCursorAdapter(Context context, CursorFactory factory, Class<T> clazz) {
        // The false flag turns off auto-requery, so new data shows only after update swaps in a
        // fresh cursor.
        super(context, factory.newCursor(), false);
        this.factory = factory;
        this.clazz = clazz;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        T data;
        try {
            // A new object per call means views never share one model instance.
            data = clazz.newInstance();
        } catch (Exception e) {
            Timber.w(e, "newView");
            // If instantiation fails, the failure is logged and null is returned instead of a
            // view.
            return null;
        }
        data.loadFromCursor(cursor);
        return newView(context, data, parent);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        T data;
        try {
            data = clazz.newInstance();
        } catch (Exception e) {
            Timber.w(e, "bindView");
            return;
        }
        data.loadFromCursor(cursor);
        bindView(view, context, data);
    }

    public void update() {
        // changeCursor also closes the previous cursor, so callers must not keep using it.
        changeCursor(factory.newCursor());
    }

    public abstract View newView(final Context context, T data, final ViewGroup parent);

    protected abstract void bindView(View view, Context context, T data);

    public T getData(int position) {
        // getItem moves the adapter's cursor to position, so loadFromCursor reads that row.
        Cursor cursor = (Cursor) getItem(position);
        T data;
        try {
            data = clazz.newInstance();
        } catch (Exception e) {
            Timber.w(e, "bindView");
            return null;
        }
        data.loadFromCursor(cursor);
        return data;
    }
}
