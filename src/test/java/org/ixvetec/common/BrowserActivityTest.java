/*
 * Starts BrowserActivity with a url extra and checks that its WebView, found by id web, last
 * loaded exactly that url with JavaScript enabled.
 */
package org.ixvetec.common;

import android.content.Intent;
import android.webkit.WebView;

import org.ixvetec.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Test
    public void opensTheUrlExtraInThePinnedLayout() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1/terms");
        // setup() carries the activity through create, start and resume, so a load made in any of
        // those steps is recorded before the checks.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web);
        assertEquals("http://127.0.0.1/terms", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
