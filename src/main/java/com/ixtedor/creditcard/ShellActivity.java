/*
 * Shows a fixed home page in a WebView and keeps browsing inside it only for URLs that contain
 * urlKeyword; any other link opens ShellDetailActivity instead. onPageStarted appends each new
 * page to history, which clickBack, clickHome and the back key pop or clear. Downloads of .apk
 * URLs go through downloadApk, whose callbacks drive DownloadProgressDialog, a retry dialog and
 * installApk, while other downloads are handed to an external viewer. A broadcast with the action
 * action.exit closes the activity; its receiver is registered in onCreate and released in
 * onDestroy.
 */
package com.ixtedor.creditcard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.common.update.util.DownloadProgressDialog;
import app.common.update.util.UpdateHttpManager;

import com.vector.update_app.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

public class ShellActivity extends NetworkCheckActivity {
    private WebView webView;
    private RelativeLayout backLayout;
    /**
     * Created along with the activity, so it posts to the main thread. The download error callback
     * posts its dialog through it, and UpdateHttpManager also receives it.
     */
    private Handler handler = new Handler();
    /**
     * URLs in the order their pages started, skipping any page whose part before the query matches
     * the last entry. The last item is the current page.
     */
    private ArrayList<String> history = new ArrayList<>();

    /**
     * Finishes this activity when an action.exit broadcast arrives.
     */
    BroadcastReceiver exitReceiver;

    /**
     * A URL containing this text loads in this WebView. Any other URL goes to the detail screen,
     * and the back key treats pages without it as pages it can step back from.
     */
    String urlKeyword = "bujiafanhui";
    /**
     * Loaded in onCreate and again by clickHome.
     */
    String homeUrl = "http://home.example/?qd=oppo&cp=HQBS";

