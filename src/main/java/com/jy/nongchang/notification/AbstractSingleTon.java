package com.jy.nongchang.notification;

import android.os.Bundle;

/**
 * Holds one instance of T, made by newObj on the first getInstance.
 */
public abstract class AbstractSingleTon<T> {
    private T instance;

    protected abstract T newObj(Bundle param);

    /**
     * Only the first call's param reaches newObj, and later params are ignored. If newObj returns
     * null, the next call tries again.
     */
    public synchronized T getInstance(Bundle param) {
        if (instance == null) {
            instance = newObj(param);
        }
        return instance;
    }
}
