// Stand-in for AndroidUITableView's BasicItem (not published to any registry): a text row of a
// UITableView, clickable unless told otherwise; a colour of -1 keeps the default text colour.
package br.com.dina.ui.model;

public class BasicItem implements IListItem {
    private final String mText;
    private boolean mClickable = true;
    private int mColor = -1;

    public BasicItem(String text) {
        this.mText = text;
    }

    public String getText() {
        return mText;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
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
