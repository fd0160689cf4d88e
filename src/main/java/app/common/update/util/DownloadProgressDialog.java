/*
 * Keeps at most one horizontal progress dialog in a static field. show closes any open one first,
 * setProgress moves it on a 0 to 100 scale, and setProgress and dismiss do nothing when none is
 * open.
 */
package app.common.update.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One download progress dialog at a time, in percent.
 */
public class DownloadProgressDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String title, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setMax(100);
        dialog.show();
    }

    public static void setProgress(int percent) {
        if (dialog != null) {
            dialog.setProgress(percent);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
