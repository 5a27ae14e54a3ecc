/*
 * Shows the news screen: one swipe container fragment plus a footer banner ad. The container
 * starts with the news list, or with a browser page when the launching intent carries a non-empty
 * "item" string. Otto-annotated handlers push pages into that container or pop them. The back key
 * first asks the container to go back, and only when it cannot does the activity show a finish
 * interstitial or use its own back handling. The banner loads on resume and is cleared on pause
 * and on destroy.
 */
package jp.co.pridatro.chatnow.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import icepick.Icepick;

import jp.co.pridatro.chatnow.BaseActivity;
import jp.co.pridatro.chatnow.MultiAdView;
import jp.co.pridatro.chatnow.ad.BannerView;
import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.PushFragmentEvent;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Shared;

import timber.log.Timber;

public class NewsActivity extends BaseActivity {
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.ad_container_footer) BannerView ad_container_footer;

    @Override
    protected String getAppId() {
        return "gnews";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores any Icepick-saved fields before the layout and fragments are built, so they are
        // already set when setup reads them.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setContentView(R.layout.activity_news);

        // Must come after setContentView, because the container and footer views only exist once
        // the layout is inflated.
        ButterKnife.bind(this);

        SwipeContainerFragment fragment = SwipeContainerFragment.createInstance(this,
                new Bundle()
        );
        // A null intent and an empty or missing "item" extra both lead to the list page. Only a
        // real item id opens the browser page with that id.
        if (getIntent() == null || !Shared.is_not_empty(getIntent().getStringExtra("item"))) {
            fragment.add(NewsListFragment.class.getName(), new Bundle());
        } else {
            Bundle data = new Bundle();
            data.putString("item", getIntent().getStringExtra("item"));
            fragment.add(NewsBrowserFragment.class.getName(), data);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        try {
            transaction.commit();
            // Forces the replace to run now, so that findFragmentById in the handlers below can
            // find the container. Commit failures are logged instead of crashing onCreate.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Timber.e(e, "executePendingTransactions");
        } catch (IllegalArgumentException e) {
            Timber.e(e, "executePendingTransactions");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ad_container_footer.loadAd("ad");
    }
    @Override
    protected void onDestroy() {
        // The ad is cleared before super.onDestroy. If super throws IllegalArgumentException, the
        // error is logged and the activity finishes.
        ad_container_footer.cleanAd();
        try {
            super.onDestroy();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "onDestroy finish");
            finish();
        }
    }
    @Override
    protected void onPause() {
        ad_container_footer.cleanAd();
        try {
            super.onPause();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "onPause finish");
            finish();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Subscribe
    public void onPushFragmentEvent(PushFragmentEvent e) {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // A negative index means the event gives no position, so the page is appended to the
            // end.
            if (e.index >= 0) {
                fragment.add(e.fragment_class_name, e.arg, e.index);
            } else {
                fragment.add(e.fragment_class_name, e.arg);
            }
        }
    }
    @Subscribe
    public void onPopFragmentEvent(PopFragmentEvent e) {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.back(e.depth);
        }
    }

    @Override
    public void onBackPressed() {
        SwipeContainerFragment fragment = (SwipeContainerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // If no container is found, or it has nothing left to pop, the back press falls through to
        // the activity itself.
        if (fragment == null || !fragment.back()) {
            // With an empty back stack, the finish interstitial is shown instead of the default
            // back behaviour.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                MultiAdView.show_finish_interstitial(NewsActivity.this);
            } else {
                try {
                    super.onBackPressed();
                } catch (IllegalStateException e) {
                    Timber.e(e, "onBackPressed");
                }
            }
        }
    }
}
