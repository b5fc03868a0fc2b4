/*
 * Retrofit interface for three POST endpoints under "feedback/". The two commit methods hit the
 * same path and differ only in return type: one gives an RxJava Observable (imported as
 * ResultStream), the other a Retrofit Call (imported as ResultDeferred).
 */
package com.ralmemex.xmaster.launcher

import okhttp3.RequestBody
import retrofit2.Call as ResultDeferred
import io.reactivex.Observable as ResultStream
import com.ralmemex.xmaster.launcher.flowball.UploadWrap
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    @POST("feedback/getuploadtoken")
    fun getUploadToken(@Body request: RequestBody): ResultDeferred<ResponseData<UploadWrap>>

    @POST("feedback/commitfeedback")
    fun commitFeedback(@Body request: RequestBody): ResultStream<ResponseData<Any>>

    @POST("feedback/commitfeedback")
    fun commitFeedbackAsync(@Body request: RequestBody): ResultDeferred<ResponseData<Any>>
}
