/*
 * Shows one style post with its comment thread, and lets the user like it, comment on it, reply to
 * a comment, and page in older or newer comments. The post and its raw comments come from the
 * arguments or from GStyle.load_tweet, and the @State fields keep them across recreation. Each
 * change to listItems is followed by bindData, which rebuilds that same list into display rows: a
 * null header slot, date rows and sorted comments. The adapter reads listItems directly, so the
 * fragment and the adapter share that one ArrayList. Server calls are asynchronous, and their
 * callbacks check that the view still exists before touching widgets.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.otto.Subscribe;

import icepick.Icepick;
import icepick.State;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.co.pridatro.chatnow.AppHelper;
import jp.co.pridatro.chatnow.ChatBar;
import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.DataFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleComment;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.PagingListResult;

import org.ixvetec.common.Events;
import org.ixvetec.common.LambdaUtil;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;

import static org.ixvetec.common.LambdaUtil.select;
import static org.ixvetec.common.Shared._T;
import static org.ixvetec.common.Shared.is_empty;
import static org.ixvetec.common.Shared.safe_equals;
import static org.ixvetec.common.Shared.show_list_selector;

public class GStyleCommentListFragment extends DataFragment {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.btn_like)
    View btnLike;
    @BindView(R.id.btn_comment)
    View btnComment;
    @BindView(R.id.btn_like_text)
    TextView btnLikeText;
    @BindView(R.id.btn_comment_text)
    TextView btnCommentText;
    @BindView(R.id.chat_bar)
    ChatBar chatBar;
    @BindView(R.id.pane_footer_menu)
    LinearLayout paneFooterMenu;

    ArrayAdapter<GStyleComment> adapter;
    @State GStyleTweet item;
    @State ArrayList<GStyleComment> listItems;
    GestureDetector gestureDetector;

    /**
     * The id is stored beside the parcel for two uses. onActive can tell when the arguments name a
     * different post than the restored item, and it can still fetch the post by id if the parcel
     * is missing.
     */
    public static Bundle createArgument(GStyleTweet item) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putString("id", item.id);

        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores item and listItems before onCreateView, which creates listItems only when
        // nothing was restored.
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

        // The fragment is registered only while resumed and is unregistered in onPause, so
        // onTweetUpdatedEvent arrives only while the screen is in front.
        if (getActivity() != null) Events.getInstance().register(this);
    }

    @Override
    public void onActive() {
        super.onActive();

        if (getActivity() == null)
            return;

        // A restored post is dropped when the arguments name a different post, either by the id
        // string or by the parcel's id. Clearing listItems stops the old thread from showing under
        // the new post.
        if (item != null) {
            String id = getArguments().getString("id");
            GStyleTweet item = getArguments().getParcelable("item");

            boolean reload = false;

            if (id != null && !id.equals(this.item.id))
                reload = true;
            else if (item != null && !item.id.equals(this.item.id))
                reload = true;

            if (reload) {
                listItems.clear();
                this.item = null;
            }
        }

        // Either nothing was restored or it was just dropped, so the post is taken from the
        // arguments and the comments are seeded from its embedded comment_list.
        if (this.item == null) {
            this.item = getArguments().getParcelable("item");

            updateTitleBar();

            if (this.item != null) {
                if (this.item.comment_list != null) {
                    this.listItems.clear();
                    this.listItems.addAll(new ArrayList<GStyleComment>(item.comment_list));
                }

                bindData();
            }
        }

        // There is still no post, so it is fetched by id. A null result closes this fragment.
        // Otherwise the same seeding as above runs, and setDataReady lets waiting listeners such
        // as setupSpecialAd proceed.
        if (item == null) {
            GStyle.getInstance().load_tweet(getActivity(), getArguments().getString("id"), (success, result) -> {
                GStyleTweet item = result;

                if (item == null) {
                    pop_fragment();
                } else {
                    this.item = item;
                    setDataReady();

                    updateTitleBar();

                    if (this.item.comment_list != null) {
                        this.listItems.clear();
                        this.listItems.addAll(new ArrayList<GStyleComment>(this.item.comment_list));
                    }

                    bindData();
                }
            });

        } else {
            // This can run even when bindData already ran in the branch above. Rebuilding twice
            // gives the same rows because bindData first filters out its own header and date rows.
            bindData();
        }

        Events.getInstance().fire(new MultiAdView.InitSpecialAdEvent());
        setupSpecialAd();
    }

    /**
     * Uses the post's own special ad link and image when present, or passes nulls when there are
     * none. If there is no post yet, it registers itself to run again once the data is ready.
     */
    void setupSpecialAd() {
        if (this.item != null) {
            if (this.item.special_ads != null)
                AppHelper.setup_special_ad(getActivity(), this.item.special_ads.style_tweet_url, this.item.special_ads.style_tweet_image);
            else
                AppHelper.setup_special_ad(getActivity(), null, null);
        } else {
            addDataReadyListener(this::setupSpecialAd);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Events.getInstance().unregister(this);
    }

    @Override
    protected void dispose() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_style_photo_detail, container, false);

        unbinder = ButterKnife.bind(this, view);
        // Text submitted in the chat bar goes to send, which decides between a reply and a plain
        // comment.
        chatBar.listener = this::send;
        list.addFooterView(createListPaddingView());

        final GStyleCommentListFragment self = this;

        // Only single taps matter here: a tap on the list while the comment bar is shown closes
        // the bar and brings the footer menu back.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public void onShowPress(MotionEvent event) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                //--- コメント入力をキャンセル
                if (self.chatBar.isShown())
                    self.onHideCommentInput();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
            }

            @Override
            public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }
        });

        // Returning false leaves the touch to the ListView, so scrolling and row clicks keep
        // working while the detector watches for taps.
        list.setOnTouchListener((View v, MotionEvent event) -> {
            gestureDetector.onTouchEvent(event);

            return false;
        });

        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        final Typeface icon_font = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
        btnCommentText.setTypeface(font);
        btnLikeText.setTypeface(font);
        btnLikeText.setTextColor(UI.createColorStateList(
                getResources().getColor(R.color.style_color_0),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f)
        ));
        btnCommentText.setCompoundDrawables(UI.createStateListDrawable(getResources(),
                        Character.toString('\uf11e'), icon_font, Shared.dp(30),
                        getResources().getColor(R.color.style_color_0),
                        UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                        UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f)
                ),
                null, null, null);

        btnLikeText.setCompoundDrawables(
                UI.createStateListDrawable(getResources(),
                        Character.toString('\uf251'), icon_font, Shared.dp(30),
                        getResources().getColor(R.color.style_color_0),
                        UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f),
                        UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.2f)
                ),
                null, null, null);
        btnCommentText.setCompoundDrawablePadding(Shared.dp(5));
        btnLikeText.setCompoundDrawablePadding(Shared.dp(5));

        btnComment.setBackgroundDrawable(UI.createStateListDrawable(getResources(),
                getResources().getColor(R.color.style_bg_color),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1f),
                getResources().getColor(R.color.style_bg_color)
        ));
        btnLike.setBackgroundDrawable(UI.createStateListDrawable(getActivity().getResources(),
                getResources().getColor(R.color.style_bg_color),
                UI.setAlpha(getResources().getColor(R.color.style_color_0), 0.1f),
                getResources().getColor(R.color.style_bg_color)
        ));

        // Times are formatted in a fixed US locale, while the date rows use the device locale so
        // that weekday names follow the user's language.
        final SimpleDateFormat formatter = new SimpleDateFormat(_T("HH:mm"), Locale.US);
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(_T("M/d(E)"), Locale.getDefault());
        final Drawable bubble_other = getResources().getDrawable(R.drawable.buble);
        final Drawable bubble_mine = getResources().getDrawable(R.drawable.buble_self);
        final Drawable no_photo = getResources().getDrawable(R.drawable.loading);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(no_photo)
                .showImageForEmptyUri(no_photo)
                .showImageOnFail(no_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        final DisplayImageOptions stampOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_stamp)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();

        // Created only when state restore left it null. The adapter is handed this list and reads
        // it directly.
        if (listItems == null)
            listItems = new ArrayList<>();

        // The header placeholder, date rows and comment bubbles are drawn by the adapter in
        // GStyleCommentListFragment$2.
        adapter = new GStyleCommentListFragment$2(this, getActivity(), 0, listItems, font, dateFormatter, inflater,
                options, stampOptions, bubble_mine, bubble_other, formatter);

        list.setAdapter(adapter);

        if (item != null)
            bindData();

        return view;
    }

    /**
     * Rebuilds listItems into display rows. Only entries with an id are kept, which drops the null
     * header and any earlier date rows. Comments are then sorted by created time. A row with a
     * null id and that comment's time is inserted before the first comment of each calendar day,
     * and a null is put first as the header slot.
     */
    private void bindData() {
        // Async callbacks can arrive after the view is gone. Returning here also skips the like
        // button update.
        if (getView() == null || getActivity() == null)
            return;

        List<GStyleComment> commentList = select(new ArrayList<>(listItems), GStyleCommentListFragment::hasCommentId);
        Collections.sort(commentList, GStyleCommentListFragment::compareByCreated);

        final SimpleDateFormat formatter = new SimpleDateFormat(_T("yyyyMMdd"), Locale.US);
        // The capacity allows for about one date row per two comments; it only sizes the buffer.
        final List<GStyleComment> list = new ArrayList<>((int) ((double) commentList.size() * 1.5));
        String old_created = null;
        String create;

        for (GStyleComment comment : commentList) {
            // Example: comments at day 1 10:00, day 1 11:00 and day 2 09:00 give [null, date(day
            // 1), c1, c2, date(day 2), c3], because the yyyyMMdd string changes only between c2
            // and c3.
            create = formatter.format(comment.created);

            // 日付
            if (!safe_equals(create, old_created)) {
                GStyleComment new_item = new GStyleComment();
                new_item.id = null;
                new_item.created = comment.created;

                list.add(new_item);

                old_created = create;
            }

            list.add(comment);
        }

        // Index 0 is the null header slot, so every comment position is 1 or higher.
        list.add(0, null);

        listItems.clear();
        listItems.addAll(list);

        // Liking is allowed only when this post is not already liked and was not posted by the
        // current user. The button and its label get the same state.
        btnLike.setEnabled(!GStyle.getInstance().is_like(getActivity(), item.id) && !safe_equals(GStyle.getInstance().get_my_id(getActivity()), item.user));
        btnLikeText.setEnabled(!GStyle.getInstance().is_like(getActivity(), item.id) && !safe_equals(GStyle.getInstance().get_my_id(getActivity()), item.user));

        adapter.notifyDataSetChanged();
    }

    static int compareByCreated(GStyleComment o1, GStyleComment o2) {
        return o1.created.compareTo(o2.created);
    }

    static boolean hasCommentId(GStyleComment comment) {
        return comment != null && comment.id != null;
    }

    @OnClick(R.id.btn_like)
    public void onLike() {
        // Does nothing until the post is known. The server's reply goes through afterSend in the
        // same way as a comment.
        if (item != null)
            GStyle.getInstance().post_like(getActivity(), item.id, this::onLikePosted);
    }

    private void onLikePosted(boolean success, GStyleComment result) {
        afterSend(result);
    }

    @OnClick(R.id.btn_comment)
    public void onShowCommentInput() {
        // Input opens only when the post is known and check_can_user_action allows it. The footer
        // menu is hidden while the chat bar is up.
        if (item != null && GStyle.getInstance().check_can_user_action(getActivity())) {
            paneFooterMenu.setVisibility(View.GONE);
            chatBar.show();
        }
    }

    private void onHideCommentInput() {
        paneFooterMenu.setVisibility(View.VISIBLE);
        chatBar.hide();
    }

    /**
     * The comment chosen as the reply target in onProfile. It stays set after sending.
     */
    GStyleComment toComment;

    void send(String text) {
        // A reply is sent only while the text still begins with "@" plus the target's user and a
        // space, e.g. "@abc hi" when toComment.user is "abc". If the user deletes that prefix, the
        // text goes out as a plain comment.
        if (toComment != null && text.startsWith("@" + toComment.user + " ")) {
            GStyle.getInstance().post_comment(getActivity(), item.id, text, toComment.id, toComment.user, this::onReplyPosted);
        } else {
            GStyle.getInstance().post_comment(getActivity(), item.id, text, this::onCommentPosted);
        }
    }

    private void onReplyPosted(boolean success, GStyleComment result) {
        afterSend(result);
    }

    private void onCommentPosted(boolean success, GStyleComment result) {
        afterSend(result);
    }

    /**
     * A null result leaves the input open with its text. Otherwise the bar is cleared and closed,
     * the new comment joins listItems, and bindData sorts it into place.
     */
    private void afterSend(GStyleComment result) {
        if (getView() == null || result == null)
            return;

        chatBar.clear();
        onHideCommentInput();

        listItems.add(result);

        bindData();

        // Delayed so the rebuilt rows are laid out before jumping to the last row. The
        // interstitial waits longer and checks that the fragment is still attached.
        list.postDelayed(() -> {
            list.setSelection(adapter.getCount() - 1);
        }, 100);

        list.postDelayed(() -> {
            if (getActivity() != null)
                MultiAdView.show_interstitial(getActivity(), "ad_interstitial_action_gstyle_message_after");
        }, 750);
    }

    void onProfile(final GStyleComment item) {
        // Tapping the current user's own comment opens the profile directly. Any other comment
        // offers a two-item choice: index 0 opens the profile, and the other choice prepares a
        // reply by prefilling "@user " and setting toComment.
        if (safe_equals(item.user, GStyle.getInstance().get_my_id(getActivity()))) {
            GStyleHelper.show_profile(this, item.user);
        } else {
            show_list_selector(getActivity(), item.nickname + "(" + item.user + ")", new String[]{_T("プロフィール"), _T("返信")}, (Integer result) -> {
                if (result == 0) {
                    GStyleHelper.show_profile(this, item.user);
                } else if (GStyle.getInstance().check_can_user_action(getActivity())) {
                    toComment = item;
                    chatBar.setText("@" + item.user + " ");
                    paneFooterMenu.setVisibility(View.GONE);
                    chatBar.show();
                }
            });
        }
    }

    /**
     * Builds a full-width 50dp button that pages in older comments when clicked.
     */
    protected View createHeaderView(ViewGroup parent) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-regular.ttf");

        Button headerView = new Button(getActivity());
        headerView.setTypeface(font);
        headerView.setText(_T("コメントをもっと表示"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        headerView.setTextColor(getResources().getColor(R.color.style_color_0));
        headerView.setBackgroundColor(getResources().getColor(R.color.style_bg_color));
        headerView.setGravity(Gravity.CENTER);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Shared.dp(50)));
        headerView.setOnClickListener(this::onShowAllClicked);

        return headerView;
    }

    void onShowAllClicked(View v) {
        loadMore();
    }

    PagingListResult.Type pagingState;

    protected void bindHeaderViewData(View headerView) {
        // The header is hidden once a load has reported EndOfData, because no older comments
        // remain.
        headerView.setVisibility(pagingState == PagingListResult.Type.EndOfData ? View.GONE : View.VISIBLE);
    }

    void loadMore() {
        // The first entry with an id is the oldest comment, because bindData keeps the list
        // sorted. It is sent as the paging anchor for older comments. With no real comments,
        // nothing is requested.
        List<GStyleComment> validItems = select(listItems, GStyleCommentListFragment::hasCommentIdForMore);

        if (!is_empty(validItems)) {
            String first_id = validItems.get(0).id;

            GStyle.getInstance().load_comment_list(getActivity(), item.id, first_id, null, (typeList, listResult) -> {
                onMoreLoaded(first_id, typeList, listResult);
            });
        }
    }

    /**
     * Same test as hasCommentId: it skips the null header and the date rows.
     */
    static boolean hasCommentIdForMore(GStyleComment item) {
        return item != null && item.id != null;
    }

    protected void onMoreLoaded(String firstId, PagingListResult.Type typeList, List<GStyleComment> listResult) {
        // Failed leaves all state untouched, so the header stays and the user can tap it again.
        // EndOfData is recorded in pagingState so that bindHeaderViewData hides the header.
        if (typeList == PagingListResult.Type.Failed)
            return;

        if (typeList == PagingListResult.Type.EndOfData)
            Toast.makeText(getActivity(), _T("リストの最後まで読み込みました"), Toast.LENGTH_SHORT).show();

        pagingState = typeList;

        // An empty page still refreshes the adapter so the header can hide.
        if (listResult.size() == 0)
            adapter.notifyDataSetChanged();
        else {
            listItems.addAll(listResult);
            bindData();

            // Returns to the comment that was oldest before the load. If it now sits at index 12,
            // selection goes to 11 (the row above it) and a smooth scroll to 10 shows part of the
            // newly loaded rows.
            final int index = LambdaUtil.index(listItems, item -> item != null && Shared.safe_equals(item.id, firstId));
            list.setSelection(index - 1);
            list.smoothScrollToPosition(Math.max(index - 2, 0));
        }
    }

    protected void loadNewComment() {
        if (getView() == null)
            return;

        List<GStyleComment> validItems = select(listItems, GStyleCommentListFragment::hasCommentIdForNew);

        if (!is_empty(validItems)) {
            // The last entry with an id is the newest comment, used as the anchor for fetching
            // anything newer.
            String last_id = validItems.get(validItems.size() - 1).id;

            GStyle.getInstance().load_comment_list(getActivity(), item.id, null, last_id, this::onNewCommentsLoaded);
        }
    }

    static boolean hasCommentIdForNew(GStyleComment item) {
        return item != null && item.id != null;
    }

    private void onNewCommentsLoaded(PagingListResult.Type typeList, List<GStyleComment> result) {
        if (getView() == null || is_empty(result))
            return;

        final int old_list_size = listItems.size();

        listItems.addAll(result);

        bindData();

        // Follows new comments only if the user was near the end. For example, with 20 rows before
        // the load, a first visible position above 15 scrolls to the bottom; otherwise the
        // position is kept.
        if (list.getFirstVisiblePosition() > old_list_size - 5) {
            list.postDelayed(this::scrollToBottom, 100);
        }
    }

    private void scrollToBottom() {
        // This check is needed because list becomes null once the views are unbound, which can
        // happen before the delayed call fires.
        if (list != null)
            list.setSelection(listItems.size() - 1);
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        // A generic title is used until the post is loaded.
        if (item == null)
            return new TitleBarChangeEvent(_T("Photo"));

        return new TitleBarChangeEvent(_T(item.nickname + "'s Photo"));
    }

    @Subscribe
    public void onTweetUpdatedEvent(GStyle.TweetUpdatedEvent event) {
        // Refreshes only for updates about this post, by fetching the comments newer than the last
        // one shown.
        if (item != null && safe_equals(item.id, event.tweet_id)) {
            loadNewComment();
        }
    }
}
