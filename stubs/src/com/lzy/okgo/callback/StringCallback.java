// Stand-in for the OkGo 3 HTTP library (not on Maven Central): a callback that reads the answer as text.
package com.lzy.okgo.callback;

import java.io.IOException;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
