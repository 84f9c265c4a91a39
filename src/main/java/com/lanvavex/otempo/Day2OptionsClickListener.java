/*
 * Handles a click by showing a new DetailFragment as a dialog through the activity's support
 * FragmentManager, tagged "fragment_options", with the argument "dataToFetch" set to 2.
 */
package com.lanvavex.otempo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Opens the options dialog for the second forecast day.
 */
class Day2OptionsClickListener implements View.OnClickListener {
    final MainActivity activity;

    Day2OptionsClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        FragmentManager manager = activity.getSupportFragmentManager();
        DetailFragment dialog = new DetailFragment();

        Bundle bundle = new Bundle();
        // This value is the only difference from the third-day listener, which sends 3 under the
        // same key.
        bundle.putInt("dataToFetch", 2);

        dialog.setArguments(bundle);
        dialog.show(manager, "fragment_options");
    }

}
