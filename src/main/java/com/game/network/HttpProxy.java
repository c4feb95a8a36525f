package com.game.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.utils.GsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts forms to the SDK server and loads images. Every request goes to Config's base URL; the
 * form's "action" names the call. The reply is a BaseResult-shaped JSON body and is handed to the
 * callback on the main thread.
 */
public class HttpProxy {
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpProxy");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * status true gives onSuccess with data parsed into type (the whole body when type is a
     * BaseResult) and onStringSuccess with data as JSON text; status false gives
     * onFail(errortext); a network or parse error gives onError.
     */
    public static <T> void post(final Map<String, String> params, final Class<T> type, final HttpRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject body = JsonParser.parseString(request(params)).getAsJsonObject();
                    if (body.has("status") && body.get("status").getAsBoolean()) {
                        JsonElement data = body.get("data");
                        final String text = data == null ? "" : data.toString();
                        final Object result;
                        if (BaseResult.class.isAssignableFrom(type)) {
                            result = GsonUtil.parseJsonWithGson(body.toString(), type);
                        } else if (data == null || data.isJsonNull()) {
                            result = null;
                        } else {
                            result = GsonUtil.parseJsonWithGson(text, type);
                        }
                        answer(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                                callback.onStringSuccess(text);
                            }
                        });
                    } else {
                        final String error = body.has("errortext") && !body.get("errortext").isJsonNull()
                                ? body.get("errortext").getAsString() : "";
                        answer(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(error);
                            }
                        });
                    }
                } catch (final Exception e) {
                    answer(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    private static void answer(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static String request(Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.getBaseUrl()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(imageView.getContext(), url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
