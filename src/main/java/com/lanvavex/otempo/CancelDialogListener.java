/*
 * Negative-button handler for the connection warning in DetailFragment. It only dismisses the
 * alert, so the detail dialog stays open with its table hidden.
 */
package com.lanvavex.otempo;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DetailFragment fragment;

    CancelDialogListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
