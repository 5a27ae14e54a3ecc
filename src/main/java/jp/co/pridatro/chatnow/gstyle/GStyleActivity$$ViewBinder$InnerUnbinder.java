/*
 * Binds GStyleActivity's layout views to its fields and routes clicks on the five tab buttons to
 * onTab, then undoes all of it in unbind. The constructor does the binding. It keeps each tab
 * button in view through view5, in the order ranking, timeline, find, message, profile, so that
 * unbind can detach the listeners it attached. unbind may run only once per binding.
 */
package jp.co.pridatro.chatnow.gstyle;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow2.R;

public class GStyleActivity$$ViewBinder$InnerUnbinder<T extends GStyleActivity> implements Unbinder {
  protected T target;

  private View view;
  private View view2;
  private View view3;
  private View view4;
  private View view5;

  /**
   * findRequiredView and findRequiredViewAsType fail if the id is missing from source or has the
   * wrong type. The description string names the field or method in that error.
   */
  protected GStyleActivity$$ViewBinder$InnerUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The same local view is reused for each tab: it is looked up, cast into the target field,
    // kept in a field of this class, and given a click listener.
    view = finder.findRequiredView(source, R.id.tab_ranking, "field 'tab_ranking' and method 'onTab'");
    target.tab_ranking = finder.castView(view, R.id.tab_ranking, "field 'tab_ranking'");
    this.view = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a fast
    // double tap does not switch tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_timeline, "field 'tab_timeline' and method 'onTab'");
    target.tab_timeline = finder.castView(view, R.id.tab_timeline, "field 'tab_timeline'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_find, "field 'tab_find' and method 'onTab'");
    target.tab_find = finder.castView(view, R.id.tab_find, "field 'tab_find'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_message, "field 'tab_message' and method 'onTab'");
    target.tab_message = finder.castView(view, R.id.tab_message, "field 'tab_message'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_profile, "field 'tab_profile' and method 'onTab'");
    target.tab_profile = finder.castView(view, R.id.tab_profile, "field 'tab_profile'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab(p0);
      }
    });
    // These views get fields but no click handlers, so they need no cleanup beyond clearing the
    // target's references.
    target.tab_wrapper = finder.findRequiredView(source, R.id.tab_wrapper, "field 'tab_wrapper'");
    target.wrapper = finder.findRequiredViewAsType(source, R.id.wrapper, "field 'wrapper'", FrameLayout.class);
    target.badge = finder.findRequiredViewAsType(source, R.id.tab_badge, "field 'badge'", TextView.class);
    target.ad_container_footer = finder.findRequiredViewAsType(source, R.id.ad_container_footer, "field 'ad_container_footer'", BannerView.class);
    // Looks up the same five tab ids again to build the tabs list in the same order as the
    // individual fields. onTabWithResult iterates this list to enable and disable tabs.
    target.tabs = Utils.listOf(
        (Button) finder.findRequiredView(source, R.id.tab_ranking, "field 'tabs'"), 
        (Button) finder.findRequiredView(source, R.id.tab_timeline, "field 'tabs'"), 
        (Button) finder.findRequiredView(source, R.id.tab_find, "field 'tabs'"), 
        (Button) finder.findRequiredView(source, R.id.tab_message, "field 'tabs'"), 
        (Button) finder.findRequiredView(source, R.id.tab_profile, "field 'tabs'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after target was cleared, throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab_ranking = null;
    target.tab_timeline = null;
    target.tab_find = null;
    target.tab_message = null;
    target.tab_profile = null;
    target.tab_wrapper = null;
    target.wrapper = null;
    target.badge = null;
    target.ad_container_footer = null;
    target.tabs = null;

    // Clearing each tab's listener drops the anonymous listeners, which hold a reference to the
    // activity.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;

    this.target = null;
  }
}
