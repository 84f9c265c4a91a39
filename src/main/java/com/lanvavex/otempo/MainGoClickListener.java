/*
 * Forwards clicks on its view to MainActivity.onGoClicked, so the click logic stays in the
 * activity.
 */
package com.lanvavex.otempo;

import android.view.View;

class MainGoClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    MainGoClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.onGoClicked();
    }

}
