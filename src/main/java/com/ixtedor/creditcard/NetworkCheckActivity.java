/*
 * Base activity that checks connectivity every time it resumes. When neither Wi-Fi nor mobile data
 * is connected, it shows a short toast and calls DeviceNetworkUtils.showNetworkSettings.
 */
package com.ixtedor.creditcard;

import android.app.Activity;
import android.widget.Toast;

import vendor.device.util.network.DeviceNetworkUtils;

/**
 * Checks the network connection every time the activity resumes.
 */
public class NetworkCheckActivity extends Activity {
    private void checkNetwork() {
        boolean flag = false;
        // Counts as online only when the network is available and either Wi-Fi or mobile is
        // connected; any other combination leaves flag false.
        if (DeviceNetworkUtils.isNetworkAvailable(this)) {
            boolean wifiConnected = DeviceNetworkUtils.isWifiConnected(this);
            boolean mobileConnected = DeviceNetworkUtils.isMobileConnected(this);
            if (wifiConnected || mobileConnected) {
                flag = true;
            }
        }
        if (!flag) {
            Toast.makeText(this, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
            DeviceNetworkUtils.showNetworkSettings(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking on every resume repeats the test each time the user returns to this screen.
        checkNetwork();
    }
}
