/*
 * Connects ChatBar's view fields to the views of its inflated layout by id, and wires the two
 * buttons' clicks to ChatBar methods. bind creates an InnerUnbinder whose constructor does every
 * lookup. Its unbind reverses them by nulling the fields and removing the click listeners, and it
 * may run only once per bind.
 */
package jp.co.pridatro.chatnow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.pridatro.chatnow2.R;

public class ChatBar$$ViewBinder<T extends jp.co.pridatro.chatnow.ChatBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends jp.co.pridatro.chatnow.ChatBar>  implements Unbinder {
    protected T target;
    private View btnToggleView;
    private View btnPostCommentView;

    /**
     * Each lookup passes a description naming the field, which the finder uses in its error when a
     * required id is missing from source.
     */
    protected InnerUnbinder(final T target, final Finder finder, final Object source) {
      this.target = target;

      android.view.View view;
      view = finder.findRequiredView(source, R.id.btn_toggle, "field 'btnToggle' and method 'toggle'");
      target.btnToggle = (android.widget.Button) finder.castView(view, R.id.btn_toggle, "field 'btnToggle'");
      // The button view is kept here as well as in the target field, so unbind can still detach
      // its listener after it has nulled that field.
      btnToggleView = view;
      ((android.view.View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          target.toggle();
        }
      });
      target.txtSendMessage = finder.findRequiredViewAsType(source, R.id.txt_send_message, "field 'txtSendMessage'", android.widget.EditText.class);
      view = finder.findRequiredView(source, R.id.btn_post_comment, "field 'btnPostComment' and method 'onSend'");
      target.btnPostComment = (jp.co.pridatro.chatnow.ui.MainButton) finder.castView(view, R.id.btn_post_comment, "field 'btnPostComment'");
      btnPostCommentView = view;
      ((android.view.View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View view) {
          // The clicked button itself becomes onSend's argument.
          target.onSend(view);
        }
      });
      target.paneCommentInput = finder.findRequiredViewAsType(source, R.id.pane_comment_input, "field 'paneCommentInput'", android.widget.LinearLayout.class);
      target.svStamp = finder.findRequiredViewAsType(source, R.id.sv_stamp, "field 'svStamp'", android.widget.HorizontalScrollView.class);
      target.paneStampTab = finder.findRequiredViewAsType(source, R.id.pane_stamp_tab, "field 'paneStampTab'", android.widget.LinearLayout.class);
      target.paneStamp = finder.findRequiredViewAsType(source, R.id.pane_stamp, "field 'paneStamp'", android.widget.LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is set to null at the end of unbind, so a second call fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnToggle = null;
      target.txtSendMessage = null;
      target.btnPostComment = null;
      target.paneCommentInput = null;
      target.svStamp = null;
      target.paneStampTab = null;
      target.paneStamp = null;

      btnToggleView.setOnClickListener(null);
      btnToggleView = null;
      btnPostCommentView.setOnClickListener(null);
      btnPostCommentView = null;

      this.target = null;
    }
  }
}
