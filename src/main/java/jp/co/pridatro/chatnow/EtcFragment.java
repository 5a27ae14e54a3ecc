/*
 * Builds the "other" menu screen by inflating the layout, binding views, and filling two tables
 * whose rows map by index to handlers. A third table of debug toggles is filled and shown only
 * when a stored debug flag is set. Row taps open another fragment through push_fragment, call
 * helper screens, or flip stored flags. The disable button asks for confirmation, then calls
 * resign on the chat singleton and sends an analytics event only on a true result. The version
 * label is written after binding, so binding must come before that line.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;

import jp.co.pridatro.chatnow.event.TitleBarChangeEvent;
import jp.co.pridatro.chatnow.ui.BaseFragment;
import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

public final class EtcFragment extends BaseFragment {
    @BindView(R.id.txt_version)
    TextView txt_version;

    /**
     * Drops the bound label reference; the unbinder kept from onCreateView clears the same field
     * when it runs.
     */
    @Override
    protected void dispose() {
        txt_version = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_etc, container, false);
        // Must run before txt_version is used below, since binding is what assigns that field; the
        // returned unbinder is kept in the base-class field for later release.
        unbinder = ButterKnife.bind(this, v);

        final UITableView table1 = (UITableView) v.findViewById(R.id.tableView1);
        final UITableView table2 = (UITableView) v.findViewById(R.id.tableView2);
        final UITableView table999 = (UITableView) v.findViewById(R.id.tableView999);

        table1.addBasicItem(Shared._T("ともだちに紹介する"));
        table1.addBasicItem(Shared._T("ID検索"));
        // This row exists only below API 16, so table1 has three rows there and two elsewhere;
        // case 2 in the listener below is reachable only in that case.
        if (Build.VERSION.SDK_INT < 16) table1.addBasicItem(Shared._T("通知設定"));

        table2.addBasicItem(Shared._T("ヘルプ"));
        table2.addBasicItem(Shared._T("利用規約"));
        table2.addBasicItem(Shared._T("ぎゃるるゲーム"));

        // The listener gets the zero-based row index in insertion order, so reordering the
        // addBasicItem calls above changes which handler each row runs.
        table1.setClickListener(index->{
            switch (index){
                case 0: onInvite(); break;
                case 1: onSearchID(); break;
                case 2: push_fragment(NotifySettingFragment.class); break;
            }
        });

        table2.setClickListener(index->{
            switch (index){
                case 0: onHelp(); break;
                case 1: onTerms(); break;
                case 2: onGame(); break;
            }
        });


        table1.commit();
        table2.commit();

        // ##DEBUG_ONLY
        if (Data.getInstance().loadBoolean("is_debug_mode")) {
            table999.addBasicItem("インタースティシャル100%");
            table999.addBasicItem("Crashlyticsチェック(Crash!)");
            table999.addBasicItem("Analytics Log");
            table999.addBasicItem("Analytics Test Event送信");
            table999.setClickListener(index->{
                switch (index){
                    case 0:
                        // Toggle pattern: save the negation of the stored value, then reload it to
                        // pick the message; e.g. a stored false becomes true and the ON toast
                        // shows.
                        Data.getInstance().save("dbg.interstitial_always", !Data.getInstance().loadBoolean("dbg.interstitial_always"));
                        if(Data.getInstance().loadBoolean("dbg.interstitial_always")) {
                            Toast.makeText(getActivity(), "インタースティシャル100% ON", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "インタースティシャル100% OFF", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case 1:
                        // Calls the crash reporter's crash method, which ends the app on this tap.
                        Crashlytics.getInstance().crash();
                        break;
                    case 2:
                        Data.getInstance().save("dbg.analytics_log", !Data.getInstance().loadBoolean("dbg.analytics_log"));
                        if(Data.getInstance().loadBoolean("dbg.analytics_log")) {
                            Toast.makeText(getActivity(), "Analytics Log ON", Toast.LENGTH_LONG).show();
                            // The logger level follows the same toggled flag, one value when it is
                            // on and another when it is off.
                            GoogleAnalytics.getInstance( getActivity().getApplication() ).getLogger().setLogLevel(0);
                        } else {
                            Toast.makeText(getActivity(), "Analytics Log OFF", Toast.LENGTH_LONG).show();
                            GoogleAnalytics.getInstance( getActivity().getApplication() ).getLogger().setLogLevel(3);
                        }

                        break;

                    case 3:
                        Shared.send_event("test", "テスト用イベント送信");
                        Toast.makeText(getActivity(), "送信しました", Toast.LENGTH_LONG).show();
                        break;
                }

            });
            table999.commit();
            table999.setVisibility(View.VISIBLE);

        } else {
            table999.setVisibility(View.GONE);
        }
        txt_version.setText("GYARURU " + Shared.get_version_name(getActivity()));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The invite flag is read once: if present and true it is reset to false in the arguments
        // bundle, so a later onStart reads false.
        if (getArguments() != null) {
            boolean is_invite = getArguments().getBoolean("is_show_invite", false);
            if (is_invite) {
                getArguments().putBoolean("is_show_invite", false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @OnClick(R.id.btn_disable)
    public void onDisable(View view) {
        // The %s in the message text is filled with the app_name string resource.
        String message = String.format(Shared._T("プロフを非公開にすると近くの人一覧に表示されなくなり、メッセージ送受信もできなくなります。なお、再度%sを再開される場合は自動的に前のデータが引き継がれます。"), getString(R.string.app_name) );

        // The null title and the trailing true are passed straight to show_conform; the lambda
        // runs resign, whose callback sends the event only when result is true.
        Shared.show_conform(getActivity(), null, message, ()->{
            Chat.getInstance().resign( getActivity(), (result)->{
                if(result) Shared.send_event( "プロフィール非公開");
            } );
        }, true);
    }

    public void onHelp() {
        AppHelper.show_help(this);
    }

    public void onTerms() {
        AppHelper.show_terms(this);
    }

    public void onGame() {
        // Passes the page address and a title to the browser fragment through its arguments
        // bundle.
        Bundle args = new Bundle();
        args.putString("url", "http://apps.example/games/gamelist/?noclose=1");
        args.putString("title", Shared._T("ぎゃるるゲーム"));

        push_fragment(BrowserFragment.class, args);
    }

    public void onSearchID() {
        push_fragment(ChatIDSearchFragment.class);
    }

    public void onInvite() {
        AppHelper.show_invite();
    }

    @Override
    public TitleBarChangeEvent getTitleBarInfo() {
        return new TitleBarChangeEvent(Shared._T("その他"));
    }
}
