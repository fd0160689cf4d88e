/*
 * Shows the single page passed in the URL extra, as sent by ShellActivity.openDetail, and keeps
 * all further navigation inside its own WebView. The WebView setup and the apk download, retry and
 * install flow are the same as in ShellActivity. History is recorded the same way, but there is no
 * keyword check and no back bar. clickBack walks back through history and finishes the activity
 * once only one entry is left, and clickHome finishes it directly, returning to the screen
 * beneath.
 */
package com.ixtedor.creditcard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.common.update.util.DownloadProgressDialog;
import app.common.update.util.UpdateHttpManager;

import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

public class ShellDetailActivity extends NetworkCheckActivity {
    private WebView webView;
    private Handler handler = new Handler();
    /**
     * Started pages in order, skipping any page whose part before the query matches the last
     * entry. The last item is the current page.
     */
    private ArrayList<String> history = new ArrayList<>();

    /**
     * Runs before loadUrl in onCreate, so the settings, user agent and clients are in place for
     * the first page.
     */
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Appends the stored OAID to the default user agent. The OAID is an empty string when none
        // has been saved.
        String oaid = getSharedPreferences("privacy_oaid", MODE_PRIVATE).getString("device_oaid","");
        String userAgent = webSettings.getUserAgentString();
        userAgent += "; appvendor/ixtedor; OAID:" + oaid;
        webSettings.setUserAgentString(userAgent);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // A URL that ends in .apk, or contains .apk? because a query follows, is
                // downloaded and installed. Other downloads are offered to another app, with a
                // toast if none can open them.
                if (url.trim().endsWith(".apk") || url.contains(".apk?")) {
                    downloadApk(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ShellDetailActivity.this, "没有可以打开此下载的应用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Pages with this prefix are never recorded.
                if (url.startsWith("https://www.baidu.com/link?")) {
                    // 跳过
                } else {
                    // The early return keeps a page out of history when its part before the query
                    // equals that of the last entry. For example, /list?p=2 after /list?p=1 is
                    // skipped. An empty history always takes the first page.
                    if (!history.isEmpty()) {
                        // 消除属性
                        String baseUrl = url;
                        if (baseUrl.indexOf("?") > 0) {
                            baseUrl = baseUrl.substring(0, baseUrl.indexOf("?"));
                        }
                        String lastUrl = history.get(history.size() - 1);
                        if (lastUrl.indexOf("?") > 0) {
                            lastUrl = lastUrl.substring(0, lastUrl.indexOf("?"));
                        }
                        if (lastUrl.equals(baseUrl)) {
                            return;
                        }
                    }
                    history.add(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always false, so every link, with or without the keyword, loads in this WebView
                // and is recorded by onPageStarted.
                return false;
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Same install path as in ShellActivity: a FileProvider content URI with a read grant on
     * Android N and later, and a file URI before that. A failed launch is only printed.
     */
    private void installApk(File apkFile) {
        Log.d("ShellDetailActivity", "in the method installAPK...");
        Uri uri;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("ShellDetailActivity", "BuildConfig.APPLICATION_ID：com.ixtedor.zq");
            uri = FileProvider.getUriForFile(this, "com.ixtedor.zq.fileProvider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        Log.d("ShellDetailActivity", "开始安装apk");
        try {
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
//      /////////////////////////////APK下载中///////////////////////////////////////////////////
    void downloadApk(final String url) {
        com.vector.update_app.d downloadSettings = new com.vector.update_app.d();
        downloadSettings.a(url);

        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String target = "";
        // Uses the external cache directory when external storage is usable. If that throws or is
        // empty, it uses public Downloads. Otherwise it uses the internal cache directory.
        if (sdCardExist || !Environment.isExternalStorageRemovable()) {
            try {
                target = getExternalCacheDir().getAbsolutePath();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (TextUtils.isEmpty(target)) {
                target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath();
            }
        } else {
            target = getCacheDir().getAbsolutePath();
        }
        downloadSettings.c(target);
        downloadSettings.b("ver");
        downloadSettings.a(new UpdateHttpManager(handler));
        com.vector.update_app.e.a(this, downloadSettings, new DetailUrlHandler() {
            @Override
            public void a() {
                // 显示进度对话框
                DownloadProgressDialog.show(ShellDetailActivity.this, "下载进度", false);
                DownloadProgressDialog.setProgress(1);
                Log.d("ShellDetailActivity", "onStart() called");

            }

            @Override
            public void a(float progress, long totalSize) {
                // Turns the fraction into a rounded percentage, for example 0.374 becomes 37.
                DownloadProgressDialog.setProgress(Math.round(progress * 100));
                Log.d("ShellDetailActivity", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
            }

            @Override
            public void a(long totalSize) {

            }

            @Override
            public void a(String msg) {
                DownloadProgressDialog.dismiss();
                // Posts the retry dialog to the main thread. Inside the lambda, this is the
                // DetailUrlHandler instance, which the listeners receive along with the URL.
                handler.post(() -> {
                    new AlertDialog.Builder(ShellDetailActivity.this).setTitle("下载新版本出错了，是否重试？")
                            .setIcon(android.R.drawable.ic_dialog_info).
                                    setPositiveButton("重试", new ShellDetailUrlDialogListener(this, url))
                            .setNegativeButton("取消", new ShellDetailNoopDialogListener(this)).show();
                });

            }

            @Override
            public boolean a(File appFile) {
                // Only closes the progress dialog. Installation happens in b.
                DownloadProgressDialog.dismiss();
                return true;
            }

            @Override
            public boolean b(File appFile) {
                Log.d("ShellDetailActivity", "onInstallAppAndAppOnForeground() called with: file = [" + appFile + "]");
                // Hands the downloaded file to installApk.
                installApk(appFile);
                return false;
            }

        });
    }

    /**
     * The download callback, which the retry dialog's listeners take.
     */
    abstract class DetailUrlHandler implements DownloadService.b_2 {
        /**
         * Lets the retry listeners, which hold only this callback, reach the enclosing activity.
         */
        final ShellDetailActivity activity = ShellDetailActivity.this;
    }

    /**
     * With more than one entry, drops the current page and loads the previous one. Otherwise it
     * finishes, so going back from the first page leaves the screen. Example: [p, q] becomes [p]
     * and loads p, while [p] finishes.
     */
    public void clickBack(View v) {
        if (history.size() > 1) {
            history.remove(history.size() - 1);
            String backUrl = history.get(history.size() - 1);
            webView.loadUrl(backUrl);
        } else {
            finish();
        }
    }

    /**
     * Clears history and closes this screen. ShellActivity then reloads its page in onResume.
     */
    public void clickHome(View v) {
        history.clear();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jqb_activity_shell_detail);

        webView = findViewById(R.id.webView);
        initWebView();
        Intent intent = getIntent();
        // Reads the URL extra that ShellActivity.openDetail sets.
        String url = intent.getStringExtra("URL");
        webView.loadUrl(url);
    }

    protected void onResume() {
        super.onResume();
        // Reloads the current page each time the screen returns to the foreground, for example
        // after an external viewer or the installer closes.
        webView.reload();
    }

}
