/*
 * Opens the URL with HttpURLConnection, copies the whole body into memory in 1 KB reads and parses
 * it as one JSON array. Any I/O or parse failure is logged and turned into an empty array, so
 * callers get no exception.
 */
package com.lanvavex.otempo;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the forecast proxy's answer; both forecast tasks fetch through it.
 */
public class JsonFetcher {

    /**
     * Plain HTTP GET of the given address, its body read as a JSON array.
     * @return The array, or an empty one when the request fails or the body is not an array.
     */
    public JSONArray getJsonArray(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // For HTTP error statuses getInputStream throws, so those replies also end up as
                // an empty array.
                InputStream input = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    body.write(buffer, 0, length);
                }
                input.close();
                // Decoded as UTF-8 whatever charset the response declares.
                return new JSONArray(body.toString("UTF-8"));
            } finally {
                // Runs on success, on a parse error and on a read error alike, before the catch
                // below.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }
}
