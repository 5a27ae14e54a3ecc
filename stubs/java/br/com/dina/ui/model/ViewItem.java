// Stand-in for AndroidUITableView's ViewItem (not published to any registry): a row of a
// UITableView showing the given view, clickable unless told otherwise.
package br.com.dina.ui.model;

import android.view.View;

public class ViewItem implements IListItem {
    private final View mView;
    private boolean mClickable = true;

    public ViewItem(View view) {
        this.mView = view;
    }

    public View getView() {
        return mView;
    }

    @Override
    public boolean isClickable() {
        return mClickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.mClickable = clickable;
    }
}
