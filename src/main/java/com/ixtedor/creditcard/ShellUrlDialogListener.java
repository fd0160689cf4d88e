/*
 * Dialog click listener that holds a ShellActivity.UrlHandler and an address; any click passes
 * that address to downloadApk on the handler's activity.
 */
package com.ixtedor.creditcard;

import android.content.DialogInterface;

class ShellUrlDialogListener implements DialogInterface.OnClickListener {
    final ShellActivity.UrlHandler owner;
    final String url;

    ShellUrlDialogListener(ShellActivity.UrlHandler handler, String url) {
        owner = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.downloadApk(url);
    }
}
