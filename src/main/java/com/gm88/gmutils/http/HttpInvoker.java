package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP GET on a background thread; the answer comes back on the main thread.
 */
public class HttpInvoker {

    private static final String TAG = HttpInvoker.class.getName();
    private static final int TIMEOUT_MS = 15000;

    /**
     * Fetches url; params are not sent (the wrapper's one request, the server list, carries its
     * values in the url and passes null). The listener gets the response body, or null when the
     * request fails or the status is not 2xx.
     */
    public void getAsync(final String url, final Map<String, String> params, final OnResponsetListener listener) {
        // Each call starts its own thread, with no pool and no way to cancel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = get(url);
                // Posted to the main looper, so the listener can touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnResponse(body);
                    }
                });
            }
        }).start();
    }

    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The timeout is 15 s for connecting and again for each read, so a stalled server ends
            // in null rather than a thread that never returns.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            // HttpURLConnection does not follow a redirect between http and https, so such a
            // redirect arrives here as 3xx and gives null.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                SDKLog.w(TAG, "GET " + url + " status " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            SDKLog.e(TAG, "GET " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-2xx status.
                connection.disconnect();
            }
        }
    }

    public interface OnResponsetListener {
        void OnResponse(String response);
    }
}
