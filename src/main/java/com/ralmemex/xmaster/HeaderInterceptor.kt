/*
 * Puts a fixed set of headers on every request passing through OkHttp before forwarding it; with a
 * null or empty map the request goes on unchanged.
 */
package com.ralmemex.xmaster

import android.util.Log
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * Description: header interceptor
 */
class HeaderInterceptor(headers: Map<String, String>) : Interceptor {

    private val tag = javaClass.simpleName

    private var headers: Map<String, String>? = headers

    override fun intercept(chain: Interceptor.Chain): Response {
        Log.d(tag, "intercept")
        val requestBuilder = chain.request().newBuilder()
        val change = if (
            headers == null || headers?.isEmpty()!!
        ) {
            requestBuilder
        } else {
            headers?.keys?.forEach { key ->
                Log.d(tag, "headerKey:$key value:${headers?.get(key)}")
                // header() replaces any existing value of that name, so the configured value wins
                // over one the caller already set.
                requestBuilder.header(key, headers?.get(key)).build()
            }
            requestBuilder
        }
        return chain.proceed(change.build())
    }

}
