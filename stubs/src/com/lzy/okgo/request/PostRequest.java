// Stand-in for the OkGo 3 HTTP library (not on Maven Central): a POST request with a string body.
package com.lzy.okgo.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upString(String content, MediaType mediaType) {
        body = RequestBody.create(mediaType, content);
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest(okhttp3.Request.Builder builder) {
        return builder.post(body != null ? body : RequestBody.create(null, new byte[0])).build();
    }
}
