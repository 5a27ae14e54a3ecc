// Stand-in for AndroidUITableView's UITableView (not published to any registry): a vertical list of
// rows built in code by commit(), one TextView per BasicItem and the given view per ViewItem, with
// thin separators. A click on a clickable row reports its index in the order the rows were added.
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.model.IListItem;
import br.com.dina.ui.model.ViewItem;

public class UITableView extends LinearLayout {
    public interface ClickListener {
        void onClick(int index);
    }

    private final List<IListItem> mItemList = new ArrayList<>();
    private ClickListener mClickListener;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addBasicItem(String title) {
        mItemList.add(new BasicItem(title));
    }

    public void addBasicItem(BasicItem item) {
        mItemList.add(item);
    }

    public void addViewItem(ViewItem item) {
        mItemList.add(item);
    }

    public void setClickListener(ClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Builds the rows from the items added so far, replacing any rows built before.
     */
    public void commit() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mItemList.size(); i++) {
            IListItem item = mItemList.get(i);
            if (i > 0) {
                View separator = new View(getContext());
                separator.setBackgroundColor(Color.LTGRAY);
                addView(separator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
            }
            View row;
            if (item instanceof BasicItem) {
                BasicItem basic = (BasicItem) item;
                TextView text = new TextView(getContext());
                text.setText(basic.getText());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setGravity(Gravity.CENTER_VERTICAL);
                int padding = (int) (12 * density);
                text.setPadding(padding, padding, padding, padding);
                if (basic.getColor() != -1) {
                    text.setTextColor(basic.getColor());
                }
                row = text;
            } else {
                row = ((ViewItem) item).getView();
                if (row.getParent() instanceof ViewGroup) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
            }
            if (item.isClickable()) {
                final int index = i;
                row.setClickable(true);
                row.setOnClickListener(v -> {
                    if (mClickListener != null) {
                        mClickListener.onClick(index);
                    }
                });
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
