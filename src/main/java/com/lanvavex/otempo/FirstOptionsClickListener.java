/*
 * Opens a DetailFragment dialog for the forecast stored with id 0, the first element of the last
 * fetched array. It passes that index through the argument bundle.
 */
package com.lanvavex.otempo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

class FirstOptionsClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    FirstOptionsClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager =
    			activity.getSupportFragmentManager();
        // Show the details of the first forecast in a dialog
        DetailFragment firstFragment = new DetailFragment();
       
        Bundle bundle = new Bundle();
     
        // The key must match the one DetailFragment.onCreate reads. The value is the forecast's
        // array position, used as its database id.
        bundle.putInt("dataToFetch", 0);
     
        firstFragment.setArguments(bundle);
        firstFragment.show(fragmentManager, "fragment_options");    
     
    }

}
