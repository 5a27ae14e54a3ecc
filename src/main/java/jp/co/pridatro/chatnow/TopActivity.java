/*
 * The main screen activity, which hosts a SwipeContainerFragment in R.id.container and forwards
 * fragment-stack events from the bus to it. onCreate stops before setting any content when Google
 * Play services are unavailable, and onResume then shows either the platform's recovery dialog or
 * a dialog linking to the store listing. Otherwise it registers the news service, handles the
 * launch intent once and installs the container with TopFragment as its first page. The
 * is_uri_checked flag is saved through Icepick, so the intent is not handled again after
 * recreation. Back presses go to the container first.
 */
package jp.co.pridatro.chatnow;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import jp.co.pridatro.chatnow.event.PopFragmentEvent;
import jp.co.pridatro.chatnow.event.PushFragmentEvent;
import jp.co.pridatro.chatnow.event.RemoveFragmentEvent;
import jp.co.pridatro.chatnow.news.NewsServiceStarter;
import jp.co.pridatro.chatnow.ui.SwipeContainerFragment;
import jp.co.pridatro.chatnow2.R;

import org.ixvetec.common.Shared;

import timber.log.Timber;

public class TopActivity extends BaseActivity {

    /**
     * Request code passed to getErrorDialog for the recovery flow.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    boolean is_uri_checked;

    Handler handler = null;

    @Override
    protected String getAppId(){ return ""; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the is_uri_checked test below, so a recreated activity does not handle
        // its intent again.
        Icepick.restoreInstanceState(this, savedInstanceState);

        handler = new Handler(Looper.getMainLooper());

        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(errorCode!=ConnectionResult.SUCCESS) {
            Shared.send_event("開発者サービス入ってない");
            // Returning here leaves no content view, no fragment and no intent handling. The event
            // handlers then find no container, and onResume shows a dialog.
            return;
        }

        NewsServiceStarter.register(getApplicationContext());

        setContentView(R.layout.activity_top);

        ButterKnife.bind(this);

        if(!is_uri_checked) {
            is_uri_checked = true;
            // setOnReady defers the intent handling, but the flag is set at once, so it is saved
            // as true even if the activity is recreated before the callback runs.
            setOnReady(() -> AppHelper.handle_intent(this, getIntent()));
        }

        setup();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if(status != ConnectionResult.SUCCESS) { // Google Play Serviceが利用できない場合
            // Recoverable errors get the platform's dialog. Otherwise a custom dialog opens the
            // store page and finishes this activity when its button is tapped.
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(Shared._T("このアプリの実行にはGoogle Play開発者サービスが必要ですが、お使いの携帯端末にはインストールされていません。"));
                builder.setNeutralButton(Shared._T("Play開発者サービスを入手"), (dialog, which) -> {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finish();
                });
                AlertDialog dlg = builder.create();
                dlg.show();
            }
        }
    }

    void setup() {
        // fragment作成
        SwipeContainerFragment fragment = SwipeContainerFragment.createInstance(this, new Bundle());
        fragment.add(TopFragment.class.getName(), new Bundle());

        // Fragment表示
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        try {
            transaction.commit();
            // executePendingTransactions runs the replace immediately, so later findFragmentById
            // calls see the container. If commit or execute throws IllegalStateException or
            // IllegalArgumentException, the error is only logged.
            getSupportFragmentManager().executePendingTransactions();
        }catch(IllegalStateException e){
            Timber.w(e, "executePendingTransactions");
        }catch(IllegalArgumentException e){
            Timber.w(e, "executePendingTransactions");
        }
    }

    @Subscribe
    public void onPushFragmentEvent(PushFragmentEvent event) {
        // Each handler does nothing while no container is attached, for example after onCreate
        // returned early.
        SwipeContainerFragment fragment = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        if(fragment != null) {
            // A negative index appends the page; zero or more inserts it at that position.
            if(event.index >= 0) {
                fragment.add(event.fragment_class_name, event.arg, event.index);
            } else {
                fragment.add(event.fragment_class_name, event.arg);
            }
        }
    }

    @Subscribe
    public void onPopFragmentEvent(PopFragmentEvent event) {
        SwipeContainerFragment fragment = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        if(fragment != null) {
            fragment.back(event.depth);
        }
    }

    @Subscribe
    public void onRemoveFragmentEvent(RemoveFragmentEvent event) {
        SwipeContainerFragment fragment = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        if(fragment != null) {
            fragment.back(1, true);
        }
    }

    @Override
    public void onBackPressed() {
        SwipeContainerFragment fragment = (SwipeContainerFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        // If back() returns true, the container has used the press and nothing more happens.
        if(fragment != null && fragment.back()){
            return;
        }
        // With no back stack entries left, the finish interstitial is shown instead of calling
        // super.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            //表示項目が０個まで巻き戻ったのでアプリを終了
            MultiAdView.show_finish_interstitial(this);
        }else {
            //スタックに複数項目があるので上位の項目に戻す
            try {
                // super.onBackPressed can throw IllegalStateException when the fragment state has
                // already been saved; it is caught and logged.
                super.onBackPressed();
            }catch(IllegalStateException e) {
                Timber.w(e, "onBackPressed");
            }
        }
    }

}
