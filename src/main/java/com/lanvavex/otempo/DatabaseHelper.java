/*
 * Wraps a prebuilt SQLite file holding forecast rows, wind and sky icon lookups, and the concello
 * list. copyDatabase places the bundled asset file in the app's data folder, and openDatabase
 * opens it into one static connection. Every query, insert and delete here goes through that
 * shared connection, and close closes it. Callers must therefore pair openDatabase and close
 * around each use, and any helper instance can close what another opened.
 */
package com.lanvavex.otempo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ''Helper'' for the database management. 
 *
 */
@SuppressWarnings("unused")
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;


	private static final String DATABASE_NAME = "otempo.sqlite";

	 /**
	  * Shared by all instances and replaced on each openDatabase. It must be open before any query
	  * method runs.
	  */
	 public static SQLiteDatabase database;

    String databasePath;
    
    public final Context context;
  
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Folder under the device data directory named after the app package. The database file
        // name is appended to it.
        databasePath = Environment.getDataDirectory()
                + "/data/com.lanvavex.otempo/";
    }

    /**
     * Returns every forecast row stored with this id, or an empty list when there is none. Columns
     * are read by position 0 to 16, so the table's column order must match these keys. Every value
     * is a String except "id", which is an Integer.
     */
    public ArrayList queryForecasts(int id) {
        ArrayList<HashMap> result = new ArrayList<HashMap>();
        String query = "SELECT * FROM prediccion WHERE id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        if(cursor.moveToFirst()) {
            do {
                HashMap elementResult = new HashMap<String, String>();
                elementResult.put("id", cursor.getInt(0));
                elementResult.put("concello", cursor.getString(1));
                elementResult.put("tempMax", cursor.getString(2));
                elementResult.put("tempMin", cursor.getString(3));
                elementResult.put("icoCeoM", cursor.getString(4));
                elementResult.put("icoCeoT", cursor.getString(5));
                elementResult.put("icoCeoN", cursor.getString(6));
                elementResult.put("icoVentoM", cursor.getString(7));
                elementResult.put("icoVentoT", cursor.getString(8));
                elementResult.put("icoVentoN", cursor.getString(9));
                elementResult.put("pChoivaM", cursor.getString(10));
                elementResult.put("pChoivaT", cursor.getString(11));
                elementResult.put("pChoivaN", cursor.getString(12));
                elementResult.put("data", cursor.getString(13));
                elementResult.put("orto",cursor.getString(14));
                elementResult.put("ocaso",cursor.getString(15));
                elementResult.put("mediodia",cursor.getString(16));
                result.add(elementResult);
            } while( cursor.moveToNext() );
        }
        // The cursor is closed even when no row matched.
        cursor.close();

        return result;
    }

    /**
     * Looks up a wind icon code in the ventos table and maps the first match's three columns to
     * fixed keys. The map is empty when nothing matches.
     */
    public HashMap queryWind(String icon) {
        HashMap result = new HashMap<String, String>();
        String query = "SELECT * FROM ventos WHERE icona = ?";
        Cursor cursor = database.rawQuery(query, new String[]{icon});
        if(cursor.moveToFirst()) {
            result.put("icona", cursor.getString(0));
            result.put("direccion", cursor.getString(1));
            result.put("velocidade", cursor.getString(2));
        }
        cursor.close();
        return result;
    }

    /**
     * Copies the bundled asset database byte by byte into databasePath, replacing any existing
     * file, in 1024-byte chunks. read returns -1 at the end of the stream, which ends the loop.
     */
    public void copyDatabase() throws IOException {
        InputStream input = context.getAssets().open(DATABASE_NAME);
        String destinyFile = databasePath + DATABASE_NAME;
        OutputStream output = new FileOutputStream(destinyFile);
        byte[] buffer = new byte[1024];
        int length;
        while( (length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }

        output.flush();
        output.close();
        input.close();
    }

    /**
     * No schema is built here; the tables come from the asset file that copyDatabase copies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Stores one forecast under the given id with the same 17 column names that queryForecasts
     * reads. SQLiteDatabase.insert reports a failure by returning -1 rather than throwing.
     */
    public void insertForecast(int id, String concello, String tempMax, String tempMin, String icoCeoM,
                               String icoCeoT, String icoCeoN, String icoVentoM, String icoVentoT,
                               String icoVentoN, String pChoivaM, String pChoivaT, String pChoivaN,
                               String data, String orto, String ocaso, String mediodia) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("concello",concello);
        values.put("tempMax", tempMax);
        values.put("tempMin", tempMin);
        values.put("icoCeoM", icoCeoM);
        values.put("icoCeoT", icoCeoT);
        values.put("icoCeoN", icoCeoN);
        values.put("icoVentoM", icoVentoM);
        values.put("icoVentoT", icoVentoT);
        values.put("icoVentoN", icoVentoN);
        values.put("pChoivaM", pChoivaM);
        values.put("pChoivaT", pChoivaT);
        values.put("pChoivaN", pChoivaN);
        values.put("data", data);
        values.put("orto", orto);
        values.put("ocaso", ocaso);
        values.put("mediodia", mediodia);
        database.insert("prediccion", null, values);
    }

    /**
     * Looks up a sky icon code in the tempos table and returns its code and description. The map
     * is empty when nothing matches.
     */
    public HashMap querySky(String icon) {
        HashMap result = new HashMap<String, String>();
        String query = "SELECT * FROM tempos WHERE icona = ?";
        Cursor cursor = database.rawQuery(query, new String[]{icon});
        if(cursor.moveToFirst()) {
            result.put("icona", cursor.getString(0));
            result.put("descricion", cursor.getString(1));
        }
        cursor.close();
        return result;
    }

    /**
     * Opens the copied file read-write without the create flag, so the file must already exist at
     * databasePath.
     */
    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Returns the first column of the first concello whose name matches, or null. LIKE makes ASCII
     * case irrelevant and treats any '%' or '_' in the name as wildcards.
     */
    public String findConcello(String name) {
        String query = "SELECT * FROM concellos Where concello LIKE ?";
        Cursor cursor = database.rawQuery(query, new String[]{name});
        if(!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        String code = cursor.getString(0);
        cursor.close();
        return code;
    }

    /**
     * Removes every stored forecast so that ids from a new fetch, which restart at 0, cannot match
     * old rows.
     */
    public void clearForecasts() {
    	String query = "DELETE FROM prediccion;";
    	database.execSQL(query);
    }

    /**
     * Closes the shared static connection, not a database opened through SQLiteOpenHelper.
     */
    @Override
    public void close() {
        database.close();
    }
    
    /**
     * Collects column 1 of every concello row. moveToNext starts before the first row, so an empty
     * table gives an empty list.
     */
    public ArrayList listConcellos() {
    	 ArrayList<String> result = new ArrayList<String>();
         String query = "SELECT * FROM concellos";
         Cursor cursor = database.rawQuery(query, null);
         while( cursor.moveToNext() ) {
             result.add(cursor.getString(1));
         } 
         cursor.close();
         return result;
    }
  }
