/*
 * The client and service are built lazily on the first getService call and then reused. OkHttp
 * runs application interceptors in the order added on the way out and in reverse on the way back,
 * so DecryptInterceptor is the first to see each response. Through the call adapter, service
 * methods can return RxJava 2 types.
 */
package com.ralmemex.xmaster

import com.ralmemex.xmaster.flowball.DecryptInterceptor
import com.ralmemex.xmaster.flowball.EncryptInterceptor
import com.ralmemex.xmaster.launcher.FeedbackApi
import com.ralmemex.xmaster.util.ApiHost
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's API service: Retrofit over OkHttp with the header, common-params, encrypt and decrypt
 * interceptors, in that order; answers are decrypted before Gson reads them.
 */
object ApiClient {
    /**
     * Passed through ApiHost.resolve before use; Retrofit requires a base URL that ends in a
     * slash.
     */
    private const val BASE_URL = "https://api.account-host.example/"

    private val api: FeedbackApi by lazy {
        val client = OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor(mapOf("Accept" to "application/json")))
                .addInterceptor(CommonParamsInterceptor(JSONObject()))
                .addInterceptor(EncryptInterceptor())
                .addInterceptor(DecryptInterceptor())
                .build()
        Retrofit.Builder()
                .baseUrl(ApiHost.resolve(BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FeedbackApi::class.java)
    }

    @JvmStatic
    fun getService(): FeedbackApi = api
}
