// Stand-in for the OkGo 3 HTTP library (not on Maven Central): base of the callbacks; the on* methods run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

/**
 * Unlike OkGo's Callback, there is no onStart, onFinish or uploadProgress here.
 */
public abstract class AbsCallback<T> {

    /** Runs on OkHttp's thread: reads the successful answer into the body type. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** The body an error response carries (none unless a subclass has one). */
    public T bodyOnError() {
        return null;
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
    }
}