    /**
     * Must run before the first loadUrl in onCreate, so that the settings, user agent, download
     * listener and clients apply to the home page.
     */
    private void initWebView() {

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Refuses http resources on https pages.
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

        // Appends the stored OAID to the default user agent, so every request carries it. The OAID
        // is an empty string when none has been saved.
        String oaid = getSharedPreferences("privacy_oaid", MODE_PRIVATE).getString("device_oaid","");
        String userAgent = webSettings.getUserAgentString();
        userAgent += "; appvendor/ixtedor; OAID:" + oaid;
        webSettings.setUserAgentString(userAgent);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // A URL that ends in .apk, or contains .apk? because a query follows the file
                // name, goes to downloadApk. Anything else is offered to another app, with a toast
                // if no app can open it.
                if (url.trim().endsWith(".apk") || url.contains(".apk?")) {
                    downloadApk(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(ShellActivity.this, "没有可以打开此下载的应用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                Log.d("ShellActivity", "onPageStarted PUT :" + url);

                // Pages with this prefix are skipped: they are not recorded and the back bar is
                // left as it is.
                if (url.startsWith("https://www.baidu.com/link?")) {
                    // 跳过
                } else {
                    // Example: if the last entry is /list?p=1, a start of /list?p=2 strips both to
                    // /list, so it is not added, while /item?id=3 is appended. Only the latest
                    // entry is compared, so visiting A, B, A leaves three entries.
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
                        if (!lastUrl.equals(baseUrl)) {
                            history.add(url);
                        }
                    } else {
                        history.add(url);
                    }
                    hideBackLayout(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets this WebView load keyword URLs itself. Returning true
                // cancels the load here and hands the URL to ShellDetailActivity, so it gets no
                // entry in this history.
                if (url.contains(urlKeyword)) {
                    return false;
                } else {
                    openDetail(url);
                    return true;
                }
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    /**
     * On Android N and later a FileProvider content URI is used, and its authority must match a
     * provider declared in the manifest; FLAG_GRANT_READ_URI_PERMISSION lets the installer read
     * it. Earlier versions get a plain file URI. A failed launch is only printed.
     */
    private void installApk(File apkFile) {
        Log.d("ShellActivity", "in the method installAPK...");
        Uri uri;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.ixtedor.zq.fileProvider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        Log.d("ShellActivity", "开始安装apk");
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

        // Picks the download directory. It uses the app's external cache directory when external
        // storage is mounted or not removable. If that throws or comes back empty, it uses the
        // public Downloads directory. Otherwise it uses the internal cache directory. target
        // starts empty, so a thrown exception falls through to the Downloads branch.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String target = "";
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

        // The anonymous UrlHandler below supplies the callbacks. They show and update the progress
        // dialog, offer a retry on error, and pass the finished file to installApk.
        com.vector.update_app.e.a(this, downloadSettings, new UrlHandler() {
            @Override
            public void a() {
                // 显示进度对话框
                DownloadProgressDialog.show(ShellActivity.this, "下载进度", false);
                DownloadProgressDialog.setProgress(1);
                Log.d("ShellActivity", "onStart() called");

            }

            @Override
            public void a(float progress, long totalSize) {
                // Turns the fraction into a rounded percentage: 0.374 becomes 37 and 0.995 becomes
                // 100.
                DownloadProgressDialog.setProgress(Math.round(progress * 100));
                Log.d("ShellActivity", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
            }

            @Override
            public void a(long totalSize) {

            }

            @Override
            public void a(String msg) {
                DownloadProgressDialog.dismiss();
                // The retry dialog is built in a Runnable posted to the main-thread handler.
                // Inside the lambda, this is the UrlHandler instance, which is what the listeners
                // receive together with the URL.
                handler.post(() -> {
                    new AlertDialog.Builder(ShellActivity.this).setTitle("下载新版本出错了，是否重试？")
                            .setIcon(android.R.drawable.ic_dialog_info).
                                    setPositiveButton("重试", new ShellUrlDialogListener(this, url))
                            .setNegativeButton("取消", new ShellNoopDialogListener(this)).show();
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
                Log.d("ShellActivity", "onInstallAppAndAppOnForeground() called with: file = [" + appFile + "]");
                // Hands the downloaded file to installApk.
                installApk(appFile);
                return false;
            }

        });
    }

    private void hideBackLayout(String url) {
        if (url.contains(urlKeyword)) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The URL travels in the URL extra, which ShellDetailActivity reads in onCreate.
     */
    private void openDetail(String url) {
        Intent intent = new Intent(ShellActivity.this, ShellDetailActivity.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * The download callback, which the retry dialog's listeners take.
     */
    abstract class UrlHandler implements DownloadService.b_2 {
        /**
         * Lets code that holds only the callback, such as the retry listeners, reach the enclosing
         * activity.
         */
        final ShellActivity activity = ShellActivity.this;
    }

    /**
     * Drops the current page and loads the one before it. Loading that page starts a URL whose
     * base matches the new last entry, so onPageStarted does not add it again. With one entry or
     * none, it only hides the back bar. Example: [home, a, b] becomes [home, a] and loads a.
     */
    public void clickBack(View v) {
        if (history.size() > 1) {
            history.remove(history.size() - 1);
            String backUrl = history.get(history.size() - 1);
            webView.loadUrl(backUrl);
            hideBackLayout(backUrl);
            Log.d("ShellActivity", "BackUrl:" + backUrl);
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears history before loading the home page, so onPageStarted records the home page as the
     * only entry.
     */
    public void clickHome(View v) {
        history.clear();
        webView.loadUrl(homeUrl);
        backLayout.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jqb_activity_main);

        backLayout = findViewById(R.id.backLayout);


        webView = findViewById(R.id.webView);
        initWebView();
        webView.loadUrl(homeUrl);

        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ShellActivity.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.exit");
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        this.registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(exitReceiver);
    }

    /**
     * Same double-press timing as in HomeActivity. Starting at 0 means the first qualifying press
     * always shows the toast.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.d("ShellActivity", "KEYCODE_BACK:" + webView.getUrl());


            // On a page without the keyword that has earlier history, back steps through history.
            // On a keyword page, or with only one entry, the double-press exit rule applies with a
            // 1300 ms window.
            if (!webView.getUrl().contains(urlKeyword) && history.size() > 1) {
                clickBack(null);
                return true;
            } else {
                long curTime = System.currentTimeMillis();
                if (curTime - lastBackTime > 1300) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackTime = curTime;
                    return true;
                } else {
                    finish();
                }
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
        // Reloads the current page each time the activity returns to the foreground, for example
        // after ShellDetailActivity finishes.
        webView.reload();
    }
}
