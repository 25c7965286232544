package com.lannelor.vanalyasis.callback;

import com.google.gson.Gson;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Parses the reply body with Gson into the type argument the subclass gives, e.g.
 * new ResponseCallback<ServerResponse<List<JwwgDB>>>() {...}.
 * A ServerResponse whose code is 200, 201, 304, 310 or 312 goes to onSuccess; any other code
 * goes to onError as IllegalStateException("错误信息：" + msg).
 */
public abstract class ResponseCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        String text = body == null ? null : body.string();
        Type type = responseType();
        T value = new Gson().fromJson(text, type);
        if (value == null) {
            throw new IllegalStateException("错误信息：服务器无返回数据");
        }
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw == ServerResponse.class) {
            ServerResponse<?> serverResponse = (ServerResponse<?>) value;
            int code = serverResponse.code;
            if (code != 200 && code != 201 && code != 304 && code != 310 && code != 312) {
                throw new IllegalStateException("错误信息：" + serverResponse.msg);
            }
        }
        return value;
    }

    /** The type argument given to ResponseCallback by the nearest subclass; ServerResponse when none. */
    private Type responseType() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != ResponseCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null && cls.getGenericSuperclass() instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return ServerResponse.class;
    }
}
