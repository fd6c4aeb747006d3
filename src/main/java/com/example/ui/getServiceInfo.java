/*
 * Fetches a one-line ads on/off reply over HTTP and blocks the caller until it arrives or fails.
 */
package com.example.ui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the ad-switch server at codeld.url whether ads are on. Call it off the main thread.
 */
public class getServiceInfo {

    /**
     * The server's answer ("1" turns the ads on), or "0" when no answer comes.
     */
    public String getServiceInfo() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(codeld.url).openConnection();
            // Five seconds each for connecting and for reading, so a silent server costs about ten
            // seconds before the answer is "0".
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            conn.disconnect();
            // Only the first line counts, and it is trimmed, so " 1 " still reads as "1".
            return line == null ? "0" : line.trim();
        } catch (Exception e) {
            return "0";
        }
    }
}
