/*
 * Adds a fixed set of JSON fields to the body of each outgoing OkHttp request. The body is copied
 * into a buffer, read as UTF-8 text and parsed as a JSON object, and every key of commonBody is
 * written into it. The rebuilt body keeps the original content type and is used only for post and
 * put. If parsing or writing throws, for example on a body that is not a JSON object, the original
 * request is sent unchanged.
 */
package com.ralmemex.xmaster

import android.text.TextUtils
import android.util.Log
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import com.ralmemex.xmaster.util.Logger
import org.json.JSONObject
import java.nio.charset.Charset

class CommonParamsInterceptor(private var commonBody: JSONObject) : Interceptor {

    private val tag: String = javaClass.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        Log.d(tag, "intercept")
        var request = chain.request()
        val charset = Charset.forName("UTF-8")
        val method = request.method().toLowerCase().trim()
        val body = request.body()

        if (body != null) {
            val contentType = body.contentType()
            try {
                val buffer = Buffer()
                body.writeTo(buffer)
                // parse JsonObject and add common params
                val src = buffer.readString(charset).trim()
                Logger.d(tag, "intercept/request:$src")
                // A blank body becomes an empty object, so a request with no fields still carries
                // the common ones.
                val jsonObject = if (TextUtils.isEmpty(src)) JSONObject() else JSONObject(src)
                //rebuild JsonObject
                val keys = commonBody.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // put overwrites existing keys, so with request {"a":1} and common {"a":2} the
                    // body sent is {"a":2}.
                    jsonObject.put(key, commonBody[key])
                    Logger.d(tag, "intercept/commonKey:$key value:${commonBody[key]}")
                }
                val newBody = RequestBody.create(contentType, jsonObject.toString())
                val builder = request.newBuilder()
                //如果是post或put请求方式，重新构建requestBody
                when (method) {
                    "post" -> builder.post(newBody)
                    "put" -> builder.put(newBody)
                }
                request = builder.build()
            } catch (e: Exception) {
                Logger.e("添加公共参数异常====》$e")
                return chain.proceed(request)
            }
        }
        return chain.proceed(request)
    }
}
