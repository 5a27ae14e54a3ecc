/*
 * Looks up the fragment's required views by id, stores them in its fields, and attaches debounced
 * click listeners that call onTitle, onBack and onEtc. Calling unbind later clears both the fields
 * and the listeners. The three clickable views are also kept here, so unbind can detach their
 * listeners after the fragment's own fields are nulled.
 */
package jp.co.pridatro.chatnow.news;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class NewsBrowserFragment$$ViewBinder$InnerUnbinder<T extends NewsBrowserFragment> implements Unbinder {
    protected T target;
    private View txtTitleView;
    private View btnBackView;
    private View btnEtcView;
    protected NewsBrowserFragment$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.web_view = finder.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
        target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        View view;
        // findRequiredView throws if the id is missing from the layout. The message names both the
        // field and the click method that depend on it.
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txt_title' and method 'onTitle'");
        target.txt_title = (TextView) finder.castView(view, R.id.txt_title, "field 'txt_title'");
        txtTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) { target.onTitle(); }
        });

        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
        target.btn_back = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) { target.onBack(); }
        });

        view = finder.findRequiredView(source, R.id.btn_etc, "field 'btn_etc' and method 'onEtc'");
        target.btn_etc = (ImageButton) finder.castView(view, R.id.btn_etc, "field 'btn_etc'");
        btnEtcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // onEtc receives the clicked view so its popup menu can be anchored to the button.
            @Override public void doClick(View p0) { target.onEtc(p0); }
        });

    }

    @Override public void unbind() {
        T target = this.target;
        // target also serves as the bound flag, so a second unbind call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.web_view = null;
        target.refresh = null;
        target.txt_title = null;
        target.btn_back = null;
        target.btn_etc = null;

        // Removing the listeners means the views no longer call back into the fragment after
        // unbinding.
        txtTitleView.setOnClickListener(null);
        txtTitleView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnEtcView.setOnClickListener(null);
        btnEtcView = null;

        this.target = null;
    }
}
