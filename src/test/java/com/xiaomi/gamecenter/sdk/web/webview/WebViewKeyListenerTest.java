/*
 * Checks how WebViewKeyListener handles keys on an SdkWebView. Only a back-key press is acted on.
 * It goes first to the pages opened through openUrl, then to the WebView's own history, and
 * otherwise returns false so the host can act. A view that disables native back receives the key
 * as a script evaluated in the WebView instead. ShadowWebView records loaded URLs, goBack calls
 * and evaluated scripts, and the asserts read these.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewKeyListenerTest {
    /**
     * Only an ACTION_DOWN back event is handled, so this one event is reused wherever a press is
     * meant.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /** Job: the back key goes back in the page history, then in the WebView's, else is left to the host. */
    @Test
    public void backKeyGoesBackElseLeavesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkWebView web = new SdkWebView(activity);
        ShadowWebView shadow = shadowOf(web.getWebView());
        WebViewKeyListener keys = new WebViewKeyListener(web);
        web.openUrl("file:///a.html");
        web.openUrl("file:///b.html");
        // A back-key release and any other key both return false.
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

        // With two pages opened, back reloads the previous URL, a.html, rather than calling
        // goBack.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("file:///a.html", shadow.getLastLoadedUrl());

        // Once the opened pages are used up, back goes to the WebView's goBack when canGoBack is
        // true.
        shadow.setCanGoBack(true);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(1, shadow.getGoBackInvocations());

        // With neither history able to go back, the key is left to the host.
        shadow.setCanGoBack(false);
        assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, BACK));
    }

    /** A page that takes the back key itself gets it as a script call. */
    @Test
    public void pageWithOwnBackGetsTheKey() {
        SdkWebView web = new SdkWebView(Robolectric.buildActivity(Activity.class).setup().get());
        // A new view with native back disabled and no pages opened.
        web.setNativeBackEnabled(false);
        assertTrue(new WebViewKeyListener(web).onKey(web, KeyEvent.KEYCODE_BACK, BACK));
        // The evaluated script expected here is built with HexDecryptUtils.
        assertEquals(HexDecryptUtils.decrypt(new byte[]{}, 239), shadowOf(web.getWebView()).getLastEvaluatedJavascript());
    }
}
