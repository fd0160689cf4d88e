/*
 * Covers the two web shells. ShellActivity loads a fixed home page with the OAID in its user
 * agent, keeps home-host links and sends other links to ShellDetailActivity. Both shells keep
 * their own page history, which the back key or back button walks before exiting. History is fed
 * by calling the WebViewClient's onPageStarted directly, and loads are read from the WebView
 * shadow.
 */
package com.ixtedor.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * The page ShellActivity loads on start and on clickHome.
     */
    private static final String HOME = "http://home.example/?qd=oppo&cp=HQBS";

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static String lastLoaded(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static void pageStarted(Activity activity, String url) {
        shadowOf(webView(activity)).getWebViewClient().onPageStarted(webView(activity), url, null);
    }

    private static boolean backKey(Activity activity) {
        return activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsHomeWithOaidInUserAgentAndOpensOtherLinksInDetail() {
        RuntimeEnvironment.getApplication().getSharedPreferences("privacy_oaid", 0)
                .edit().putString("device_oaid", "oaid-1").commit();
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        assertEquals(HOME, lastLoaded(activity));
        // The stored device_oaid is appended to the user agent after the vendor part.
        assertTrue(webView(activity).getSettings().getUserAgentString().endsWith("; appvendor/ixtedor; OAID:oaid-1"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        // false means the WebView loads the URL itself and no activity starts. true means the
        // shell took the link and started ShellDetailActivity with it in the URL extra.
        assertFalse(client.shouldOverrideUrlLoading(webView(activity), "http://home.example/bujiafanhui/1"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView(activity), "http://shop.example/card"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShellDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://shop.example/card", detail.getStringExtra("URL"));
    }

    @Test
    public void historySkipsSearchLinksAndRepeatsAndBackKeyWalksItThenExits() {
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        // Of these four page starts, the search link and the second home-host root page are not
        // kept, since the first back press goes from page two straight to HOME.
        pageStarted(activity, HOME);
        pageStarted(activity, "https://www.baidu.com/link?url=abc");
        pageStarted(activity, "http://home.example/?qd=other");
        pageStarted(activity, "http://page.example/two");
        // Makes page two the last loaded URL, as a real navigation would.
        webView(activity).loadUrl("http://page.example/two");

        assertTrue(backKey(activity));
        assertEquals(HOME, lastLoaded(activity));
        // At the first history entry, back shows the exit toast instead; the next press finishes
        // the activity.
        assertTrue(backKey(activity));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        backKey(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeReloadsHomeAndExitBroadcastFinishes() {
        ShellActivity activity = Robolectric.buildActivity(ShellActivity.class).setup().get();
        webView(activity).loadUrl("http://page.example/two");
        // Home reloads the fixed home page whatever was loaded before.
        activity.clickHome(null);
        assertEquals(HOME, lastLoaded(activity));
        activity.sendBroadcast(new Intent("action.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailLoadsItsUrlAndBackWalksHistoryThenFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShellDetailActivity.class)
                .putExtra("URL", "http://shop.example/card");
        ShellDetailActivity activity = Robolectric.buildActivity(ShellDetailActivity.class, intent).setup().get();
        assertEquals("http://shop.example/card", lastLoaded(activity));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());
        // Of these three, the query variant of the card page is not kept: one back from apply
        // returns to the card page, and the next back finishes.
        pageStarted(activity, "http://shop.example/card");
        pageStarted(activity, "http://shop.example/card?step=2");
        pageStarted(activity, "http://shop.example/apply");

        activity.clickBack(null);
        assertEquals("http://shop.example/card", lastLoaded(activity));
        assertFalse(activity.isFinishing());
        activity.clickBack(null);
        assertTrue(activity.isFinishing());

        ShellDetailActivity other = Robolectric.buildActivity(ShellDetailActivity.class, intent).setup().get();
        // In the detail shell, home closes the activity rather than loading a page.
        other.clickHome(null);
        assertTrue(other.isFinishing());
    }
}
