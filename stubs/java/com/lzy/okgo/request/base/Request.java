// Stand-in for the unserved OkGo library (com.lzy.okgo): only the members the app calls.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

/** Common part of a request: url, tag, headers, params, and the asynchronous call. */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request to send. */
    protected abstract okhttp3.Request generateRequest();

    /** The url after the "vana.server" setting: its scheme, host and port, this url's path and query. */
    protected HttpUrl targetUrl() {
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        // Unlike OkGo, which sends each request to its URL as given, this stub reads the
        // vana.server property and, when it is set and parses, keeps only this url's path and
        // query, taking scheme, host and port from that base; a relative url such as /api/login,
        // which HttpUrl.parse rejects, is first resolved against the base.
        HttpUrl base = server == null || server.trim().isEmpty() ? null : HttpUrl.parse(server.trim());
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url.trim());
        if (base == null) {
            if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
            return parsed;
        }
        if (parsed == null) {
            parsed = url == null ? null : base.resolve(url.trim());
            if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        }
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) builder.header(header.getKey(), header.getValue());
        if (tag != null) builder.tag(tag);
        return builder;
    }

    /** Sends the request; the callback hears onStart, then onSuccess or onError, then onFinish. */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = okGo.getOkHttpClient().newCall(generateRequest());
            } catch (Throwable e) {
                deliver(callback, Response.error(e, null));
                return;
            }
            enqueue(call, callback, 0);
        });
    }

    private void enqueue(Call call, final AbsCallback<T> callback, final int tried) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (tried < retryCount && !call.isCanceled()) {
                    enqueue(call.clone(), callback, tried + 1);
                } else {
                    deliver(callback, Response.error(e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    int code = rawResponse.code();
                    if (code == 404 || code >= 500) {
                        throw new IllegalStateException("network error! http response code is " + code);
                    }
                    response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                } catch (Throwable e) {
                    response = Response.error(e, rawResponse);
                } finally {
                    rawResponse.close();
                }
                deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().runOnUiThread(() -> {
            try {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
            } finally {
                callback.onFinish();
            }
        });
    }
}
