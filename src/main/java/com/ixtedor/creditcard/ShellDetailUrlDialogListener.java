/*
 * Dialog click listener that stores a handler and an address, and on any button click passes that
 * address to downloadApk on the handler's activity.
 */
package com.ixtedor.creditcard;

import android.content.DialogInterface;

class ShellDetailUrlDialogListener implements DialogInterface.OnClickListener {
    final ShellDetailActivity.DetailUrlHandler owner;
    final String url;

    ShellDetailUrlDialogListener(ShellDetailActivity.DetailUrlHandler handler, String url) {
        owner = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.downloadApk(url);
    }
}
