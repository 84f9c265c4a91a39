/*
 * Opens a DetailFragment dialog for the forecast stored with id 1, the second element of the last
 * fetched array. It passes that index through the argument bundle.
 */
package com.lanvavex.otempo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

class SecondOptionsClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    SecondOptionsClickListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager =
    			activity.getSupportFragmentManager(); 
        // Show the details of the second forecast in a dialog
        DetailFragment secondFragment = new DetailFragment();
 
        Bundle bundle = new Bundle();
     
        // The index 1 is used as the database id. With fewer than two fetched elements, no row
        // matches and the detail views stay empty.
        bundle.putInt("dataToFetch", 1);
     
        secondFragment.setArguments(bundle);
        secondFragment.show(fragmentManager, "fragment_options");    
    }

}
