/*
 * Shows one user's profile: follow counts, name, id, location or special title, gender, a blurred
 * header image, a cropped avatar, and a grid of up to eight post thumbnails. onActive decides
 * whether to fetch the profile through GStyle. onProfileLoaded stores the result in item and calls
 * setDataReady, which fires the listener registered in onCreate, and that listener calls bindData.
 * The main button and the title-bar menu change by case: on your own profile they edit the profile
 * or post, and on another user's profile they follow, report or block. Event-bus subscriptions
 * clear the cached profile after an edit and hold a picked photo until the post screen can be
 * pushed.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import java.io.File;
import java.util.ArrayList;

import jp.co.pridatro.chatnow.AppHelper;
import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow.TitleBar;
import jp.co.pridatro.chatnow.event.ImageSelectedEvent;
import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleTweetPopupView;
import jp.co.pridatro.chatnow.ui.DataFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.GStyle;
import jp.co.pridatro.gyarurudata.data.GStyleTweet;
import jp.co.pridatro.gyarurudata.data.GStyleUser;

import org.ixvetec.common.Data;
import org.ixvetec.common.Events;
import org.ixvetec.common.Shared;
import org.ixvetec.common.UI;
import org.ixvetec.common.result.BoolResult;

/**
 * Most widgets are filled only after item is loaded, so each click handler that reads item first
 * checks it for null.
 */
