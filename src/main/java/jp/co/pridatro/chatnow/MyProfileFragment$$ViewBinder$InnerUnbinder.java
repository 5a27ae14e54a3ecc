/*
 * Binds MyProfileFragment's layout views into its fields, routes clicks on six views to the
 * fragment's handlers, and undoes all of this on unbind. The constructor looks up each view in
 * source through the Finder, assigns the views the fragment keeps, and attaches
 * DebouncingOnClickListener instances that call onBirthDay, onAttr, onPhoto or onSave on target.
 * Every view that gets a listener is also held in a private field, so unbind can detach the
 * listener later. unbind works only once: after it, target is null and a second call throws
 * IllegalStateException.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class MyProfileFragment$$ViewBinder$InnerUnbinder<T extends MyProfileFragment> implements Unbinder {
	protected T target;

	/**
	 * These six fields hold the clickable views so unbind can clear their listeners; pane_photo,
	 * pane_birthday and btn_ok are held only here because the fragment has no field for them.
	 */
	private View txtBirthdayView;
	private View paneAttrView;
	private View txtAttrView;
	private View panePhotoView;
	private View paneBirthdayView;
	private View btnOkView;

	protected MyProfileFragment$$ViewBinder$InnerUnbinder(final T target, final Finder finder, final Object source) {
		this.target = target;

		// Each required lookup fails if the id is missing from source, and the description string
		// names the binding in that failure.
		target.pane_name = finder.findRequiredView(source, R.id.pane_name, "field 'pane_name'");
		target.pane_nickname = finder.findRequiredView(source, R.id.pane_nickname, "field 'pane_nickname'");
		target.txt_nickname = finder.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", EditText.class);
		target.txt_lastname = finder.findRequiredViewAsType(source, R.id.txt_lastname, "field 'txt_lastname'", EditText.class);
		target.txt_firstname = finder.findRequiredViewAsType(source, R.id.txt_firstname, "field 'txt_firstname'", EditText.class);
		target.txt_introduction = finder.findRequiredViewAsType(source, R.id.txt_introduction, "field 'txt_introduction'", EditText.class);

		// txt_birthday is both a fragment field and a click target, so it is found once, cast for
		// the field and kept here for listener removal.
		View txtBirthdayView = finder.findRequiredView(source, R.id.txt_birthday, "field 'txt_birthday' and method 'onBirthDay'");
		target.txt_birthday = finder.castView(txtBirthdayView, R.id.txt_birthday, "field 'txt_birthday'");
		this.txtBirthdayView = txtBirthdayView;
		// Both txt_birthday and pane_birthday lead to onBirthDay, and both pane_attr and txt_attr
		// lead to onAttr, matching the id lists in the fragment's @OnClick annotations.
		txtBirthdayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onBirthDay(p0);
			}
		});

		target.iv_photo = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
		target.txt_birthday_footer = finder.findRequiredViewAsType(source, R.id.txt_birthday_footer, "field 'txt_birthday_footer'", TextView.class);

		View paneAttrView = finder.findRequiredView(source, R.id.pane_attr, "field 'pane_attr' and method 'onAttr'");
		target.pane_attr = paneAttrView;
		this.paneAttrView = paneAttrView;
		paneAttrView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onAttr(p0);
			}
		});
		target.lbl_attr = finder.findRequiredViewAsType(source, R.id.lbl_attr, "field 'lbl_attr'", TextView.class);
		View txtAttrView = finder.findRequiredView(source, R.id.txt_attr, "field 'txt_attr' and method 'onAttr'");
		target.txt_attr = finder.castView(txtAttrView, R.id.txt_attr, "field 'txt_attr'");
		this.txtAttrView = txtAttrView;
		txtAttrView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onAttr(p0);
			}
		});

		// pane_photo has no field in the fragment and is looked up only so its click can reach
		// onPhoto.
		panePhotoView = finder.findRequiredView(source, R.id.pane_photo, "method 'onPhoto'");
		this.panePhotoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onPhoto(p0);
			}
		});
		paneBirthdayView = finder.findRequiredView(source, R.id.pane_birthday, "method 'onBirthDay'");
		this.paneBirthdayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onBirthDay(p0);
			}
		});
		btnOkView = finder.findRequiredView(source, R.id.btn_ok, "method 'onSave'");
		this.btnOkView.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onSave(p0);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;

		// The null target marks an unbinder that has already run.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the fragment's references lets the views be collected once the view hierarchy
		// is gone.
		target.pane_name = null;
		target.pane_nickname = null;
		target.txt_nickname = null;
		target.txt_lastname = null;
		target.txt_firstname = null;
		target.txt_introduction = null;
		target.txt_birthday = null;
		target.iv_photo = null;
		target.txt_birthday_footer = null;
		target.pane_attr = null;
		target.lbl_attr = null;
		target.txt_attr = null;

		// Listeners are removed through the stored views because the target fields are already
		// null at this point, and three of these views were never in target.
		txtBirthdayView.setOnClickListener(null);
		this.txtBirthdayView = null;
		paneAttrView.setOnClickListener(null);
		this.paneAttrView = null;
		txtAttrView.setOnClickListener(null);
		this.txtAttrView = null;
		panePhotoView.setOnClickListener(null);
		this.panePhotoView = null;
		paneBirthdayView.setOnClickListener(null);
		this.paneBirthdayView = null;
		btnOkView.setOnClickListener(null);
		this.btnOkView = null;

		// target is cleared last so that a repeated unbind reaches the guard above.
		this.target = null;
	}
}
