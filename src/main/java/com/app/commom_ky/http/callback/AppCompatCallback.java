package com.app.commom_ky.http.callback;

import com.app.commom_ky.entity.BaseApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;

/**
 * Parses the answer's JSON into clazz. For an envelope (a BaseApiResponse) the data object is
 * parsed into a second instance of clazz, which getData returns.
 */
public abstract class AppCompatCallback<M> extends AbsCallback<M> {
    private static final Gson GSON = new Gson();
    private final Class<M> clazz;

    public AppCompatCallback(Class<M> clazz) {
        this.clazz = clazz;
    }

    @Override
    public M convertResponse(okhttp3.Response response) throws Throwable {
        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
        M body = GSON.fromJson(json, clazz);
        JsonElement data = json.get("data");
        if (body instanceof BaseApiResponse && data != null && data.isJsonObject()) {
            ((BaseApiResponse) body).setData(GSON.fromJson(data, clazz));
        }
        return body;
    }
}
