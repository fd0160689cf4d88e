/*
 * Launch screen that waits for privacy consent, requests a device OAID after consent, and asks a
 * remote endpoint which activity to open once a fade-in on the splash image ends. onStart resets
 * canNavigate, runs checkNetwork, then either shows the privacy dialog or, when consent is already
 * stored, starts the OAID lookup and the animation. The animation's end listener calls requestApi
 * only while canNavigate holds, and the HTTP callback starts HomeActivity or ShellActivity and
 * finishes this screen. An "action.exit" broadcast also finishes it.
 */
package com.ixtedor.creditcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import vendor.device.util.network.DeviceNetworkUtils;
import vendor.device.util.oaid.OaidHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShellSkipActivity extends Activity implements OaidHelper.OaidListener {
    String apiUrl = "http://launch.example/api.php?cp=HQBS";
    BroadcastReceiver exitReceiver;

    /**
     * Set back to true in every onStart and cleared by checkNetwork when offline; it is read when
     * the animation ends to decide whether to call the endpoint.
     */
    boolean canNavigate = true;

    private OaidHelper oaidHelper;
    /**
     * Created anew in each onStart; the consent button reuses it with a longer duration.
     */
    AlphaAnimation fadeAnimation;
    ImageView skipImageView;
    /**
     * Kept so that showPrivacyDialog returns early while a dialog is already showing, instead of
     * stacking a second one.
     */
    AlertDialog privacyDialog;

    private void checkNetwork() {
        boolean flag = false;
        if (DeviceNetworkUtils.isNetworkAvailable(this)) {
            boolean wifiConnected = DeviceNetworkUtils.isWifiConnected(this);
            boolean mobileConnected = DeviceNetworkUtils.isMobileConnected(this);
            if (wifiConnected || mobileConnected) {
                flag = true;
            }
        }
        if (!flag) {
            // Being offline blocks only the endpoint call; the splash animation and the consent
            // dialog still run.
            canNavigate = false;
            Toast.makeText(this, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            DeviceNetworkUtils.showNetworkSettings(this);
        }
    }

    private void requestApi() {
        // A new client is built on every call, with a 10 second connect timeout and a 20 second
        // read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(new Request.Builder().url(apiUrl).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp runs this callback on a worker thread, not the main thread; any
                        // failure, timeouts included, falls back to ShellActivity.
                        Log.e("launcher", String.valueOf(e.getMessage()));
                        startActivity(new Intent(ShellSkipActivity.this, ShellActivity.class));
                        ShellSkipActivity.this.finish();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole reply is read as a string and checked only for the marker
                        // substring, so a reply containing "#oppo" anywhere opens HomeActivity.
                        String string = response.body().string();
                        Log.d("api.json", string);
                        // the server reply decides which screen opens next
                        if (string.contains("#oppo")) {
                            startActivity(new Intent(ShellSkipActivity.this, HomeActivity.class));
                        } else {
                            startActivity(new Intent(ShellSkipActivity.this, ShellActivity.class));
                        }
                        // Both branches finish this activity, so pressing back does not return to
                        // the splash.
                        ShellSkipActivity.this.finish();
                    }
                });
    }

    private void showPrivacyDialog() {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder;
        View privacyContent = null;
        // The secret-policy layout is inflated only to borrow its first ScrollView as the dialog
        // content; if it has none, privacyContent stays null.
        ViewGroup container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.jqb_activity_secret, null);
        int i = 0;
        while (true) {
            if (i >= container.getChildCount()) {
                break;
            }
            View child = container.getChildAt(i);
            if (child instanceof ScrollView) {
                privacyContent = child;
                break;
            }
            i++;
        }
        // The ScrollView is detached from its inflated parent before setView, because a view that
        // already has a parent cannot be added to another.
        container.removeAllViews();
        builder = new AlertDialog.Builder(this,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setView(privacyContent);
        builder.setTitle("隐私政策提示");
        // Not cancelable, so back or a tap outside cannot close it; the user has to choose a
        // button.
        builder.setCancelable(false);
        builder.setPositiveButton("我同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the consent flag is stored before the OAID
                // lookup and the animation start.
                ShellSkipActivity.this.getSharedPreferences("privacy_policy", MODE_PRIVATE)
                        .edit().putBoolean("accept_policy", true).commit();
                dialog.dismiss();
                ShellSkipActivity.this.initOaid();
                // First-time consent plays a 3000 ms fade, compared with the 1500 ms that onStart
                // sets when consent already exists.
                ShellSkipActivity.this.fadeAnimation.setDuration(3000);
                ShellSkipActivity.this.skipImageView.startAnimation(fadeAnimation);
            }
        });
        builder.setNegativeButton("不同意，退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining stores nothing, so the dialog appears again on the next launch.
                ShellSkipActivity.this.finish();
            }
        });
        privacyDialog = builder.create();
        privacyDialog.show();
        // The height is 80% of the display height; for example, a 2000-pixel display gives 1600
        // pixels, applied after show.
        privacyDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.8d));
    }

    public void initOaid() {
        // The helper is created and queried only when this check on the stored device_oaid value
        // passes; its answer arrives later through onIdsAvailable.
        if (this.getSharedPreferences("privacy_oaid", MODE_PRIVATE).getString("device_oaid", "")
                == "") {
            this.oaidHelper = new OaidHelper(this);
            this.oaidHelper.getDeviceIds(this);
        }

    }

    @Override
    public void onIdsAvailable(String oaid, boolean supported) {
        // A null id or an unsupported device stores nothing, so the next call to initOaid asks
        // again.
        if (oaid == null || !supported) {
            Log.d("#oppo", "无法获取OAID");
        } else {
            this.getSharedPreferences("privacy_oaid", MODE_PRIVATE).edit().putString("device_oaid", oaid).commit();
        }
        Log.d("#oppo", "OAID OnIdsAvalid====> " + oaid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide the system bars for the splash screen
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Applies to API 12 through 18; API 11 and below take neither branch and keep the
            // system bars.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().setAttributes(attributes);
        }
        setContentView(R.layout.jqb_activity_skip);
        skipImageView = findViewById(R.id.skipImage);
        // Any sender of the "action.exit" broadcast finishes this splash screen.
        exitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ShellSkipActivity.this.finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.exit");
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate, so every created instance unregisters
        // once.
        unregisterReceiver(this.exitReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.skipImageView.setImageResource(R.drawable.launch);
        this.fadeAnimation = new AlphaAnimation(0.5f, 1.0f);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setDuration(1500L);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (ShellSkipActivity.this.canNavigate) {
                    ShellSkipActivity.this.requestApi();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Reset before checkNetwork so that a screen restarted after connectivity returns can
        // navigate again.
        this.canNavigate = true;
        checkNetwork();
        // Without stored consent, the OAID lookup and the animation start only after the user
        // agrees in the dialog.
        if (!getSharedPreferences("privacy_policy", MODE_PRIVATE).getBoolean("accept_policy", false)) {
            showPrivacyDialog();
        } else {
            initOaid();
            skipImageView.startAnimation(fadeAnimation);
        }
    }
}
