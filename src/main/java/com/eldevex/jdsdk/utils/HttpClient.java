/*
 * Each call to get starts a new thread that fetches the URL with HttpURLConnection. The whole body
 * is decoded as UTF-8 and handed to the callback on that same thread, so a caller that touches
 * views must switch to the main thread itself. Any IOException is logged with the URL and no
 * callback follows. This includes an error status, which makes getInputStream throw.
 */
package com.eldevex.jdsdk.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpClient {
    private HttpClient() {
    }

    /**
     * Runs the GET on a background thread and hands the body to the callback on that thread. An
     * IOException is logged and no callback follows.
     */
    public static void get(final String url, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Each pass reads at most 4096 bytes and copies the n bytes read; read
                        // returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        // Decoding happens only after all bytes are in, so a multi-byte character
                        // split across two reads stays whole.
                        body = out.toString("UTF-8");
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.e("HttpClient", "GET " + url, e);
                    return;
                }
                callback.onResponse(body);
            }
        }).start();
    }

    public interface ResponseCallback {
        void onResponse(String response);
    }
}
