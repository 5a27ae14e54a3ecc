/*
 * Binds one list row's photo, text views and follow and notify buttons onto a Cell holder, and
 * wires both buttons to the holder's onFollow and onNotify handlers. Every view is required, so a
 * row layout missing any of these ids fails at bind time. unbind nulls the holder's fields,
 * detaches both click listeners and marks the binding as cleared.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.gstyle.ui.GStyleSimpleButton;
import jp.co.pridatro.chatnow2.R;

@SuppressWarnings("rawtypes")
public class GStyleUserListFragment$Cell$$ViewBinder$InnerUnbinder<T extends GStyleUserListFragment.Cell> implements Unbinder {
    protected T target;

    private View followView;

    private View notifyView;

    protected GStyleUserListFragment$Cell$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtInfo = finder.findRequiredViewAsType(source, R.id.txt_info, "field 'txtInfo'", TextView.class);
        target.txtCountIcon = finder.findRequiredViewAsType(source, R.id.txt_count_icon, "field 'txtCountIcon'", TextView.class);
        target.txtCount = finder.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
        view = finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onFollow'");
        target.btnFollow = finder.castView(view, R.id.btn_follow, "field 'btnFollow'");
        // The raw button views are kept so unbind can remove their listeners independently of the
        // holder's fields.
        followView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // does not send two follow toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onFollow();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_notify, "field 'btnNotify' and method 'onNotify'");
        target.btnNotify = finder.castView(view, R.id.btn_notify, "field 'btnNotify'");
        notifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.onNotify();
            }
        });
    }

    @Override public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivPhoto = null;
        target.txtTitle = null;
        target.txtInfo = null;
        target.txtCountIcon = null;
        target.txtCount = null;
        target.btnFollow = null;
        target.btnNotify = null;

        followView.setOnClickListener(null);
        followView = null;

        notifyView.setOnClickListener(null);
        notifyView = null;

        this.target = null;
    }
}