public class GStyleProfileFragment extends DataFragment {
    @BindView(R.id.pane_followers)
    LinearLayout paneFollowers;
    @BindView(R.id.pane_friends)
    LinearLayout paneFriends;
    @BindView(R.id.pane_likes)
    LinearLayout paneLikes;
    @BindView(R.id.pane_posts)
    LinearLayout panePosts;
    @BindView(R.id.pane_tweet_list)
    LinearLayout paneTweetList;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.txt_friends)
    TextView txtFriends;
    @BindView(R.id.txt_followers)
    TextView txtFollowers;
    @BindView(R.id.txt_likes)
    TextView txtLikes;
    @BindView(R.id.txt_posts)
    TextView txtPosts;
    @BindView(R.id.txt_nickname)
    TextView txtNickname;
    @BindView(R.id.txt_id)
    TextView txtId;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.btn_main_text)
    TextView btnMainText;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.btn_main)
    View btnMain;
    @BindView(R.id.btn_main_image)
    ImageView btnMainImage;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Stays null until onProfileLoaded sets it, and is set back to null by onProfileUpdated; with
     * item null, the next onActive loads the profile again instead of only rebinding.
     */
    GStyleUser item;

    /**
     * Holds a photo from an image-selected event until showPostTweetIfNeeded uses it once and
     * clears it.
     */
    File post_file = null;

    /**
     * Set by onProfileUpdated so the next bindData removes both photo URLs from the image loader's
     * memory and disk caches; without that, an edited photo at the same URL could still show the
     * old cached image.
     */
    boolean isProfileUpdated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // bindData runs once onProfileLoaded calls setDataReady, so widgets are filled only after
        // item exists.
        addDataReadyListener(()->{
            bindData();
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering with the bus lets the @Subscribe methods below receive events; it is skipped
        // when the fragment is not attached.
        if(getActivity() != null){
            Events.getInstance().register(this);
        }
    }

    @Override
    public void onActive(){
        super.onActive();
        // Your own profile with no profile created yet has nothing to load, so only the create
        // button is set up; the return also skips the pending-post check and the ad setup.
        // Otherwise a missing item is loaded, and an existing item is rebound directly.
        if(item == null) {
            if (isMyProfile() && GStyle.getInstance().has_profile(getActivity()) == false) {
                updateBtnMain();
                return;
            }else{
                load();
            }
        }else{
            bindData();
        }
        // Picks up a photo chosen while this fragment was not active, after the profile branch
        // above has run.
        showPostTweetIfNeeded();
        Events.getInstance().fire(new MultiAdView.InitSpecialAdEvent());
        setupSpecialAd();
    }

    /**
     * Uses the loaded user's special-ad URL and image, or passes nulls when the user has none.
     * With no item yet, it registers itself as a data-ready listener so it runs again after the
     * load.
     */
    void setupSpecialAd(){
        if(item != null) {
            if (item.special_ads != null) {
                AppHelper.setup_special_ad(getActivity(), item.special_ads.style_profile_url, item.special_ads.style_profile_image);
            } else {
                AppHelper.setup_special_ad(getActivity(), null, null);
            }
        }else{
            addDataReadyListener(this::setupSpecialAd);
        }
    }
    private void load(){
        GStyle.getInstance().load_profile(getActivity(), getTargetId(), this::onProfileLoaded);
    }

    /**
     * The success flag is not read; only a null user counts as failure.
     */
    void onProfileLoaded(boolean success, GStyleUser item){
        if(getActivity() != null) {
            if (item == null) {
                // With no user to show, the fragment removes itself from the stack.
                pop_fragment();
            } else {
                this.item = item;
                // With no posts, the tweet list is reduced to just the empty view before binding,
                // so bindData only needs to make that view visible.
                if (Shared.is_empty(this.item.items)) {
                    paneTweetList.removeAllViews();
                    paneTweetList.addView(emptyView);
                }
                setDataReady();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, pairing with the registration in onResume.
        Events.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_style_profile, container, false);
        // Binding here makes every @BindView field usable; bindData must not touch them before
        // this point.
        unbinder = ButterKnife.bind(this, rootView);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/mplus-1p-light.ttf");
        txtFriends.setTypeface(tf);
        txtFollowers.setTypeface(tf);
        txtLikes.setTypeface(tf);
        txtPosts.setTypeface(tf);
        txtNickname.setTypeface(tf);
        txtId.setTypeface(tf);
        txtLocation.setTypeface(tf);
        txtGender.setTypeface(tf);
        btnMainText.setTypeface(tf);
        // Both parts of the main button stay hidden until updateBtnMain chooses one of them.
        btnMainText.setVisibility(View.GONE);
        btnMainImage.setVisibility(View.GONE);

        // A cropped loading placeholder shows until the real avatar arrives in bindData.
        ivUser.setImageBitmap(UI.getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.loading)));

        // Covers a profile that was loaded before this view existed: bindData would have returned
        // early then, so the view is filled here.
        if(item != null){
            bindData();
        }
        return rootView;
    }

    private void bindData() {
        // The data-ready listener can fire before onCreateView or after the view is gone; with no
        // view, binding is skipped and onCreateView binds later.
        if(getView() == null){
            return;
        }

        if(isProfileUpdated){
            // Both the full photo and the small photo are removed from the caches, and empty URLs
            // are skipped.
            String[] uris = new String[]{item.photo_url, item.photo_url_small};
            for (String uri : uris) {
                if(Shared.is_not_empty(uri)) {
                    MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
                    DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
                }
            }

            isProfileUpdated = false;
        }

        txtFriends.setText(GStyleHelper.to_num_str(item.friends));
        txtFollowers.setText(GStyleHelper.to_num_str(item.followers));
        txtLikes.setText(GStyleHelper.to_num_str(item.likes));
        txtPosts.setText(GStyleHelper.to_num_str(item.tweets));
        txtNickname.setText(item.nickname);
        txtId.setText(item.id);
        // The special title replaces the location only when the feature is on and the title text
        // is non-empty; it gets a fixed symbol as a prefix.
        if(AppHelper.is_special_user_enabled(getActivity()) && item.special != null && Shared.is_not_empty(item.special.title_text)){
            txtLocation.setText("\ud83c\udf1f" + item.special.title_text);
        }else{
            txtLocation.setText(item.location);
        }

        // Only a lower-cased value starting with "f" shows Female. For example, "Female" or "f"
        // gives Female, while "male", "x" or "" gives Male.
        boolean ismale = Shared.OR(item.gender,"").toLowerCase().startsWith("f") == false;
        txtGender.setText(ismale ? "Male" : "Female");

        // One options object serves the header, the avatar and every grid cell. RGB_565 stores 2
        // bytes per pixel instead of 4, and images are cached on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                 .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(false).resetViewBeforeLoading(true).build();

        if(Shared.is_not_empty(item.photo_url)) {
            // loadImage is not tied to a view, so the callback itself puts a blurred copy, made by
            // UI.blur_method2 with 60, into the header.
            ImageLoader.getInstance().loadImage(item.photo_url, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        ivBg.setImageBitmap(UI.blur_method2(loadedImage, getActivity(), 60));
                    }
                }
            });
        }
        if(Shared.is_not_empty(item.photo_url_small)) {
            ImageLoader.getInstance().loadImage(item.photo_url_small, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The avatar is scaled to 120×120 before cropping, the same crop that the
                        // placeholder used.
                        ivUser.setImageBitmap(UI.getCroppedBitmap(UI.resizeBitmap(loadedImage, 120, 120)));
                    }
                }
            });
        }

        // With no posts, both backgrounds switch to style_bg_color and the empty view that
        // onProfileLoaded placed in the list is shown.
        if(Shared.is_empty(item.items)){
            paneTweetList.setBackgroundColor(getResources().getColor(R.color.style_bg_color));
            scrollView.setBackgroundColor(getResources().getColor(R.color.style_bg_color));
            emptyView.setVisibility(View.VISIBLE);
        }else{
            // Clearing first keeps a rebind from stacking a second copy of the grid, and it also
            // removes the empty view.
            paneTweetList.removeAllViews();
            paneTweetList.setBackgroundColor(getResources().getColor(R.color.style_color_0));
            scrollView.setBackgroundColor(getResources().getColor(R.color.style_color_0));
            emptyView.setVisibility(View.GONE);

            // at most 8 posts in rows of three; a full list gets a "more" cell as the ninth
            if(item.items.size() > 8){
                // This replaces the list stored on item, not just the local view of it; for
                // example, 12 posts become the first 8 and stay that way on item.
                item.items = new ArrayList<GStyleTweet>(item.items.subList(0, 8));
            }

            // count ends equal to the number of thumbnails added, from 1 to 8, and the code after
            // the loop uses it to decide on the "more" cell.
            int count = 0;
            LinearLayout lineLayout = null;
            for(GStyleTweet tweet_item : item.items){
                // A row is opened only when none is open; it is closed again once it holds three
                // children.
                if(lineLayout == null){
                    lineLayout = new LinearLayout(getActivity());
                    lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    paneTweetList.addView(lineLayout);
                }

                // Width 0 with weight 1 makes the cells in a row share its width equally, one
                // third each.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.weight = 1;

                ImageView iv = new ImageView(getActivity());
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(layoutParam);
                iv.setClickable(true);

                iv.setOnClickListener((view)->{onTweetClick(tweet_item, view);});

                // Margins depend on the cell's position: first is left 5 and right 3 dp, middle is
                // 2 and 3, last is 2 and 5, all with top 5. For example, each gap between cells is
                // 3 + 2 = 5 dp, the same as the outer edges.
                if(lineLayout.getChildCount() == 0){
                    layoutParam.leftMargin = Shared.dp(5);
                    layoutParam.rightMargin = Shared.dp(3);
                    layoutParam.topMargin = Shared.dp(5);
                }else if(lineLayout.getChildCount() == 1){
                    layoutParam.leftMargin = Shared.dp(2);
                    layoutParam.rightMargin = Shared.dp(3);
                    layoutParam.topMargin = Shared.dp(5);
                }else{
                    layoutParam.leftMargin = Shared.dp(2);
                    layoutParam.rightMargin = Shared.dp(5);
                    layoutParam.topMargin = Shared.dp(5);
                }
                lineLayout.addView(iv);

                // Each thumbnail loads directly into its own cell with the shared options.
                ImageLoader.getInstance().displayImage(tweet_item.photo_url_small, iv, options);

                count++;
                // Setting the row to null here makes the next post open a new row.
                if(lineLayout.getChildCount() == 3){
                    lineLayout = null;
                }
            }

            // A row is still open only when count is not a multiple of 3. For 8 posts the rows
            // hold 3, 3 and 2, so the last row is open; for 6 posts none is.
            if(lineLayout != null){

                // Eight thumbnails leave one free slot, which becomes the "more" cell. This also
                // happens when the user had exactly 8 posts, not only when the list was cut down.
                if(count == 8) {
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParam.weight = 1;

                    ImageView iv = new ImageView(getActivity());
                    iv.setAdjustViewBounds(true);
                    // MATCH_PARENT height and CENTER scaling let this cell take the row height set
                    // by its thumbnails and show the icon unscaled in the middle.
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setLayoutParams(layoutParam);
                    iv.setImageResource(R.drawable.style_more_post);
                    iv.setBackgroundColor(Color.parseColor("#2b2b2b"));
                    iv.setClickable(true);

                    iv.setOnClickListener((view)->{onMoreTweetsClick(view);});

                    // Uses the same margins as any third cell, so it lines up with the rows above.
                    layoutParam.leftMargin = Shared.dp(2);
                    layoutParam.rightMargin = Shared.dp(5);
                    layoutParam.topMargin = Shared.dp(5);

                    lineLayout.addView(iv);
                }else{
                    // Blank fillers keep the three-way weight split, so the last row's thumbnails
                    // stay one third wide. For example, 4 posts leave one thumbnail in the second
                    // row, and 2 fillers are added.
                    while(lineLayout.getChildCount() != 3){
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParam.weight = 1;
                        ImageView iv = new ImageView(getActivity());
                        iv.setAdjustViewBounds(true);
                        iv.setLayoutParams(layoutParam);
                        lineLayout.addView(iv);
                    }
                }
            }
        }

        // The main button is refreshed each time the profile is bound.
        updateBtnMain();
    }

    void onTweetClick(GStyleTweet item, View view){
        GStyleHelper.show_photo_detail(this, item.id);
    }

    void onMoreTweetsClick(View view){
        GStyleHelper.show_owner_tweet_list(this, item);
    }

    /**
     * Uses the "id" argument, or your own id when it is missing; the fragment must be created with
     * an arguments bundle.
     */
    private String getTargetId(){
        return Shared.OR(getArguments().getString("id"), GStyle.getInstance().get_my_id(Data.getInstance().getContext()));
    }

    private boolean isMyProfile(){
        // True when there is no target id at all, or when the target matches your own id.
        return getTargetId() == null || Shared.safe_equals(GStyle.getInstance().get_my_id(Data.getInstance().getContext()), getTargetId());
    }

    @OnClick(R.id.pane_friends)
    public void onFriend(){
        if(item != null) {
            GStyleHelper.show_friend_user_list(this, item);
        }
    }

    @OnClick(R.id.pane_followers)
    public void onFollowers(){
        if(item != null) {
            GStyleHelper.show_follower_user_list(this, item);
        }
    }

    @OnClick(R.id.pane_likes)
    public void onLikes(){
        if(item != null) {
            GStyleHelper.show_like_tweet_list(this, item);
        }
    }

    @OnClick(R.id.pane_posts)
    public void onPosts(){
        if(item != null) {
            GStyleHelper.show_owner_tweet_list(this, item);
        }
    }

    @OnClick(R.id.iv_user)
    public void onPhoto(){
        // Tapping the avatar edits the profile only on your own profile; on others it does
        // nothing.
        if(isMyProfile()){
            onEditProfile();
        }
    }

    @OnClick(R.id.btn_main)
    public void onMain(){
        // Own profile: post when a profile exists, otherwise create one. Other user: toggle
        // following.
        if(isMyProfile()) {
            if (GStyle.getInstance().has_profile(getActivity())) {
                onPostTweet();
            } else {
                onEditProfile();
            }
        }else{
            GStyle.getInstance().toggle_follow(getActivity(), getTargetId(), this::onFollowToggled);
        }
    }

    void onFollowToggled(boolean success){
        // Redraws from GStyle's follow state without reading success, so a failed toggle leaves
        // the button showing the unchanged state.
        updateBtnMain();
    }

    /**
     * caption stays null only on your own profile once it exists; that case shows the image part
     * on a plain background. Every other case shows a text caption with a pressed-state background
     * and an icon.
     */
    private void updateBtnMain(){
        btnMain.setVisibility(View.VISIBLE);
        String caption = null;
        // ionicons glyph code point for the button icon
        int code = 0;
        // Own profile without a profile gets a create caption; another user's caption depends on
        // is_follow.
        if(isMyProfile()){
            if(GStyle.getInstance().has_profile(getActivity()) == false){
                caption = Shared._T("プロフィールを作成");
                code = 62143;
            }
        }else{
            boolean follow = GStyle.getInstance().is_follow(getActivity(), getTargetId());
            if(follow){
                caption = Shared._T("Follow解除");
                code = 62013;
            }else{
                caption = Shared._T("Follow");
                code = 62012;
            }
        }
        if(caption == null){
            btnMainText.setVisibility(View.GONE);
            btnMainImage.setVisibility(View.VISIBLE);
            btnMain.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.style_color_0)));
        }else {
            btnMainText.setVisibility(View.VISIBLE);
            btnMainImage.setVisibility(View.GONE);
            btnMain.setBackgroundDrawable(UI.createStateListDrawable(getActivity().getResources(),
                    getResources().getColor(R.color.style_color_0),
                    getResources().getColor(R.color.style_color_1),
                    getResources().getColor(R.color.style_color_1)
            ));
            btnMainText.setText(caption);
            // The icon font is read from assets on every call.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/ionicons.ttf");
            // The glyph is drawn as the left compound drawable in three states, using
            // style_bg_color at full, half and one-fifth alpha.
            btnMainText.setCompoundDrawables(UI.createStateListDrawable(getActivity().getResources(),
                    Character.toString((char) code),
                    tf,
                    Shared.dp(30),
                    getResources().getColor(R.color.style_bg_color),
                    UI.setAlpha(getResources().getColor(R.color.style_bg_color), 0.5f),
                    UI.setAlpha(getResources().getColor(R.color.style_bg_color), 0.2f)
            ), null, null, null);
        }
    }

    void onEditProfile(){
        push_fragment(GStyleProfileEditFragment.class, null);
    }

    @Subscribe
    public void onProfileUpdated(GStyle.ProfileUpdatedEvent event){
        // Only your own profile reacts: the data is marked not ready, the user is dropped, and the
        // cache flag is set, so the next onActive reloads and rebinds with fresh photos.
        if(isMyProfile()) {
            setDataNotReady();;
            item = null;
            isProfileUpdated = true;
        }
    }

    @Override
    protected void dispose(){
    }

    private void onPostTweet(){
        GStyleTweetPopupView.show(getActivity());
    }

    @Subscribe
    public void onImageSelectedEvent(ImageSelectedEvent event){
        // Only photos picked for a style post are accepted. showPostTweetIfNeeded is handed to
        // setOnReady, and onActive also calls it; because the file is cleared on use, only one
        // post screen is pushed.
        if(event.id == R.id.photo_request_style_tweet) {
            this.post_file = event.file;
            setOnReady(this::showPostTweetIfNeeded);
        }
    }

    void showPostTweetIfNeeded(){
        // The file travels as a serializable extra under "file" to the post screen. Clearing it
        // afterward keeps a later onActive from pushing the screen again.
        if(post_file != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("file", post_file);
            push_next_fragment(GStylePostTweetFragment.class, bundle);
            post_file = null;
        }
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo(){
        String title = null;
        // The title changes for your own profile; both titles use the same "more" header button.
        if(isMyProfile()){
            title = Shared._T("My Profile");
        }else{
            title = Shared._T("Profile");
        }
        return new TitleBarChangeEvent(title, R.drawable.header_btn_more);
    }

    @Subscribe
    public void onTitleBarRightButtonClickEvent(TitleBar.RightButtonClickEvent event){
        // The bus delivers this click to every subscriber, so only a fragment whose class name
        // matches the event reacts.
        if(event.fragmentName.equals(getClass().getName())){
            if(isMyProfile()){
                ArrayList<Shared.ListCommand> lists = new ArrayList<Shared.ListCommand>();
                lists.add(new Shared.ListCommand(Shared._T("プロフィール編集"), this::onEditProfile));
                // The block-list entry is left out only when getTargetId returns null, which
                // happens when both the argument and your own id are missing.
                if(getTargetId() != null) {
                    lists.add(new Shared.ListCommand(Shared._T("ブロック一覧"), this::onBlockListClick));
                }
                lists.add(new Shared.ListCommand(Shared._T("利用規約"), ()->{AppHelper.show_terms(this);}));
                lists.add(new Shared.ListCommand(Shared._T("ヘルプ"), ()->{AppHelper.show_help(this);}));
                lists.add(new Shared.ListCommand(Shared._T("ともだちに紹介する"), ()->{AppHelper.show_invite();}));
                Shared.show_list_selector(getActivity(),lists);
            }else if(item != null){
                Shared.show_list_selector(getActivity(), new Shared.ListCommand[]{
                        new Shared.ListCommand(GStyle.getInstance().is_follow(getActivity(), item.id) ? Shared._T("フォロー解除") : Shared._T("フォローする"), this::onToggleFollow)
                        ,new Shared.ListCommand(Shared._T("通報する"), this::onReportClick)
                        ,new Shared.ListCommand(GStyle.getInstance().is_block(getActivity(), item.id) ? Shared._T("ブロック解除する") :  Shared._T("ブロックする"), this::onBlockClick)
                });
            }
        }
    }

    void onBlockListClick(){
        GStyleHelper.show_block_user_list(this);
    }

    void onToggleFollow(){
        // The result goes to the static onFollowResult, which does nothing, so the main button is
        // not redrawn from this path.
        GStyle.getInstance().toggle_follow(getActivity(), item.id, GStyleProfileFragment::onFollowResult);
    }

    static void onFollowResult(boolean success){

    }

    void onReportClick(){
        GStyleHelper.show_report(getActivity(), this.item.id, null);
    }

    void onBlockClick(){
        onBlock();
    }

    private void onBlock(){
        BoolResult callback_simple = this::onBlockResult;
        // Unblocking happens at once; blocking first asks for confirmation. Both report through
        // onBlockResult.
        if(GStyle.getInstance().is_block(getActivity(), item.id)){
            GStyle.getInstance().toggle_block(getActivity(), item.id, callback_simple);
        }else{
            Shared.show_conform(getActivity(),
                    Shared._T("このユーザーをブロックする"),
                    Shared._T("ブロックしたユーザから今後新規にコメントが来る事はありません。"),
                    ()->{onBlockConfirmed(callback_simple);}, true);
        }
    }

    void onBlockResult(boolean success){
        if(success){
            // Reads the block state after the toggle to choose the message; when success is false,
            // no message is shown.
            if(GStyle.getInstance().is_block(getActivity(), item.id)){
                Toast.makeText(getActivity(), Shared._T("ブロックしました"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), Shared._T("ブロック解除しました"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    void onBlockConfirmed(BoolResult callback){
        // Runs only from the confirmation dialog, and passes on the callback built in onBlock.
        GStyle.getInstance().toggle_block(getActivity(), item.id, callback);
    }
}
