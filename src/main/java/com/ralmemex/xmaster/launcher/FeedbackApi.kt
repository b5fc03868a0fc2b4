package com.ralmemex.xmaster.launcher

import com.ralmemex.xmaster.RequestBody
import com.ralmemex.xmaster.ResultDeferred
import com.ralmemex.xmaster.ResultStream
import com.ralmemex.xmaster.launcher.flowball.UploadToken
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    @POST("feedback/getuploadtoken")
    fun getUploadToken(@Body request: RequestBody): ResultDeferred<ResponseData<UploadToken>>

    @POST("feedback/commitfeedback")
    fun commitFeedback(@Body request: RequestBody): ResultStream<ResponseData<Any>>

    @POST("feedback/commitfeedback")
    fun commitFeedbackAsync(@Body request: RequestBody): ResultDeferred<ResponseData<Any>>
}
