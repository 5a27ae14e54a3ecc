/*
 * Base holder for grid cells: subclasses receive their CellData in setData, and attach/detach are
 * empty hooks the adapter calls on window attach and detach.
 */
package jp.co.pridatro.chatnow.ui.grid;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T extends Parcelable> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(CellData<T> item);

    public void attach() {
    }

    public void detach() {
    }
}
