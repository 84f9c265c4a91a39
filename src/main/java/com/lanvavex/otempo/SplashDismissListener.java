/*
 * Dialog button handler used by SplashActivity. It only dismisses the dialog whose button was
 * clicked.
 */
package com.lanvavex.otempo;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
