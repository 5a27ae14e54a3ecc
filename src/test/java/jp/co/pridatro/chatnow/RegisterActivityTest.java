/*
 * Covers the register screen reached from StartupActivity while the backend reports the device as
 * unregistered. Choosing a gender registers the device, stores the agreed licence version, sends
 * an analytics event and starts TopActivity. A server prompt holds navigation until it is
 * confirmed. A cancelled attempt against an unreachable server turns the gender buttons back on.
 * setUp captures the register activity and the device's saved "uniqueIdentifier", and the tests
 * use that identifier to query the backend as the same device.
 */
package jp.co.pridatro.chatnow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import org.ixvetec.common.Data;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import backend.Device;
import jp.co.pridatro.chatnow2.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private Activity register;
    private String uid;

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        // Startup's next activity is the register screen.
        Activity startup = Host.start(new Intent(RuntimeEnvironment.getApplication(), StartupActivity.class));
        register = Host.next(startup);
        uid = Data.getInstance().loadString("uniqueIdentifier");
    }

    /**
     * Class name of the next activity the register screen started, or null when it started none.
     */
    private String next_started() {
        Intent intent = shadowOf(register).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void choosingAGenderRegistersAgreesToTheTermsAndOpensTop() throws Exception {
        // Before a gender is chosen, the server still directs this device to the register page.
        assertTrue(new Device(uid).chat("startup").get("openURL").toString().endsWith("/register"));
        register.findViewById(R.id.btn_male).performClick();
        Host.settle();

        assertEquals(TopActivity.class.getName(), next_started());
        assertTrue(register.isFinishing());
        Map<String, Object> me = new Device(uid).chat("myprofile");
        assertEquals("male", me.get("gender"));
        // The id held by the Chat singleton must match the id the server returns for the profile.
        assertEquals(me.get("id"), jp.co.pridatro.gyarurudata.Chat.getInstance().get_my_id());
        // the licence version agreed to is the server's (config licence_version 1; 0 when unset)
        assertEquals(1, Data.getInstance().loadInt("licence_version"));
        // Looks through the recorded analytics hits for an event with category "Conversion" and
        // the terms-agreement action.
        assertTrue(Tracker.hits.stream().anyMatch(h -> "Conversion".equals(h.get("&ec")) && "利用規約同意".equals(h.get("&ea"))));
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        TextView eura = register.findViewById(R.id.txt_eura);
        Spanned text = (Spanned) eura.getText();
        // Exactly one clickable span, and it must cover only the terms wording.
        ClickSpan[] spans = text.getSpans(0, text.length(), ClickSpan.class);
        assertEquals(1, spans.length);
        assertEquals("利用規約", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(eura);

        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = Host.start(intent);
        WebView web = browser.findViewById(R.id.web);
        // The browser screen loads the terms URL constant.
        assertEquals(Define.EURAURL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serverPromptIsShownBeforeGoingOn() throws Exception {
        // The backend queues a message for this device that is shown when registration happens.
        backend.Backend.get().prompt(uid, "ようこそ！プロフィールを登録しましょう");
        register.findViewById(R.id.btn_female).performClick();
        Host.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ようこそ！プロフィールを登録しましょう", shadowOf(dialog).getMessage().toString());
        // Nothing is started while the prompt is open; TopActivity starts only after the positive
        // button.
        assertNull(next_started());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(TopActivity.class.getName(), next_started());
    }

    @Test
    public void cancelledRegisterOnAnUnreachableServerEnablesTheButtonsAgain() throws Exception {
        // The try/finally restarts the backend even if an assertion fails, so the checks below and
        // later tests have a server.
        StartupActivityTest.unreachable();
        try {
            register.findViewById(R.id.btn_female).performClick();
            Host.settle();
            // The other gender button stays disabled while the failed attempt waits for an answer.
            assertFalse(register.findViewById(R.id.btn_male).isEnabled());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("通信に失敗しました", shadowOf(dialog).getTitle().toString());
            // The negative button cancels the attempt instead of retrying.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Host.settle();
        } finally {
            backend.Backend.start();
        }
        assertTrue(register.findViewById(R.id.btn_male).isEnabled());
        assertTrue(register.findViewById(R.id.btn_female).isEnabled());
        assertNull(next_started());
        // The server still sends the device to register, so the cancelled attempt registered
        // nothing.
        assertTrue(new Device(uid).chat("startup").get("openURL").toString().endsWith("/register"));
    }
}
