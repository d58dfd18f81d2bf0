/*
 * Performs a blocking GET and returns the whole body as UTF-8 text, or logs any failure and
 * returns null; readBody is shared with JSONParser.
 */
package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a url and hands back the body of the answer.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * @return the body, or null when the request fails
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            return readBody(conn);
        } catch (Exception e) {
            // HttpURLConnection throws from getInputStream for HTTP error statuses, so those
            // responses also end here and return null.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads 4096-byte chunks into memory, so a 10000-byte body needs at least three reads; finally
     * disconnects even when reading throws.
     */
    static String readBody(HttpURLConnection conn) throws IOException {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
