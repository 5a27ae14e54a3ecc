/*
 * Links GStyleProfileEditFragment's views to its fields and handlers, and removes those links
 * again. The constructor looks up each view in source and stores it in the fragment field. It
 * keeps its own reference to the view and attaches either a TextWatcher or a debounced click
 * listener that forwards to the matching fragment method. unbind nulls the fragment fields,
 * detaches each listener through the kept references and drops target, so calling it twice throws.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

/**
 * Keeps the View and TextWatcher it attached for each widget, so unbind can remove exactly those
 * listeners after the fragment's fields are nulled.
 */
public class GStyleProfileEditFragment$$ViewBinder$InnerUnbinder<T extends GStyleProfileEditFragment> implements Unbinder {
  protected T target;

  private View txtIdView;

  private TextWatcher txtIdTextWatcher;

  private View panePhotoView;

  private View txtNicknameView;

  private TextWatcher txtNicknameTextWatcher;

  private View txtBirthdayView;

  private View txtLocationView;

  private View txtHeightView;

  private View txtHairView;

  private View btnOkView;

  private View txtCallmeIdView;

  private TextWatcher txtCallmeIdTextWatcher;

  private View btnCallmeIdHelpView;

  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids throws here with the
   * quoted description instead of leaving a null field.
   */
  protected GStyleProfileEditFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.txt_id, "field 'txtId' and method 'onIDChanged'");
    target.txtId = finder.castView(view, R.id.txt_id, "field 'txtId'");
    txtIdView = view;
    // Only onTextChanged forwards. It fires on every edit, including programmatic setText, so the
    // fragment's handlers also run when bindData fills the fields.
    txtIdTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onIDChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtIdTextWatcher);
    // ivPhoto has no listener, so no View is kept for it and unbind only nulls the field.
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    view = finder.findRequiredView(source, R.id.pane_photo, "field 'panePhoto' and method 'onPhoto'");
    target.panePhoto = finder.castView(view, R.id.pane_photo, "field 'panePhoto'");
    panePhotoView = view;
    // The debouncing listener ignores further debounced clicks until a reset posted to the main
    // thread runs, so a fast double tap calls onPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txtNickname' and method 'onNicknameChanged'");
    target.txtNickname = finder.castView(view, R.id.txt_nickname, "field 'txtNickname'");
    txtNicknameView = view;
    txtNicknameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNicknameChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtNicknameTextWatcher);
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday' and method 'onBirthday'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    txtBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation' and method 'onLocation'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    txtLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_height, "field 'txtHeight' and method 'onHeight'");
    target.txtHeight = finder.castView(view, R.id.txt_height, "field 'txtHeight'");
    txtHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_hair, "field 'txtHair' and method 'onHair'");
    target.txtHair = finder.castView(view, R.id.txt_hair, "field 'txtHair'");
    txtHairView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHair();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    btnOkView = view;
    // Only the click is wired here; the fragment itself toggles btnOk's enabled state.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_callme_id, "field 'txtCallmeId' and method 'onCallmeIdChanged'");
    target.txtCallmeId = finder.castView(view, R.id.txt_callme_id, "field 'txtCallmeId'");
    txtCallmeIdView = view;
    txtCallmeIdTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCallmeIdChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtCallmeIdTextWatcher);
    view = finder.findRequiredView(source, R.id.btn_callme_id_help, "field 'btnCallmeIdHelp' and method 'onCallmeIdHelp'");
    target.btnCallmeIdHelp = finder.castView(view, R.id.btn_callme_id_help, "field 'btnCallmeIdHelp'");
    btnCallmeIdHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallmeIdHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call is
    // rejected before any nulled view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first, so handlers that check them for null, such as
    // onIDChanged, do nothing afterwards.
    target.txtId = null;
    target.ivPhoto = null;
    target.panePhoto = null;
    target.txtNickname = null;
    target.txtBirthday = null;
    target.txtLocation = null;
    target.txtHeight = null;
    target.txtHair = null;
    target.btnOk = null;
    target.txtCallmeId = null;
    target.btnCallmeIdHelp = null;

    ((TextView) txtIdView).removeTextChangedListener(txtIdTextWatcher);
    // The same watcher instance that was added is removed, so the view stops holding a listener
    // that captures target.
    txtIdTextWatcher = null;
    txtIdView = null;
    // Clearing the click listener drops the anonymous listener, which also captures target.
    panePhotoView.setOnClickListener(null);
    panePhotoView = null;
    ((TextView) txtNicknameView).removeTextChangedListener(txtNicknameTextWatcher);
    txtNicknameTextWatcher = null;
    txtNicknameView = null;
    txtBirthdayView.setOnClickListener(null);
    txtBirthdayView = null;
    txtLocationView.setOnClickListener(null);
    txtLocationView = null;
    txtHeightView.setOnClickListener(null);
    txtHeightView = null;
    txtHairView.setOnClickListener(null);
    txtHairView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    ((TextView) txtCallmeIdView).removeTextChangedListener(txtCallmeIdTextWatcher);
    txtCallmeIdTextWatcher = null;
    txtCallmeIdView = null;
    btnCallmeIdHelpView.setOnClickListener(null);
    btnCallmeIdHelpView = null;


    // From here on unbind throws.
    this.target = null;
  }
}
