/*
 * Shows the stored chat conversations through a cursor adapter built in onCreateView, and
 * re-queries it from several sources. Pull-to-refresh and onResume call load, which asks Chat to
 * sync with the server and then re-queries. Bus events for changed conversations, new messages and
 * the title bar button re-query directly, without a sync. The bus subscription lasts only from
 * onResume to onPause. dispose nulls the views and adapter, so every callback checks them (and
 * getActivity()) before touching anything.
 */
package jp.co.pridatro.chatnow;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.pridatro.chatnow.event.ModifyConversationsEvent;
import jp.co.pridatro.chatnow.event.NewMessageEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.NotifyManager;
import jp.co.pridatro.gyarurudata.data.ChatConversation;
import jp.co.pridatro.gyarurudata.ui.DataCursorAdapter;

import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;

/**
 * Conversation list (chat tab): the stored ChatConversation rows, newest first, synced with
 * Chat.load_conversations. A row opens ChatFragment for that partner.
 */
public class ChatListFragment extends BaseFragment {
    ListView list;
    TextView empty_view;
    SwipeRefreshLayout refresh;
    SwipeRefreshLayout refresh_empty;
    /**
     * Created in onCreateView and cleared in dispose; each handler that uses it tests it for null
     * because of that.
     */
    DataCursorAdapter<ChatConversation> adapter;

    @Override
    protected void dispose() {
        // The list lets go of the adapter before the adapter's cursor is closed below, so the list
        // no longer reads from a closed cursor.
        if (list != null) {
            list.setAdapter(null);
            list = null;
        }
        // Closes the last cursor.
        if (adapter != null) {
            adapter.changeCursor(null);
            adapter = null;
        }
        empty_view = null;
        refresh = null;
        refresh_empty = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chatlist, container, false);
        list = (ListView) view.findViewById(R.id.list);
        empty_view = (TextView) view.findViewById(R.id.empty_view);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refresh_empty = (SwipeRefreshLayout) view.findViewById(R.id.refresh_empty);

        empty_view.setText(Shared._T("チャット履歴がありません"));
        // The empty view is the second SwipeRefreshLayout, not the TextView, so pull-to-refresh
        // still works when there are no rows.
        list.setEmptyView(refresh_empty);
        for (SwipeRefreshLayout r : new SwipeRefreshLayout[] { refresh, refresh_empty }) {
            r.setColorSchemeResources(R.color.refresh0, R.color.refresh1, R.color.refresh2, R.color.refresh3);
            // Both layouts run the same load, and load stops the spinner on both, whichever one
            // was pulled.
            r.setOnRefreshListener(this::load);
        }

