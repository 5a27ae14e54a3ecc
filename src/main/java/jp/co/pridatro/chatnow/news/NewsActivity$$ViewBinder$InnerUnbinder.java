/*
 * Binds NewsActivity's container and footer ad views through ButterKnife's Finder and clears them
 * again later. The constructor fills both fields at once, and unbind nulls them and drops the
 * target.
 */
package jp.co.pridatro.chatnow.news;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow2.R;

public class NewsActivity$$ViewBinder$InnerUnbinder<T extends NewsActivity> implements Unbinder {
    protected T target;

    protected NewsActivity$$ViewBinder$InnerUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.ad_container_footer = finder.findRequiredViewAsType(source, R.id.ad_container_footer, "field 'ad_container_footer'", BannerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.ad_container_footer = null;

        this.target = null;
    }
}
