/*
 * Drives the download listener of both web shells against a local MockWebServer. An .apk link
 * shows a progress dialog, saves the body in the external cache and starts an install intent
 * through the file provider. Any other link opens the browser, and a failed download offers retry
 * or cancel. Downloads run on okhttp threads, so results are awaited with Waits.
 */
package com.ixtedor.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Binds loopback on port 0 so the system picks a free port; server.url then builds
        // addresses on that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static DownloadListener listener(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getDownloadListener();
    }

    /**
     * ShellDetailActivity loads the URL extra as its page; the same kind of intent is given to
     * both shells.
     */
    private static Activity open(Class<? extends Activity> shell) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), shell).putExtra("URL", "http://shop.example/");
        return Robolectric.buildActivity(shell, intent).setup().get();
    }

    private void apkIsDownloadedAndInstalled(Class<? extends Activity> shell) throws Exception {
        Activity activity = open(shell);
        server.enqueue(new MockResponse().setBody("apk bytes"));
        // The query is not part of the saved name, which is why the file checked below is plain
        // app.apk.
        listener(activity).onDownloadStart(server.url("/files/app.apk?v=2").toString(), "", "", "", 9);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // Waits polls because the install intent starts only after the download ends on okhttp's
        // thread and onDone is posted back.
        Intent install = Waits.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.ixtedor.zq.fileProvider", install.getData().getAuthority());
        File apk = new File(activity.getExternalCacheDir(), "app.apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // By the time the install intent exists, the progress dialog must already be closed.
        assertFalse(progress.isShowing());

        // A link that is not an .apk is not downloaded but handed to a browsable VIEW intent,
        // which is found without waiting.
        listener(activity).onDownloadStart("http://shop.example/terms.pdf", "", "", "", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://shop.example/terms.pdf", view.getDataString());
    }

    /**
     * Polls until the newest dialog is a showing dialog other than the progress dialog, and casts
     * it to AlertDialog.
     */
    private AlertDialog retryDialog() throws InterruptedException {
        return Waits.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest instanceof ProgressDialog || !latest.isShowing() ? null : (AlertDialog) latest;
        });
    }

    private void failedDownloadAsksToRetry(Class<? extends Activity> shell) throws Exception {
        Activity activity = open(shell);
        int before = server.getRequestCount();
        // Two 404 responses cover the first attempt and the one retry; each failure brings up a
        // new retry dialog.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        listener(activity).onDownloadStart(server.url("/missing.apk").toString(), "", "", "", 0);
        Dialog progress = ShadowDialog.getLatestDialog();

        AlertDialog retry = retryDialog();
        assertFalse(progress.isShowing());
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // takeRequest blocks up to five seconds per request, so the count below is not read before
        // the retried request reaches the server.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(before + 2, server.getRequestCount());
        retryDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After cancelling, the short wait gives an unwanted third request time to arrive; the
        // count must stay at two.
        Thread.sleep(300);
        assertEquals(before + 2, server.getRequestCount());
    }

    @Test
    public void bothShellsDownloadAndInstallApks() throws Exception {
        apkIsDownloadedAndInstalled(ShellActivity.class);
        apkIsDownloadedAndInstalled(ShellDetailActivity.class);
    }

    @Test
    public void bothShellsOfferRetryAfterAFailedDownload() throws Exception {
        failedDownloadAsksToRetry(ShellActivity.class);
        failedDownloadAsksToRetry(ShellDetailActivity.class);
    }
}
