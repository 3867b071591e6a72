/*
 * Stand-in for the OkGo HTTP library (not served by any registry): only the members this project
 * calls. The HTTP work is handed to OkHttp; callbacks arrive on the main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * OkGo's own way to hand it a configured client. The project never calls it; a test uses it to
     * add an interceptor that sends an outside host (the real-name check) to the stand-in server.
     */
    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public <T> void enqueue(okhttp3.Request request, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(Response.error(e, null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (raw) {
                    if (!raw.isSuccessful()) {
                        throw new IOException("HTTP " + raw.code());
                    }
                    T body = callback.convertResponse(raw);
                    mainHandler.post(() -> callback.onSuccess(Response.success(body, raw)));
                } catch (Throwable e) {
                    mainHandler.post(() -> callback.onError(Response.error(e, raw)));
                }
            }
        });
    }
}
