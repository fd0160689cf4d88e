// Stand-in (stubs/) for the phone maker's OAID service, which no machine here has:
// it answers with the device's own id (Settings.Secure.ANDROID_ID).
package vendor.device.util.oaid;

import android.content.Context;
import android.provider.Settings;

public class OaidHelper {
    public interface OaidListener {
        void onIdsAvailable(String oaid, boolean supported);
    }

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.onIdsAvailable(id, id != null);
    }
}
