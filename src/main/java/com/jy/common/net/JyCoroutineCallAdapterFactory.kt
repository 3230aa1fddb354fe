package com.jy.common.net

import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Call adapter for the coroutine API interfaces. Their calls are `suspend fun`s, which Retrofit
 * runs itself, so this factory adapts no type and leaves every call to Retrofit's own adapters.
 */
class JyCoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    /**
     * Returning null makes Retrofit try the next factory, so every return type goes to the other
     * adapters.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? = null

    companion object {
        @JvmStatic
        fun create() = JyCoroutineCallAdapterFactory()
    }
}
