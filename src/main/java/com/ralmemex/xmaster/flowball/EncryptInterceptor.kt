/*
 * Encrypts outgoing OkHttp request data with Crypto.encrypt before the request continues down the
 * chain. GET and DELETE requests that have a query get the whole encoded query replaced by a
 * single param parameter. Other methods get their body read, encrypted and swapped in, except
 * multipart bodies and requests with no body. Any exception during encryption sends the request on
 * unchanged, so a failure does not stop the call.
 */
package com.ralmemex.xmaster.flowball

import okio.Buffer
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.launcher.Crypto

import java.io.IOException
import java.nio.charset.Charset

class EncryptInterceptor : Interceptor {
    private val tag = "EncryptInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.log(tag, "intercept")
        var request = chain.request()
        var charset = Charset.forName("UTF-8")
        // Lower-cased and trimmed so that the branches below only need to compare against
        // lower-case names.
        val method = request.method().toLowerCase().trim()
        val url = request.url()
        val apiPath =
            (url.scheme() + "://" + url.host() + ":" + url.port() + url.encodedPath()).trim()
        // Only used in the log line below.
        val serverPath = (url.scheme() + "://" + url.host() + "/").trim()
        Logger.log(
            tag,
            "request url:" + url
                    + " apiPath:" + apiPath
                    + " serverPath:" + serverPath
                    + " method:" + method
        )

        //加密 get delete 请求
        if (method == "get" || method == "delete") {
            if (url.encodedQuery() != null) {
                try {
                    //加密字符串
                    val encrypt = Crypto.encrypt(request.url().encodedQuery())
                    //重新构建url链接
                    val builder = request.newBuilder()
                    // Any earlier query is dropped: a=1&b=2 becomes ?param= followed by its
                    // encrypted form, appended exactly as Crypto.encrypt returns it.
                    val newRequest = builder.url(apiPath + "?param=" + encrypt).build()
                    request = newRequest
                } catch (e: Exception) {
                    e.printStackTrace()
                    return chain.proceed(request)
                }
            }

            //加密post请求
        } else {
            //获取请求体
            var requestBody = request.body() ?: return chain.proceed(request)

            //获取ContentType
            val contentType = requestBody.contentType()
            if (contentType != null) {
                // A charset named in the content type overrides the UTF-8 default used to decode
                // the body.
                charset = contentType.charset(charset)
                val type = contentType.type().toLowerCase()
                if (type == "multipart") {
                    //如果是多表单就不加密
                    return chain.proceed(request)
                }
            }
            try {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                //读入请求数据
                val param = buffer.readString(charset)

                // The body is encrypted as it is: a JSON body's '+' and '%' are not URL escapes.
                val clearParam = param.trim()
                Logger.log(tag, "url:" + request.url() + " encrypt/request:" + clearParam)
                //加密数据
                val encrypt = Crypto.encrypt(clearParam)
                Logger.log(tag, "url:" + request.url() + " encrypt/encrypt request:" + encrypt)
                // The new body keeps the original content type, which may be null.
                requestBody = RequestBody.create(contentType, encrypt)

                //创建请求构造器
                val builder = request.newBuilder()
                //获取请求方式
                when (method) {
                    "put" -> builder.put(requestBody)
                    "post" -> builder.post(requestBody)
                    else -> {
                    }
                }
                // For methods other than put and post, such as patch, the builder keeps the
                // original body, so the encrypted body is discarded.
                request = builder.build()
            } catch (e: Exception) {
                Logger.error("加密异常====》$e")
                return chain.proceed(request)
            }

        }
        return chain.proceed(request)
    }
}
