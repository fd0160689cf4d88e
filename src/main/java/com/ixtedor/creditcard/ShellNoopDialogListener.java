/*
 * Dialog click listener that ignores every click; the ShellActivity.UrlHandler given to its
 * constructor is not stored.
 */
package com.ixtedor.creditcard;

import android.content.DialogInterface;

class ShellNoopDialogListener implements DialogInterface.OnClickListener {

    ShellNoopDialogListener(ShellActivity.UrlHandler handler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
