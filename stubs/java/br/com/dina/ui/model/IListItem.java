// Stand-in for AndroidUITableView's IListItem (not published to any registry): one row of a
// UITableView.
package br.com.dina.ui.model;

public interface IListItem {
    boolean isClickable();

    void setClickable(boolean clickable);
}
