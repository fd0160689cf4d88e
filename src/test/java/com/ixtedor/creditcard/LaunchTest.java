/*
 * Drives the splash screen ShellSkipActivity against a local MockWebServer: the consent dialog,
 * storing consent and the device id, the fade, and one request to the API address. The reply then
 * picks HomeActivity or ShellActivity. It also covers refusal, a missing network and the exit
 * broadcast. The main looper's clock is advanced by hand, and starts that follow the reply are
 * awaited with Waits because the request runs off the main thread.
 */
package com.ixtedor.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * apiUrl is set after create but before start, so the later lifecycle steps use the address
     * given here.
     */
    private ShellSkipActivity launch(String apiUrl) {
        ActivityController<ShellSkipActivity> controller = Robolectric.buildActivity(ShellSkipActivity.class).create();
        controller.get().apiUrl = apiUrl;
        return controller.start().resume().visible().get();
    }

    /**
     * Advances the main looper's clock by four seconds so the splash's delayed work has run.
     */
    private void fade() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private void clickLatestDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingStoresConsentAndOaidThenTheReplyPicksTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With ANDROID_ID set, the stored oaid checked below must equal it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // This reply leads to HomeActivity; the reply other below, or a failed request, leads to
        // ShellActivity instead.
        server.enqueue(new MockResponse().setBody("ok#oppo"));
        ShellSkipActivity activity = launch(server.url("/api.php").toString());
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("privacy_policy", 0).getBoolean("accept_policy", false));
        assertEquals("device-7", app.getSharedPreferences("privacy_oaid", 0).getString("device_oaid", ""));
        fade();
        assertEquals(HomeActivity.class.getName(), Waits.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Exactly one API request is made for the launch.
        assertEquals(1, server.getRequestCount());

        // consent is kept: the next launches fade in and ask at once
        server.enqueue(new MockResponse().setBody("other"));
        activity = launch(server.url("/api.php").toString());
        fade();
        assertEquals(ShellActivity.class.getName(), Waits.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Nothing is expected to listen on port 1 of loopback, so this launch covers a failed
        // request.
        activity = launch("http://127.0.0.1:1/api.php");
        fade();
        assertEquals(ShellActivity.class.getName(), Waits.nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingFinishesWithoutRequest() {
        ShellSkipActivity activity = launch(server.url("/api.php").toString());
        // Refusing must finish the splash and send no request, even after the fade.
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        fade();
        assertTrue(activity.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void withoutNetworkOpensSettingsAndGoesNoFurther() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // There is no active network. Consent is preset, so no dialog stands between the launch
        // and the network check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getSharedPreferences("privacy_policy", 0).edit().putBoolean("accept_policy", true).commit();
        ShellSkipActivity activity = launch(server.url("/api.php").toString());
        assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        fade();
        // The sleep gives any request made regardless time to reach the server before it is
        // counted.
        Thread.sleep(300);
        assertEquals(0, server.getRequestCount());

        // every screen built on NetworkCheckActivity checks again when it resumes
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
        // There are two toasts, one from the splash and one from WebActivity.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void exitBroadcastFinishes() {
        ShellSkipActivity activity = launch(server.url("/api.php").toString());
        // The action.exit broadcast finishes the splash once the main looper delivers it.
        activity.sendBroadcast(new Intent("action.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
