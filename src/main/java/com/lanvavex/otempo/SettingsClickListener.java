/*
 * Dialog button listener that ignores which button and dialog it gets and starts the system
 * wireless settings screen through the held DetailFragment, so the fragment's host launches it.
 */
package com.lanvavex.otempo;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's wireless settings so the user can connect.
 */
class SettingsClickListener implements DialogInterface.OnClickListener {
    final DetailFragment fragment;

    SettingsClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
