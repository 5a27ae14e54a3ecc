/*
 * Looks up the TopFragment's views in a source, stores them in the fragment's fields, and attaches
 * click and item-click listeners that call the fragment's handler methods; unbind later reverses
 * all of it. The constructor does the whole binding, so an instance only ever starts in the bound
 * state. Every view that gets a listener is also kept in a private field here. Some of these, the
 * header and footer category views, are never stored on the fragment, yet unbind still has to
 * detach their listeners.
 */
package jp.co.pridatro.chatnow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow2.R;

public class TopFragment$$ViewBinder$InnerUnbinder<T extends jp.co.pridatro.chatnow.TopFragment> implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These references exist only so that unbind can remove the listeners attached in the
   * constructor.
   */
  private android.view.View chatGridView;
  private android.view.View etcButtonView;
  private android.view.View notifyChatView;
  private android.view.View notifyStyleView;
  private android.view.View headerChatView;
  private android.view.View footerChatView;
  private android.view.View headerStyleView;
  private android.view.View footerStyleView;
  private android.view.View headerNewsView;
  private android.view.View footerNewsView;

  protected TopFragment$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view; the finder reports it if the
    // view is absent.
    view = finder.findRequiredView(source, R.id.chat_grid_view, "field 'chat_grid_view' and method 'showChatOne'");
    target.chat_grid_view = finder.castView(view, R.id.chat_grid_view, "field 'chat_grid_view'");
    chatGridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
        AdapterView<?> p0,
        View p1,
        int p2,
        long p3
      ) {
        // Only the clicked position reaches the fragment; the parent, row view and id are ignored,
        // and the position indexes the fragment's chat list.
        target.showChatOne(p2);
      }
    });
    // These views get no listener, so only the fragment field is set and nothing is kept in this
    // object.
    target.container_category_style0 = finder.findRequiredViewAsType(source, R.id.container_category_style0, "field 'container_category_style0'", ViewGroup.class);
    target.container_category_style1 = finder.findRequiredViewAsType(source, R.id.container_category_style1, "field 'container_category_style1'", ViewGroup.class);
    target.container_category_news = finder.findRequiredViewAsType(source, R.id.container_category_news, "field 'container_category_news'", ViewGroup.class);
    target.txt_version = finder.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_etc, "field 'btn_etc' and method 'showMenu'");
    target.btn_etc = finder.castView(view, R.id.btn_etc, "field 'btn_etc'");
    etcButtonView = view;
    // A debouncing listener lets quick repeated taps trigger a single call to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu(p0);
      }
    });
    target.scroll_view = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    view = finder.findRequiredView(source, R.id.btn_notify_chat, "field 'btnNotifyChat' and method 'showChat'");
    target.btnNotifyChat = finder.castView(view, R.id.btn_notify_chat, "field 'btnNotifyChat'");
    notifyChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChat();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_notify_style, "field 'btnNotifyStyle' and method 'showStyle'");
    target.btnNotifyStyle = finder.castView(view, R.id.btn_notify_style, "field 'btnNotifyStyle'");
    notifyStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStyle();
      }
    });
    // The chat screen is reachable from three views: this header, the footer button below and the
    // notification button above. Style and news follow the same header-and-footer pattern.
    view = finder.findRequiredView(source, R.id.header_category_chat, "method 'showChat'");
    headerChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChat();
      }
    });
    view = finder.findRequiredView(source, R.id.footer_btn_category_chat, "method 'showChat'");
    footerChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChat();
      }
    });
    view = finder.findRequiredView(source, R.id.header_category_style, "method 'showStyle'");
    headerStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStyle();
      }
    });
    view = finder.findRequiredView(source, R.id.footer_btn_category_style, "method 'showStyle'");
    footerStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStyle();
      }
    });
    view = finder.findRequiredView(source, R.id.header_category_news, "method 'showNews'");
    headerNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNews();
      }
    });
    view = finder.findRequiredView(source, R.id.footer_btn_category_news, "method 'showNews'");
    footerNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNews();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here instead of failing later on the already-null view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first, so the fragment holds no bound views after unbind.
    target.chat_grid_view = null;
    target.container_category_style0 = null;
    target.container_category_style1 = null;
    target.container_category_news = null;
    target.txt_version = null;
    target.btn_etc = null;
    target.scroll_view = null;
    target.btnNotifyChat = null;
    target.btnNotifyStyle = null;

    ((AdapterView<?>) chatGridView).setOnItemClickListener(null);
    chatGridView = null;
    etcButtonView.setOnClickListener(null);
    etcButtonView = null;
    notifyChatView.setOnClickListener(null);
    notifyChatView = null;
    notifyStyleView.setOnClickListener(null);
    notifyStyleView = null;
    headerChatView.setOnClickListener(null);
    headerChatView = null;
    footerChatView.setOnClickListener(null);
    footerChatView = null;
    headerStyleView.setOnClickListener(null);
    headerStyleView = null;
    footerStyleView.setOnClickListener(null);
    footerStyleView = null;
    headerNewsView.setOnClickListener(null);
    headerNewsView = null;
    footerNewsView.setOnClickListener(null);
    footerNewsView = null;

    // Cleared last; from here on the object counts as unbound.
    this.target = null;
  }
}
