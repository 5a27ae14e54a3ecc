/*
 * Connects a search form's views to GStyleBaseSearchFragment. Each field is filled from the
 * layout. Each clickable view gets a listener object built with this unbinder and the target, and
 * the id and nickname inputs get text watchers. The view references kept here let unbind detach
 * exactly what was attached. Optional views that were missing stay null and are skipped there.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

/**
 * Binds the search form and wires its click and text handlers. txt_id, txt_nickname and txt_tag
 * are looked up as optional, because each search layout holds only the ones it uses; the fragment
 * null-checks them. unbind undoes all of this.
 */
public class GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder<T extends GStyleBaseSearchFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null means already unbound.
   */
  protected T target;

  /**
   * Kept together with its watcher, because removeTextChangedListener needs the same watcher
   * instance that was added.
   */
  private View txtIdView;

  private TextWatcher txtIdTextWatcher;

  private View txtNicknameView;

  private TextWatcher txtNicknameTextWatcher;

  private View txtAgeView;

  private View txtLocationView;

  private View txtHeightView;

  private View txtHairView;

  private View btnClearView;

  private View btnSearchView;

  private View txtGenderView;

  private View txtTagView;

  protected GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findOptionalView(source, R.id.txt_id);
    // castView on a null view just leaves txtId null instead of throwing, so a layout without
    // txt_id still binds.
    target.txtId = finder.castView(view, R.id.txt_id, "field 'txtId'");
    // Only a found view gets a watcher and is remembered; otherwise txtIdView stays null, and
    // unbind tests for that.
    if (view != null) {
      txtIdView = view;
      txtIdTextWatcher = new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$1(this, target);
      ((TextView) view).addTextChangedListener(txtIdTextWatcher);
    }
    view = finder.findOptionalView(source, R.id.txt_nickname);
    target.txtNickname = finder.castView(view, R.id.txt_nickname, "field 'txtNickname'");
    if (view != null) {
      txtNicknameView = view;
      txtNicknameTextWatcher = new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$2(this, target);
      ((TextView) view).addTextChangedListener(txtNicknameTextWatcher);
    }
    // From here on the views are required: a missing id throws, with a message naming the field
    // and its click method.
    view = finder.findRequiredView(source, R.id.txt_age, "field 'txtAge' and method 'onAge'");
    target.txtAge = finder.castView(view, R.id.txt_age, "field 'txtAge'");
    txtAgeView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$3(this, target));
    view = finder.findRequiredView(source, R.id.txt_location, "field 'txtLocation' and method 'onLocation'");
    target.txtLocation = finder.castView(view, R.id.txt_location, "field 'txtLocation'");
    txtLocationView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$4(this, target));
    view = finder.findRequiredView(source, R.id.txt_height, "field 'txtHeight' and method 'onHeight'");
    target.txtHeight = finder.castView(view, R.id.txt_height, "field 'txtHeight'");
    txtHeightView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$5(this, target));
    view = finder.findRequiredView(source, R.id.txt_hair, "field 'txtHair' and method 'onHair'");
    target.txtHair = finder.castView(view, R.id.txt_hair, "field 'txtHair'");
    txtHairView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$6(this, target));
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    btnClearView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$7(this, target));
    // btnClearText and btnSearchText get no listener, so no view reference is kept for them.
    target.btnClearText = finder.findRequiredViewAsType(source, R.id.btn_clear_text, "field 'btnClearText'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onSearch'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    btnSearchView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$8(this, target));
    target.btnSearchText = finder.findRequiredViewAsType(source, R.id.btn_search_text, "field 'btnSearchText'", TextView.class);
    view = finder.findRequiredView(source, R.id.txt_gender, "field 'txtGender' and method 'onGender'");
    target.txtGender = finder.castView(view, R.id.txt_gender, "field 'txtGender'");
    txtGenderView = view;
    view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$9(this, target));
    // Optional like txt_id, but it gets a click listener instead of a watcher.
    view = finder.findOptionalView(source, R.id.txt_tag);
    target.txtTag = finder.castView(view, R.id.txt_tag, "field 'txtTag'");
    if (view != null) {
      txtTagView = view;
      view.setOnClickListener(new GStyleBaseSearchFragment$$ViewBinder$InnerUnbinder$10(this, target));
    }
  }

  /**
   * Calling unbind a second time throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Optional fields that were never found are already null, and setting them again changes
    // nothing.
    target.txtId = null;
    target.txtNickname = null;
    target.txtAge = null;
    target.txtLocation = null;
    target.txtHeight = null;
    target.txtHair = null;
    target.btnClear = null;
    target.btnClearText = null;
    target.btnSearch = null;
    target.btnSearchText = null;
    target.txtGender = null;
    target.txtTag = null;

    // The two watchers are removed, so setText on a reused view no longer reaches the fragment.
    if (txtIdView != null) {
      ((TextView) txtIdView).removeTextChangedListener(txtIdTextWatcher);
      txtIdTextWatcher = null;
      txtIdView = null;
    }
    if (txtNicknameView != null) {
      ((TextView) txtNicknameView).removeTextChangedListener(txtNicknameTextWatcher);
      txtNicknameTextWatcher = null;
      txtNicknameView = null;
    }
    // The constructor throws unless every required view is found, so these references are never
    // null here and need no check.
    txtAgeView.setOnClickListener(null);
    txtAgeView = null;
    txtLocationView.setOnClickListener(null);
    txtLocationView = null;
    txtHeightView.setOnClickListener(null);
    txtHeightView = null;
    txtHairView.setOnClickListener(null);
    txtHairView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    txtGenderView.setOnClickListener(null);
    txtGenderView = null;
    // txt_tag is optional, so it is detached only if the constructor found it.
    if (txtTagView != null) {
      txtTagView.setOnClickListener(null);
      txtTagView = null;
    }

    // Cleared last, so a later call fails the check at the top of unbind.
    this.target = null;
  }
}
