package com.lanvavex.otempo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvavex.otempo.view.FlabbyLayout;

class ConcellosItemClickListener implements AdapterView.OnItemClickListener {
    final ConcellosActivity activity;

    ConcellosItemClickListener(ConcellosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
            long id) {
        // Returns the chosen concello to the caller. The name is read back from the tapped row's
        // first child text view, its code is looked up in the shared database, and the code is
        // sent as the CONCELLO extra with RESULT_OK before ConcellosActivity finishes.
        Intent resultIntent = new Intent();
        String text = ((TextView)((FlabbyLayout) view).getChildAt(0)).getText().toString();
        // findConcello returns null when no row matches, so this extra can be null.
        resultIntent.putExtra("CONCELLO", activity.database.findConcello(text));

        // Activity finished ok, return the data
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
