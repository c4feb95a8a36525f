// Stand-in for the union host framework's sender (com.elbeto.sdk.core.net.HttpSender); not the
// framework itself. It really posts the request to its URL with HttpURLConnection.
package com.elbeto.sdk.core.net;

import com.elbeto.sdk.union.base.BaseRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSender {

    /**
     * Posts the request's commands as a JSON array, then hands the reply text to the callback;
     * throws when the post fails or the reply is not 200.
     */
    public static void send(BaseRequest request, ResultCallback<?> callback) throws IOException {
        JSONArray body = new JSONArray();
        for (Hashtable<String, Object> command : request.getRequestData()) {
            body.put(new JSONObject(command));
        }
        callback.onResponse(post(request.getUrl(), body.toString()));
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
