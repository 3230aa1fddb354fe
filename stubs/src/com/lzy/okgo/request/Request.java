// Stand-in for the OkGo 3 HTTP library (not on Maven Central): a request built by OkGo.get/post and run on OkHttp's thread pool.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    /** Sends the request; the callback turns the answer into its body type and hears of it on the main thread. */
    public void execute(AbsCallback<? extends T> callback) {
        run(callback);
    }

    private <C> void run(final AbsCallback<C> callback) {
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(new okhttp3.Request.Builder().url(url).tag(tag)));
        } catch (Exception e) {
            deliver(null, callback, Response.<C>error(callback.bodyOnError(), -1, e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, Response.<C>error(callback.bodyOnError(), -1, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try {
                    // Every status outside 2xx is an error here, while OkGo 3 treats only 404 and
                    // 500 up as errors and converts the rest.
                    if (!raw.isSuccessful()) {
                        deliver(c, callback, Response.<C>error(callback.bodyOnError(), raw.code(),
                                new IOException("HTTP " + raw.code() + " " + url)));
                        return;
                    }
                    C body = callback.convertResponse(raw);
                    deliver(c, callback, Response.success(body, raw.code()));
                } catch (Throwable e) {
                    deliver(c, callback, Response.<C>error(callback.bodyOnError(), raw.code(), e));
                } finally {
                    raw.close();
                }
            }
        });
    }

    private <C> void deliver(final Call call, final AbsCallback<C> callback, final Response<C> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
