/*
 * Handles a click by showing a new DetailFragment as a dialog through the activity's support
 * FragmentManager, tagged "fragment_options", with the argument "dataToFetch" set to 3.
 */
package com.lanvavex.otempo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Opens the options dialog for the third forecast day.
 */
class Day3OptionsClickListener implements View.OnClickListener {
    final MainActivity activity;

    Day3OptionsClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        FragmentManager manager = activity.getSupportFragmentManager();
        DetailFragment dialog = new DetailFragment();

        Bundle bundle = new Bundle();
        // Each click builds a fresh fragment and Bundle, so repeated clicks add separate dialogs
        // sharing one tag.
        bundle.putInt("dataToFetch", 3);

        dialog.setArguments(bundle);
        dialog.show(manager, "fragment_options");
    }

}
