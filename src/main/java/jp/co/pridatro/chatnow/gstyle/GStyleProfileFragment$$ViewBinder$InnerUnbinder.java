/*
 * Looks up each view of the profile layout in source and stores it in the matching field of
 * target, then attaches debounced click listeners that call target's handler methods; unbind()
 * undoes both. Lookups go through findRequiredView or findRequiredViewAsType, so a missing id or
 * wrong view type throws instead of leaving a field null. The views that carry listeners are also
 * kept in private fields so unbind() can detach them. unbind() may run only once, since a second
 * call finds target null and throws IllegalStateException.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class GStyleProfileFragment$$ViewBinder$InnerUnbinder<T extends GStyleProfileFragment> implements Unbinder {
    /**
     * Views that carry click listeners, kept so unbind() can remove those listeners; all are null
     * after unbind().
     */
    private View btnMainView;
    private View ivUserView;
    /**
     * Fragment whose fields are filled in; unbind() sets it to null, which is how a repeated
     * unbind() is detected.
     */
    protected T target;
    private View paneFriendsView;
    private View paneFollowersView;
    private View paneLikesView;
    private View panePostsView;

    protected GStyleProfileFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.paneTweetList = finder.findRequiredViewAsType(source, R.id.pane_tweet_list, "field 'paneTweetList'", LinearLayout.class);
        target.txtFriends = finder.findRequiredViewAsType(source, R.id.txt_friends, "field 'txtFriends'", TextView.class);
        // The untyped view is fetched first and cast separately because the same view is also
        // needed for the listener and for paneFriendsView.
        View view = finder.findRequiredView(source, R.id.pane_friends, "field 'paneFriends' and method 'onFriend'");
        target.paneFriends = (LinearLayout) finder.castView(view, R.id.pane_friends, "field 'paneFriends'");
        this.paneFriendsView = view;
        // DebouncingOnClickListener ignores a rapid repeat click, so a double tap on the pane
        // calls target.onFriend() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // This uses the constructor's target parameter, which stays set after unbind()
                // clears this.target, so removing the listener in unbind() is what stops these
                // calls.
                target.onFriend();
            }
        });
        target.txtFollowers = finder.findRequiredViewAsType(source, R.id.txt_followers, "field 'txtFollowers'", TextView.class);
        // Same pattern as paneFriends: fetch untyped, cast into the field, keep the view, attach a
        // debounced listener.
        view = finder.findRequiredView(source, R.id.pane_followers, "field 'paneFollowers' and method 'onFollowers'");
        target.paneFollowers = (LinearLayout) finder.castView(view, R.id.pane_followers, "field 'paneFollowers'");
        this.paneFollowersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onFollowers();
            }
        });
        target.txtLikes = finder.findRequiredViewAsType(source, R.id.txt_likes, "field 'txtLikes'", TextView.class);
        view = finder.findRequiredView(source, R.id.pane_likes, "field 'paneLikes' and method 'onLikes'");
        target.paneLikes = (LinearLayout) finder.castView(view, R.id.pane_likes, "field 'paneLikes'");
        this.paneLikesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLikes();
            }
        });
        target.txtPosts = finder.findRequiredViewAsType(source, R.id.txt_posts, "field 'txtPosts'", TextView.class);
        view = finder.findRequiredView(source, R.id.pane_posts, "field 'panePosts' and method 'onPosts'");
        target.panePosts = (LinearLayout) finder.castView(view, R.id.pane_posts, "field 'panePosts'");
        this.panePostsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPosts();
            }
        });
        // The user image is both a bound field and a click target, so it follows the listener
        // pattern rather than findRequiredViewAsType.
        view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser' and method 'onPhoto'");
        target.ivUser = (ImageView) finder.castView(view, R.id.iv_user, "field 'ivUser'");
        this.ivUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onPhoto();
            }
        });
        target.txtNickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
        target.txtId = finder.findRequiredViewAsType(source, R.id.txt_id, "field 'txtId'", TextView.class);
        target.txtLocation = finder.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
        target.txtGender = finder.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_main, "field 'btnMain' and method 'onMain'");
        // btnMain is a plain View field, so the untyped view is stored directly with no castView
        // step.
        target.btnMain = view;
        this.btnMainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onMain();
            }
        });
        // The button's inner image and text are looked up separately from btnMain and have no
        // listeners.
        target.btnMainImage = finder.findRequiredViewAsType(source, R.id.btn_main_image, "field 'btnMainImage'", ImageView.class);
        target.btnMainText = finder.findRequiredViewAsType(source, R.id.btn_main_text, "field 'btnMainText'", TextView.class);
        target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.ivBg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    }

    public void unbind() {
        // Read into a local so the null check and all the clearing below use one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Field references are cleared first so the fragment stops pointing at views from the
        // detached layout.
        target.paneTweetList = null;
        target.txtFriends = null;
        target.paneFriends = null;
        target.txtFollowers = null;
        target.paneFollowers = null;
        target.txtLikes = null;
        target.paneLikes = null;
        target.txtPosts = null;
        target.panePosts = null;
        target.ivUser = null;
        target.txtNickname = null;
        target.txtId = null;
        target.txtLocation = null;
        target.txtGender = null;
        target.btnMain = null;
        target.btnMainImage = null;
        target.btnMainText = null;
        target.emptyView = null;
        target.scrollView = null;
        target.ivBg = null;
        // Each listener is removed before its view reference is dropped, because after that the
        // view could no longer be reached to clear it, and a kept listener would still call into
        // the fragment.
        this.paneFriendsView.setOnClickListener(null);
        this.paneFriendsView = null;
        this.paneFollowersView.setOnClickListener(null);
        this.paneFollowersView = null;
        this.paneLikesView.setOnClickListener(null);
        this.paneLikesView = null;
        this.panePostsView.setOnClickListener(null);
        this.panePostsView = null;
        this.ivUserView.setOnClickListener(null);
        this.ivUserView = null;
        this.btnMainView.setOnClickListener(null);
        this.btnMainView = null;
        // Cleared last; this null marks the binder as spent so a second unbind() throws instead of
        // hitting null view fields.
        this.target = null;
    }
}
