/*
 * Shows a paged list of message notifications and switches between an inbox feed and a news feed
 * with two tab buttons drawn in a header row at position 0. onCreateView builds an adapter over
 * items, whose first entry is always a null placeholder for that header. onResume starts the first
 * load and registers for badge events until onPause. load requests a page from GStyle;
 * handleLoadResult then either replaces the items after the header or appends to them, while
 * getView asks for the next page as the user nears the end.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.data.GStyleMessage;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

public class GStyleMessageListFragment extends BaseFragment {
    @BindView(R.id.list) ListView list;
    @BindView(R.id.empty_view) TextView emptyView;

    ArrayAdapter<GStyleMessage> adapter;
    /**
     * Backing list of the adapter; index 0 holds null for the header row, so message i sits at
     * index i + 1 and an empty feed has size 1.
     */
    List<GStyleMessage> items;

    /**
     * Set after the first load that does not fail; it gates next-page requests in getView and the
     * initial load in onResume.
     */
    boolean isLoaded;
    /**
     * Chooses which feed is requested and which tab button is disabled; only the header buttons
     * change it.
     */
    boolean isInbox;
    boolean isLoading;
    /**
     * Set when the latest result reported EndOfData, which stops getView from asking for more
     * pages.
     */
    boolean isEndOfData;
    /**
     * Counts requests so that only the result of the latest one is handled.
     */
    int loadGeneration;

    @Override
    protected void dispose() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, which sets isLoaded back to false, so after the view is
        // rebuilt onResume loads again; isLoading and isEndOfData keep their restored values.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (!isLoaded) {
                load();
            }
            // Paired with unregister in onPause, so badge events only redraw the list while the
            // fragment is resumed.
            Events.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_style_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The font and date format are created once per view and captured by the adapter below, so
        // every recycled cell reuses them.
        final Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");
        final SimpleDateFormat dateFormat = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);

        isLoaded = false;
        items = new ArrayList<>();

        // the first row is a placeholder for the tab header
        items.add(null);

        adapter = new ArrayAdapter<GStyleMessage>(getActivity(), 0, items) {
            @Override
            public int getViewTypeCount() {
                // Two view types keep header and message rows in separate recycling pools, so
                // getContentView never receives a header view as convertView, and the reverse.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // fetch the next page when nearing the end of the list
                if (isLoaded && !isEndOfData && (position > items.size() - 5)) {
                    // With 25 items (header plus 24 messages), positions 21 to 24 satisfy position
                    // > 20 and call loadNext; while a page is pending, load drops these calls, so
                    // scrolling adds no extra requests.
                    loadNext();
                }

                return position == 0 ? getHeaderView(convertView, parent) : getContentView(getItem(position), convertView, parent);
            }

            private View getContentView(GStyleMessage notify, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_style_message, parent, false);
                    Cell cell = new Cell(convertView);
                    cell.txtTitle.setTypeface(typeface);
                    cell.txtInfo.setTypeface(typeface);
                    convertView.setTag(cell);
                }
                Cell cell = (Cell) convertView.getTag();

                cell.txtTitle.setText(GStyleHelper.make_notify_message(notify));
                cell.txtInfo.setText(dateFormat.format(notify.created));

                GStyleHelper.load_cell_image(GStyleMessageListFragment.this, notify.user_photo_url_small, cell.iv, true);
                // The secondary image prefers the message's photo, then the other user's photo;
                // with neither, it is cleared so a recycled row does not keep the previous
                // message's image.
                if (Shared.is_not_empty(notify.photo_url_small)) {
                    GStyleHelper.load_cell_image(GStyleMessageListFragment.this, notify.photo_url_small, cell.ivSub, false);
                } else if (Shared.is_not_empty(notify.to_user_photo_url_small)) {
                    GStyleHelper.load_cell_image(GStyleMessageListFragment.this, notify.to_user_photo_url_small, cell.ivSub, true);
                } else {
                    cell.ivSub.setImageBitmap(null);
                }

                return convertView;
            }

            private View getHeaderView(View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_style_message_header, parent, false);
                    HeaderCell cell = new HeaderCell(GStyleMessageListFragment.this, convertView);
                    cell.btnInbox.setTypeface(typeface);
                    cell.btnNews.setTypeface(typeface);

                    cell.btnInbox.setBackgroundDrawable(createTabBgDrawable());
                    cell.btnNews.setBackgroundDrawable(createTabBgDrawable());

                    cell.btnInbox.setTextColor(createTabTextColorStateList());
                    cell.btnNews.setTextColor(createTabTextColorStateList());

                    convertView.setTag(cell);
                }
                HeaderCell cell = (HeaderCell) convertView.getTag();

                // The tab for the current feed is disabled, which selects the disabled-state
                // background and text colour, so it appears as the active tab.
                cell.btnInbox.setEnabled(!isInbox);
                cell.btnNews.setEnabled(isInbox);

                // The badge count is read on every header redraw; 0 hides the badge and any other
                // value is shown as text.
                int badge = NotifyManager.getInstance().getBadge(getActivity(), "gstyle");
                cell.badge.setVisibility(badge == 0 ? View.GONE : View.VISIBLE);
                cell.badge.setText("" + badge);

                return convertView;
            }
        };
        list.setAdapter(adapter);

        return v;
    }

    final void load() {
        load(false);
    }

    final void loadNext() {
        load(true);
    }

    /**
     * Next-page calls made while a request is pending are dropped; a fresh load replaces it.
     */
    private void load(boolean loadNext) {
        if (!isLoading || !loadNext) {
            isLoading = true;
            // Each request takes a new generation number, and the callback compares it with
            // loadGeneration when it runs. After a tab switch bumps 1 to 2, the late result of
            // request 1 is ignored, and isLoading stays true until request 2 answers.
            final int generation = ++loadGeneration;
            PagingListResult result = (resultType, results) -> {
                if (generation == loadGeneration) {
                    handleLoadResult(loadNext, resultType, results);
                }
            };

            GStyle.MessageListType type = isInbox ? GStyle.MessageListType.Inbox : GStyle.MessageListType.News;
            // A next page starts after the id of the last loaded message; a fresh load passes
            // null.
            final String maxLongId = loadNext ? items.get(items.size() - 1).id : null;
            GStyle.getInstance().load_message_list(getActivity(), type, maxLongId, null, result);
        }
    }

    final void handleLoadResult(boolean isLoadNext, PagingListResult.Type resultType, List<GStyleMessage> results) {
        isLoading = false;
        // Without a view the result is dropped, and every field except isLoading stays as it was.
        if (getView() != null) {
            // isLoaded becomes true on the first result that is not Failed and is never reset
            // here.
            if (!isLoaded && resultType != PagingListResult.Type.Failed) {
                isLoaded = true;
            }
            if (isInbox) {
                NotifyManager.getInstance().setBadge(getActivity(), "gstyle", 0);

                // A saved flag makes sure the conversion event is sent only once, the first time
                // an inbox page holds 10 or more messages.
                if (results != null && results.size() >= 10 && !Data.getInstance().loadBoolean("is_message_connected")) {
                    Data.getInstance().save("is_message_connected", true);
                    Shared.send_event("Conversion", "Inbox10");
                }
            }
            // Recomputed on each result, so a later result without EndOfData turns paging back on.
            isEndOfData = resultType == PagingListResult.Type.EndOfData;
            if (results != null) {
                // A fresh load replaces everything after the header and restores the null
                // placeholder at index 0, while a next page appends. When results is null, items
                // and the adapter stay as they were.
                if (!isLoadNext) {
                    items.clear();
                    items.add(null);
                }
                items.addAll(results);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * State lists match in order, so pressed wins over enabled. Text is style_bg_color on an
     * enabled tab and style_color_0 when pressed or disabled, which is the reverse of the fill
     * from createTabBgDrawable.
     */
    final ColorStateList createTabTextColorStateList() {
        int[][] ary = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        int[] bgAry = new int[]{
                getResources().getColor(R.color.style_color_0),
                getResources().getColor(R.color.style_bg_color),
                getResources().getColor(R.color.style_color_0)
        };
        return new ColorStateList(ary, bgAry);
    }

    /**
     * Called once per button, so each tab gets its own drawable. Pressed and disabled states share
     * the style_bg_color fill and enabled uses style_color_0; the pressed entry is added first so
     * it matches before enabled.
     */
    final Drawable createTabBgDrawable() {
        GradientDrawable normal = new GradientDrawable();
        normal.setStroke(Shared.dp(1), getResources().getColor(R.color.style_bg_color));
        normal.setCornerRadius(Shared.dp(5));
        normal.setColor(getResources().getColor(R.color.style_color_0));

        GradientDrawable pressed = new GradientDrawable();
        pressed.setStroke(Shared.dp(1), getResources().getColor(R.color.style_bg_color));
        pressed.setCornerRadius(Shared.dp(5));
        pressed.setColor(getResources().getColor(R.color.style_bg_color));

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, pressed);
        return drawable;
    }

    @OnItemClick(R.id.list)
    public void onListItem(int pos) {
        // Position 0 returns the null header placeholder, so taps on the header row do nothing
        // here.
        GStyleMessage notify = adapter.getItem(pos);
        if (notify != null) {
            // Follow notifications open a profile, taken from to_user for the news feed and from
            // user for the inbox. The other listed types open the tweet's photo detail, and
            // unlisted types are ignored.
            switch (notify.type) {
                case NewsComment:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                case NewsLike:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                case NewsFollow:
                    GStyleHelper.show_profile(this, notify.to_user);
                    break;
                case NewsTweet:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                case InboxComment:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                case InboxLike:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                case InboxFollow:
                    GStyleHelper.show_profile(this, notify.user);
                    break;
                case InboxRepry:
                    GStyleHelper.show_photo_detail(this, notify.tweet);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onBadgeUpdateEvent(NotifyManager.BadgeUpdateEvent event) {
        // Redraws the visible rows so the header reads the badge count again; events arrive only
        // between onResume and onPause.
        adapter.notifyDataSetChanged();
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("Message"));
    }

    /**
     * Holder for a message row, stored as the row view's tag and bound to its views when
     * constructed.
     */
    static class Cell {
        @BindView(R.id.iv) ImageView iv;
        @BindView(R.id.iv_sub) ImageView ivSub;
        @BindView(R.id.txt_title) TextView txtTitle;
        @BindView(R.id.txt_info) TextView txtInfo;

        Cell(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for the header row; its button handlers set fragment.isInbox before calling load, so
     * the request and the next header redraw both use the new feed.
     */
    static class HeaderCell {
        @BindView(R.id.btn_news) Button btnNews;
        @BindView(R.id.btn_inbox) Button btnInbox;
        @BindView(R.id.msg_badge) TextView badge;

        final GStyleMessageListFragment fragment;

        HeaderCell(GStyleMessageListFragment fragment, View v) {
            this.fragment = fragment;
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.btn_news)
        public void onNews() {
            fragment.isInbox = false;
            // A fresh load is made even if a request for the other feed is still pending; that
            // request's result is then discarded by the generation check.
            fragment.load();
        }

        @OnClick(R.id.btn_inbox)
        public void onInbox() {
            fragment.isInbox = true;
            fragment.load();
        }
    }
}
