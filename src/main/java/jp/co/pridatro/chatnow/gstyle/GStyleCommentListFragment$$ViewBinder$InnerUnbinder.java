/*
 * Binds a GStyleCommentListFragment once, in the constructor, and is released by a single unbind
 * call; a second call throws. The two clickable views are also kept in private fields. unbind
 * nulls the target's fields before it detaches the listeners, and it still needs those views at
 * that point.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.ChatBar;
import jp.co.pridatro.chatnow2.R;

/**
 * Fills the comment list's view fields and the like/comment click handlers from one layout source,
 * and undoes both in unbind.
 */
public class GStyleCommentListFragment$$ViewBinder$InnerUnbinder<T extends GStyleCommentListFragment> implements Unbinder {
    private View btnLikeView;
    private View btnCommentView;
    protected T target;

    /**
     * Each required lookup throws if the id is missing from source. The text string names the
     * field and method for that error.
     */
    protected GStyleCommentListFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.list = finder.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        View view = finder.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'onLike'");
        target.btnLike = view;
        this.btnLikeView = view;
        // ButterKnife's debouncing listener drops a click that arrives before it re-enables itself
        // on the main thread's next turn.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLike();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'btnComment' and method 'onShowCommentInput'");
        target.btnComment = view;
        this.btnCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShowCommentInput();
            }
        });
        target.btnLikeText = finder.findRequiredViewAsType(source, R.id.btn_like_text, "field 'btnLikeText'", TextView.class);
        target.btnCommentText = finder.findRequiredViewAsType(source, R.id.btn_comment_text, "field 'btnCommentText'", TextView.class);
        target.chatBar = finder.findRequiredViewAsType(source, R.id.chat_bar, "field 'chatBar'", ChatBar.class);
        target.paneFooterMenu = finder.findRequiredViewAsType(source, R.id.pane_footer_menu, "field 'paneFooterMenu'", LinearLayout.class);
    }

    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.list = null;
        target.btnLike = null;
        target.btnComment = null;
        target.btnLikeText = null;
        target.btnCommentText = null;
        target.chatBar = null;
        target.paneFooterMenu = null;
        // Listeners are removed because each one holds the target.
        this.btnLikeView.setOnClickListener(null);
        this.btnLikeView = null;
        this.btnCommentView.setOnClickListener(null);
        this.btnCommentView = null;
        // Cleared last; a null target is what marks this binding as spent.
        this.target = null;
    }
}
