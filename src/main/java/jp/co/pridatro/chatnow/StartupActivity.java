/*
 * Launch screen that shows a background image, gets stored data back from backup when needed,
 * reads the advertising ID, and then sends the user on. onResume either asks for a backup restore
 * or calls load directly, and load reads the advertising ID on a worker thread before handing over
 * to _load on the UI thread. _load either jumps straight to doNextPage or waits for the ad setup
 * callback, then runs the force-update check and Chat init. Chat init ends in registration or
 * doNextPage, which passes the launch URI's host and query values on as extras.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.fabric.sdk.android.Fabric;

import java.util.Map;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;
import jp.co.pridatro.gyarurudata.Env;
import jp.co.pridatro.gyarurudata.GStyle;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

import timber.log.Timber;

public final class StartupActivity extends Activity {
    protected String getAppId( ) {
        return "";
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Crashlytics is set up before the layout is inflated, so failures while inflating are
        // also reported.
        Fabric.with(this, new Crashlytics());

        setContentView( R.layout.activity_startup );
        // Decoding the full-size startup drawable can throw OutOfMemoryError; it is caught and
        // logged, and startup goes on without the image.
        try{
            ImageView iv_bg = (ImageView) findViewById( R.id.iv_bg );
            iv_bg.setImageResource( R.drawable.startup );

        } catch ( OutOfMemoryError e ) {
            Timber.w(e, "oom");
        }
    }

    @Override
    public void onStop( ) {
        super.onStop( );
    }

    @Override
    public void onStart( ) {
        super.onStart( );
    }

    @Override
    protected void onDestroy( ) {
        super.onDestroy( );
    }

    @Override
    public void onResume( ) {
        super.onResume( );

        Shared.init_env(this);

        final String uniqueId = Data.getInstance().loadString("uniqueIdentifier");
        // With no stored identifier, a backup restore is requested first, so load runs only after
        // restoreFinished or right away if the request is refused.
        if (Shared.is_empty( uniqueId )) {
            BackupManager bm = new BackupManager(getApplicationContext().getApplicationContext());
            int rc = bm.requestRestore(new RestoreObserver( ) {
                @Override
                public void restoreStarting(int numPackages) {
                    super.restoreStarting(numPackages);
                    Timber.i("Starting Restore");
                }

                @Override
                public void onUpdate(int nowBeingRestored, String currentPackage) {
                    super.onUpdate(nowBeingRestored, currentPackage);
                }

                @Override
                public void restoreFinished(int error) {
                    super.restoreFinished(error);
                    Timber.i("Finish Restore:" + error);

                    // restoreFinished calls load whatever the error code, so startup also goes on
                    // after a failed restore.
                    load();
                }
            });
            Timber.i("Try Restore:" + rc);
            // requestRestore returns zero when the request is accepted; any other code means
            // loading directly rather than waiting for the observer.
            if (rc != 0) {
                // restore ng load on
                load();
            }
        } else {
            Timber.i("No Restore");
            load();
        }
    }

    /**
     * getAdvertisingIdInfo blocks and may not run on the main thread, hence the worker thread; any
     * exception just leaves the ad ID unset, and _load is still queued on the UI thread.
     */
    final void load() {
        // 広告ID取得を別スレッドで実行
        Thread th = new Thread( () -> {

            // 広告ID取得
            AdvertisingIdClient.Info adInfo = null;
            try {
                // 取得時の例外はログだけ入れておく
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo( getApplicationContext( ) );

            } catch ( Exception e ) {
                Timber.w(e, "ad id");
            }

            // 広告ID取得できていたらセット
            if ( adInfo != null ) {

                Chat.setAdId( adInfo.getId() );
            }

            // ロードをUIスレッドで続行
            runOnUiThread( () -> {
                _load( );
            } );
        } );

        // 非同期処理開始
        th.start( );
    }

    private void _load( ) {

        // The quick path needs launch URI data, stored ad info, an existing profile and a last
        // full start under 3600 seconds ago: last_run_sec 1000 and now 4000 gives 3000 and skips;
        // now 5000 gives 4000 and does not.
        if ( getIntent( ) != null && getIntent().getData() != null ) {
            final int last_run_sec = Shared.to_int(Data.getInstance().loadString("last_run_sec"));
            final int sec = (int) (System.currentTimeMillis() / 1000);

            // 1時間以内の再起動はすぐに次画面へ
            if ( MultiAdView.hasInfo() && Chat.getInstance().is_profile_exists() && sec - last_run_sec < 60 * 60 ) {

                doNextPage( );
                return;
            }
        }


        // チェックフラグ保存
        final int sec = (int) (System.currentTimeMillis() / 1000);
        // The quick path returns before this save, so last_run_sec holds the time of the last full
        // startup, not the last launch.
        Data.getInstance().save("last_run_sec", Integer.toString(sec, 10 ));




        // The rest of startup runs in this callback; URI launches bypass both the force-update
        // check and Chat init.
        MultiAdView.init(this, Define.ADURL, () -> {
            if ( getIntent( ) != null && getIntent().getData( ) != null ) {
                // 起動時メッセージからの場合は強制バージョンアップ処理をスキップする
                doNextPage( );
            } else {
                // A true result means the update dialog is showing, and startup stops here with no
                // Chat init and no navigation.
                if ( !checkForceUpdate( ) ) {
                    Chat.getInstance().init( this, ( result ) -> {
                        Timber.d( "INIT FIN" );

                        // Profile gender and id plus the GStyle id are copied into Env props
                        // before any screen change.
                        Map<String, Object> rsp_ = Chat.getInstance().get_my_profile( );
                        Env.getInstance().setProp("GENDER", Shared.safe_get(rsp_, "gender"));
                        Env.getInstance().setProp("CID", Shared.safe_get(rsp_, "id"));
                        Env.getInstance().setProp("SID", GStyle.getInstance( ).get_my_id( this ));

                        SimpleLocationManager.attachProp();

                        // Only REQUIRE_REGISTER leads to registration; every other result goes to
                        // the top page.
                        if ( result == Chat.InitResult.REQUIRE_REGISTER ) {
                            Intent intent = new Intent().setClass( this, RegisterActivity.class );
                            startActivity( intent );
                            finish( );
                        } else {
                            doNextPage( );
                        }
                    } );
                }
            }
        });
    }

    private boolean checkForceUpdate( ) {

        // The force_update entry comes from the stored "ad" JSON; a missing entry or a
        // require_version of 0 turns the check off.
        Map<String,Object> fixInfo = (Map<String,Object>)Data.get_personalize_item(this, Data.getInstance().loadJSONObject("ad"), "force_update");
        if ( Shared.is_empty( fixInfo ) )
            return false;

        int require_version = Shared.safe_get_int( fixInfo, "require_version" );
        if ( require_version == 0 )
            return false;

        PackageInfo pckInfo = null;
        try
        {
            pckInfo = getApplicationContext( ).getPackageManager( ).getPackageInfo( getApplicationContext( ).getPackageName( ), PackageManager.GET_ACTIVITIES );

        } catch ( PackageManager.NameNotFoundException e )
        {
            e.printStackTrace( );
            return false;
        }

        // 現在のバージョンコードが有効バージョン以上なら処理スキップ
        if ( pckInfo.versionCode >= require_version )
            return false;

        // Reached only when the installed versionCode is below require_version, for example 41
        // against 42; all four texts must be non-empty, or no dialog is shown and false is
        // returned.
        String dTitle   = Shared.safe_get( fixInfo, "title" );
        String dMessage = Shared.safe_get( fixInfo, "message" );
        String dOk      = Shared.safe_get( fixInfo, "ok" );
        final String dLink    = Shared.safe_get( fixInfo, "link" );

        if ( Shared.is_empty( dTitle ) )
            return false;

        if ( Shared.is_empty( dMessage ) )
            return false;

        if ( Shared.is_empty( dOk ) )
            return false;

        if ( Shared.is_empty( dLink ) )
            return false;

        // 強制バージョンアップダイアログ表示
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle( dTitle );
        builder.setMessage( dMessage );
        // OK opens the link with ACTION_VIEW; the method has already returned true, whatever the
        // user does.
        builder.setPositiveButton( dOk, ( dialog, which ) -> {

            Uri uri = Uri.parse( dLink );
            Intent intent_to_mk = new Intent( Intent.ACTION_VIEW, uri );
            startActivity( intent_to_mk );
        } );

        AlertDialog dialog = builder.create( );
        dialog.show( );

        return true;
    }

    private void doNextPage() {
        Timber.d( "doNextPage" );

        // The target activity class comes from App, so this screen does not fix which top page is
        // used.
        Intent intent = new Intent( ).setClass( this, App.get_top_page_activity_class() );

        final Intent startup_intent = getIntent();
        Uri uri = null;
        if (getIntent() != null) {
            uri = startup_intent.getData();
        }
        // The host picks the extras: open_game_list gets only the command, open_profile and
        // open_chat need a non-empty uid with cb optional, and other hosts get just the URI as
        // data.
        if (uri != null && uri.getHost() != null) {
            Timber.d("has uri: " +  uri.getHost());
            intent.setData(uri);

            if (uri.getHost().equals("open_game_list")) {
                Bundle bundle = new Bundle();
                bundle.putString("command", uri.getHost());
                intent.putExtras(bundle);
                Timber.d("set command");
            } else if (uri.getHost().equals("open_profile") || uri.getHost().equals("open_chat")) {
                String owner_id = uri.getQueryParameter("uid");
                String chat_fin = uri.getQueryParameter("cb");

                if (Shared.is_not_empty(owner_id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("command", uri.getHost());
                    bundle.putString("uid", owner_id);
                    if (chat_fin != null) bundle.putString("cb", chat_fin);
                    intent.putExtras(bundle);
                    Timber.d("set command");
                }
            }
        }

        // CLEAR_TOP together with finish keeps the launch screen from staying under the top page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity( intent );
        finish();
    }
}
