/*
 * Binds ProfileFragment's views into its fields and wires the OK and etc buttons to onOk and onEtc
 * through debounced listeners. unbind then nulls each field and removes both listeners. All
 * binding happens in the constructor, so an instance exists only in the bound state. unbind may
 * run only once.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.ad.RectangleView;
import jp.co.pridatro.chatnow2.R;

/**
 * Keeps the two views that received a click listener, so unbind can detach them.
 */
public class ProfileFragment$$ViewBinder$InnerUnbinder<T extends ProfileFragment> implements Unbinder {
	/**
	 * Non-null while bound; unbind sets it to null and uses that to catch a second call.
	 */
	protected T target;

	private View btnOkView;
	private View btnEtcView;

	/**
	 * findRequiredView fails when the layout lacks an id. Every listed view must exist in
	 * activity_profile.
	 */
	protected ProfileFragment$$ViewBinder$InnerUnbinder(final T target, final Finder finder, final Object source) {
		this.target = target;

		target.scroll_view = finder.findRequiredViewAsType(source, R.id.container, "field 'scroll_view'", ScrollView.class);

		View btnOkView = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onOk'");
		target.btn_ok = finder.castView(btnOkView, R.id.btn_ok, "field 'btn_ok'");
		this.btnOkView = btnOkView;
		// Clicks are debounced, so several clicks arriving together run onOk once.
		btnOkView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onOk(p0);
			}
		});

		View btnEtcView = finder.findRequiredView(source, R.id.btn_etc, "field 'btn_etc' and method 'onEtc'");
		target.btn_etc = finder.castView(btnEtcView, R.id.btn_etc, "field 'btn_etc'");
		this.btnEtcView = btnEtcView;
		btnEtcView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onEtc(p0);
			}
		});

		target.iv_photo = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
		target.txt_introduction = finder.findRequiredViewAsType(source, R.id.txt_introduction, "field 'txt_introduction'", TextView.class);
		target.txt_name = finder.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
		target.txt_age = finder.findRequiredViewAsType(source, R.id.txt_age, "field 'txt_age'", TextView.class);
		target.txt_id = finder.findRequiredViewAsType(source, R.id.txt_id, "field 'txt_id'", TextView.class);
		target.ad_rect = finder.findRequiredViewAsType(source, R.id.ad_rect, "field 'ad_rect'", RectangleView.class);
		target.ad_rect_before = finder.findRequiredViewAsType(source, R.id.ad_rect_before, "field 'ad_rect_before'", RectangleView.class);
		// findRequiredViewAsType also throws when the view exists but is not of the field's type,
		// here SimpleWebView.
		target.ext_web_view = finder.findRequiredViewAsType(source, R.id.web_view, "field 'ext_web_view'", SimpleWebView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;

		// A second unbind throws instead of silently succeeding.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target.scroll_view = null;
		target.btn_ok = null;
		target.btn_etc = null;
		target.iv_photo = null;
		target.txt_introduction = null;
		target.txt_name = null;
		target.txt_age = null;
		target.txt_id = null;
		target.ad_rect = null;
		target.ad_rect_before = null;
		target.ext_web_view = null;

		// The listeners captured target, so detaching them keeps the buttons from holding on to
		// the fragment after unbind.
		btnOkView.setOnClickListener(null);
		this.btnOkView = null;
		btnEtcView.setOnClickListener(null);
		this.btnEtcView = null;

		this.target = null;
	}
}
