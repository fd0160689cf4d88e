/*
 * Dialog click listener that does nothing; its constructor accepts a
 * ShellDetailActivity.DetailUrlHandler but does not keep it.
 */
package com.ixtedor.creditcard;

import android.content.DialogInterface;

class ShellDetailNoopDialogListener implements DialogInterface.OnClickListener {

    ShellDetailNoopDialogListener(ShellDetailActivity.DetailUrlHandler handler) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
