/*
 * Handler for the detail dialog's close button. It dismisses the whole DetailFragment, not an
 * inner alert.
 */
package com.lanvavex.otempo;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DetailFragment fragment;
    
    CloseClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }

}