        // The partner's photo placeholder depends on gender (op_m or op_f). RGB_565 uses 2 bytes
        // per pixel instead of ARGB_8888's 4 and drops alpha. resetViewBeforeLoading clears a
        // recycled row's old image before the new one arrives.
        final DisplayImageOptions op_m = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_m)
                .showImageForEmptyUri(R.drawable.loading_m)
                .showImageOnFail(R.drawable.loading_m)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        final DisplayImageOptions op_f = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_f)
                .showImageForEmptyUri(R.drawable.loading_f)
                .showImageOnFail(R.drawable.loading_f)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        // Unlike op_m and op_f, op_stamp sets only a loading image, with nothing for an empty URI
        // or a failure.
        final DisplayImageOptions op_stamp = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_stamp)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        // Locale.US fixes the digits. With the pattern as written, March 5 at 09:07 formats as 3/5
        // 09:07.
        final SimpleDateFormat fmt = new SimpleDateFormat(Shared._T("M/d HH:mm"), Locale.US);

        // Rows come from ChatConversation::getCursor. newView inflates a row once and keeps a
        // ChatCellViewHelper in its tag, so bindView, which runs on each reuse, does not look the
        // views up again.
        adapter = new DataCursorAdapter<ChatConversation>(getActivity(), ChatConversation::getCursor, ChatConversation.class) {
            @Override
            public View newView(Context context, ChatConversation data, ViewGroup parent) {
                View v = inflater.inflate(R.layout.listitem_chatlist, parent, false);
                v.setTag(new ChatCellViewHelper(v));
                return v;
            }

            // Any gender other than exactly "male", null included, gets the female placeholder. A
            // null content, nickname or date is shown as an empty string.
            @Override
            protected void bindView(View view, Context context, ChatConversation data) {
                // Shared with the chat rows: a stamp as the latest message shows as its image.
                ((ChatCellViewHelper) view.getTag()).bindData(getActivity(), data.otherPhotoThumbnailUrl,
                        "male".equals(data.otherGender) ? op_m : op_f,
                        Shared.OR(data.latestMessageContent, ""), null, op_stamp, null,
                        data.latestMessageCreated != null ? fmt.format(data.latestMessageCreated) : "",
                        Shared.OR(data.otherNickname, ""), null);
                TextView badge = (TextView) view.findViewById(R.id.badge);
                // With 3 unread the badge shows "3"; at 0 it is GONE, though its text is still
                // set.
                badge.setVisibility(data.numberOfUnreadMessages > 0 ? View.VISIBLE : View.GONE);
                badge.setText("" + data.numberOfUnreadMessages);
            }
        };
        list.setAdapter(adapter);
        // getData can return null for a position, and then the tap is ignored. Otherwise the
        // partner's id goes under "user_id", the same key MainActivity.handle_command uses to open
        // ChatFragment.
        list.setOnItemClickListener((parent, v, position, id) -> {
            ChatConversation item = adapter.getData(position);
            if (item != null) {
                Bundle args = new Bundle();
                args.putString("user_id", item.otherUserId);
                push_fragment(ChatFragment.class, args);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, like ChatFragment.
        Events.getInstance().register(this);
        // Events fired while paused were missed because the subscription is dropped in onPause, so
        // each resume syncs again.
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        Events.getInstance().unregister(this);
    }

    /**
     * Merges the server's conversations into the local rows, then redraws the list.
     */
    void load() {
        Chat.getInstance().load_conversations(getActivity(), (success, changed) -> {
            // The reply can arrive after the fragment is detached or disposed; then neither the
            // spinners nor the adapter may be touched.
            if (getActivity() == null || adapter == null) {
                return;
            }
            for (SwipeRefreshLayout r : new SwipeRefreshLayout[] { refresh, refresh_empty }) {
                r.setRefreshing(false);
            }
            // The list is re-queried whatever success and changed say, so after a failed sync the
            // list still shows the local rows.
            adapter.update();
        });
    }

    @Subscribe
    public void onModifyConversations(ModifyConversationsEvent evt) {
        if (adapter != null) {
            // The rows changed locally (MainActivity.onChatLoaded marks one read, for example), so
            // a re-query is enough and no server sync is needed.
            adapter.update();
        }
    }

    /**
     * GCMIntentService loads the conversations before it fires this.
     */
    @Subscribe
    public void onNewMessage(NewMessageEvent evt) {
        if (adapter != null) {
            adapter.update();
        }
    }

    /**
     * The title bar's menu: mark every conversation read (server first, then the rows and badge).
     */
    @Subscribe
    public void onTitleBarRightButtonClickEvent(TitleBar.RightButtonClickEvent event) {
        // Every subscribed fragment receives the title bar click; only the one whose class name
        // matches the event acts on it.
        if (!getClass().getName().equals(event.fragmentName)) {
            return;
        }
        Shared.show_list_selector(getActivity(), new Shared.ListCommand[] {
                new Shared.ListCommand(Shared._T("すべて既読にする"), () ->
                        Chat.getInstance().mark_read_all(getActivity(), success -> {
                            // On a failed server call nothing local is touched, so the rows and
                            // badge keep their old state.
                            if (getActivity() == null || !success) {
                                return;
                            }
                            // The badge count is recomputed from the stored rows' unread count
                            // rather than set straight to zero.
                            NotifyManager.getInstance().setBadge(getActivity(), "gchat", ChatConversation.getUnreadCount());
                            if (adapter != null) {
                                adapter.update();
                            }
                        }))
        });
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("チャット一覧"), R.drawable.header_btn_more);
    }
}
