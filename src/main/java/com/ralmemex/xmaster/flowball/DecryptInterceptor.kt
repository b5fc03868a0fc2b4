/*
 * Decrypts the bodies of successful responses in an OkHttp chain. After the request proceeds, the
 * whole body is buffered and read as text in its declared charset, or UTF-8 if none is declared.
 * The text goes through Crypto.decrypt and comes back as a new body with the same content type.
 * Failed responses, a null body and any exception during decryption all return the original
 * response.
 */
package com.ralmemex.xmaster.flowball

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.launcher.Crypto
import java.io.IOException
import java.nio.charset.Charset

class DecryptInterceptor : Interceptor {
    private val logTag: String = "DecryptInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) return response
        val body = response.body()
        if (body != null) {
            try {
                val source = body.source()
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer()
                var charset = Charset.forName("UTF-8")
                val contentType = body.contentType()
                if (contentType != null) {
                    charset = contentType.charset(charset)
                }
                // Reading from a clone leaves the buffered bytes in place, so the untouched
                // response returned at the end still has a readable body if decryption throws.
                val resp = buffer.clone().readString(charset)
                Logger.d(logTag, "url:" + request.url() + " intercept/response:" + resp)
                val decryptResp = Crypto.decrypt(resp)
                Logger.d(logTag, "url:" + request.url() + " intercept/decrypt response:" + decryptResp)
                val newBody = ResponseBody.create(contentType, decryptResp.trim())
                return response.newBuilder().body(newBody).build()
            } catch (e: Exception) {
                Logger.e("解密异常====》$e")
            }
        } else {
            Logger.d("响应体为空")
        }
        return response
    }
}
