// Stand-in for the unserved OkGo library (com.lzy.okgo): only the members the app calls.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Hands the response body over as a String. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
