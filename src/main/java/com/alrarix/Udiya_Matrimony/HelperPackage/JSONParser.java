package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends form-encoded pairs to a url (in the body for POST, in the query otherwise) and reads the
 * answer as a JSONObject.
 */
public class JSONParser {

    /**
     * @return the answer, or null when the request fails or the answer is no JSON object
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection conn;
            if ("POST".equals(method)) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            } else {
                String query = form.length() == 0 ? "" : (url.contains("?") ? "&" : "?") + form;
                conn = (HttpURLConnection) new URL(url + query).openConnection();
            }
            return new JSONObject(HttpHandler.readBody(conn));
        } catch (Exception e) {
            Log.e("JSON Parser", "Error: " + e.getMessage());
        }
        return null;
    }
}
