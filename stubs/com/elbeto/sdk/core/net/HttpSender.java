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
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpSender {

    /**
     * Posts the request's commands as a JSON array on a background thread and waits for it, then
     * hands the reply text to the callback; throws when the post fails or the reply is not 200.
     */
    public static void send(final BaseRequest request, ResultCallback<?> callback) throws IOException, InterruptedException {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                JSONArray body = new JSONArray();
                for (Hashtable<String, Object> command : request.getRequestData()) {
                    body.put(new JSONObject(command));
                }
                return post(request.getUrl(), body.toString());
            }
        });
        new Thread(task, "HttpSender").start();
        String reply;
        try {
            reply = task.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        }
        callback.onResponse(reply);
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
