/*
 * Fills a ListView with the concello rows from DatabaseHelper through ConcelloAdapter and hands
 * taps to ConcellosItemClickListener, which gets this activity. The helper opened in onCreate is
 * shared by the adapter and the tap lookups, and it stays open while the activity lives.
 */
package com.lanvavex.otempo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

/**
 * Lists every concello; a tap returns the chosen one to MainActivity.
 */
public class ConcellosActivity extends Activity {
    DatabaseHelper database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concellos);
        database = new DatabaseHelper(this);
        // Stays open while the list is shown: a tap looks the name up.
        database.openDatabase();
        ListView list = (ListView) findViewById(R.id.listConcellos);
        list.setAdapter(new ConcelloAdapter(this, database.listConcellos()));
        list.setOnItemClickListener(new ConcellosItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closed before MainActivity gets the result, whose refresh opens the database again.
        if (isFinishing()) {
            database.close();
        }
    }
}
