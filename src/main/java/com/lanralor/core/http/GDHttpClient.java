/*
 * Sends a JSON body by HTTP POST on a new thread for each call, then hands the parsed JSON reply,
 * or a failure message, to the callback on that same thread. Callers that need the UI thread must
 * switch threads themselves, as GDServerConnect does.
 */
package com.lanralor.core.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 向 SDK 服务器发送 JSON 请求（POST），在网络线程中执行。
 */
public class GDHttpClient {

    /**
     * 打印请求与回复
     */
    public static boolean isDebug = false;

    /**
     * The callback runs on the request's own thread: onSuccess with the reply JSON, onFailure on
     * a network error, an HTTP status other than 200, or a reply that is not JSON.
     */
    public static void post(final String url, final JSONObject body, final GDHttpCallBack callBack) {
        // Each call starts its own thread, so replies to several posts can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    if (isDebug) {
                        Log.d("Good321", "请求 " + url + " : " + body);
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting may take up to 5 s and each read up to 10 s; a timeout throws and
                    // ends in onFailure.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();

                    int code = conn.getResponseCode();
                    // Only status 200 counts as success; any other code, 201 or 204 included,
                    // fails without reading the body.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onFailure("服务器错误 HTTP " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which stops the loop. All bytes
                    // are gathered before decoding, so a UTF-8 character split across two reads
                    // stays whole.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                    in.close();
                    if (isDebug) {
                        Log.d("Good321", "回复 " + url + " : " + reply.toString("UTF-8"));
                    }
                    callBack.onSuccess(new JSONObject(reply.toString("UTF-8")));
                } catch (Exception e) {
                    callBack.onFailure("网络异常：" + e.getMessage());
                } finally {
                    // Runs on every path, including the early return for a bad status.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
