/*
 * Closes whichever dialog reports the click, whatever button was pressed, because the which value
 * is never read.
 */
package com.lanvavex.otempo;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
