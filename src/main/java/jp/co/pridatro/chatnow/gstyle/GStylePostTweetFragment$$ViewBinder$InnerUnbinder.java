/*
 * Binds a GStylePostTweetFragment's photo, message, tag and category views and its OK and category
 * taps in the constructor, then clears them in a single unbind; a second unbind throws. The OK and
 * category views are also kept privately, so their listeners can be detached after the target's
 * fields are nulled.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.gstyle.ui.GStyleSaveButton;
import jp.co.pridatro.chatnow.gstyle.ui.GStyleTagInputView;
import jp.co.pridatro.chatnow2.R;

/**
 * Fills the post screen's view fields and the OK/category click handlers from one layout source,
 * and undoes both in unbind.
 */
public class GStylePostTweetFragment$$ViewBinder$InnerUnbinder<T extends GStylePostTweetFragment> implements Unbinder {
    private View btnOkView;
    private View txtCategoryView;
    protected T target;

    protected GStylePostTweetFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.txtMessage = finder.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", EditText.class);
        // btnOk and txtCategory are first fetched as plain views, because that same view gets the
        // listener. castView then throws if the layout's view is not the declared type, for
        // example if btn_ok is not a GStyleSaveButton.
        View view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onOk'");
        target.btnOk = (GStyleSaveButton) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
        this.btnOkView = view;
        // Debounced as in the comment list binder: a click that arrives before the listener
        // re-enables itself on the main thread's next turn is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onOk();
            }
        });
        target.txtTag = finder.findRequiredViewAsType(source, R.id.txt_tag, "field 'txtTag'", GStyleTagInputView.class);
        view = finder.findRequiredView(source, R.id.txt_category, "field 'txtCategory' and method 'onCategory'");
        target.txtCategory = (TextView) finder.castView(view, R.id.txt_category, "field 'txtCategory'");
        this.txtCategoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCategory();
            }
        });
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached on a second unbind, after target has been nulled below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ivPhoto = null;
        target.txtMessage = null;
        target.btnOk = null;
        target.txtTag = null;
        target.txtCategory = null;
        // Listeners are removed because each one holds the target.
        this.btnOkView.setOnClickListener(null);
        this.btnOkView = null;
        this.txtCategoryView.setOnClickListener(null);
        this.txtCategoryView = null;
        // Nulled last; this is the value the check at the top of unbind reads.
        this.target = null;
    }
}
