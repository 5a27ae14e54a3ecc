/*
 * Registration screen. Choosing male or female records agreement through LicenceUpdateView,
 * disables both buttons and asks Chat to register. If registration fails, the buttons are enabled
 * again; if it succeeds, the top page activity opens and this one finishes. The screen also turns
 * the terms phrase into a link to BrowserActivity, and runs location updates while it is visible.
 */
package jp.co.pridatro.chatnow;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import jp.co.pridatro.chatnow2.R;
import jp.co.pridatro.gyarurudata.Chat;

import org.ixvetec.common.Shared;

public final class RegisterActivity extends BaseActivity {

    @BindView(R.id.btn_male)    Button btn_male;
    @BindView(R.id.btn_female)  Button btn_female;
    @BindView(R.id.container)   View container;

    @Override
    protected String getAppId() {
        return "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
          Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        Shared.localize_view(container);

        TextView text = (TextView) findViewById(R.id.txt_eura);
        text.setText(getString(R.string.license_check));


        // Only the first occurrence of the localized terms phrase in license_check becomes a link
        // to Define.EURAURL. If the phrase is absent, nothing is clickable.
        clickify(text, Shared._T("利用規約"),
                () -> {
                    Intent intent = new Intent().setClass(this, BrowserActivity.class);
                    intent.putExtra("url", Define.EURAURL);
                    startActivity(intent);
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates run only between onStart and onStop. The empty callbacks ignore every
        // result.
        SimpleLocationManager.getInstance().stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        SimpleLocationManager.getInstance().start(this, (location) -> {}, () -> {});
    }

    public static void clickify(TextView view, final String clickableText, ClickSpan.OnClickListener listener) {
        CharSequence text = view.getText();
        final String string = text.toString();
        ClickSpan span = new ClickSpan(listener);

        final int start = string.indexOf(clickableText);
        final int end = start + clickableText.length();
        if (start != -1) {
            if (text instanceof Spannable) {
                ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString s = SpannableString.valueOf(text);
                s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(s);
            }

            MovementMethod m = view.getMovementMethod();
            if ((m == null) || !(m instanceof LinkMovementMethod)) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Set by the button handler just before execute reads it.
     */
    boolean is_male;

    @OnClick(R.id.btn_female)
    public void onFemale(View view) {
        is_male = false;
        execute();
    }

    @OnClick(R.id.btn_male)
    public void onMale(View view) {
        is_male = true;
        execute();
    }

    private void execute() {
        LicenceUpdateView.agree(this);
        // Both buttons stay disabled while registration runs, so a second tap cannot start another
        // request.
        btn_male.setEnabled(false);
        btn_female.setEnabled(false);

        Chat.getInstance().register(this, is_male, (complete) -> {
            if (!complete) {
                btn_male.setEnabled(true);
                btn_female.setEnabled(true);
            } else {
                startActivity(new Intent().setClass(this, App.get_top_page_activity_class()));
                finish();
            }
        });
    }
}
