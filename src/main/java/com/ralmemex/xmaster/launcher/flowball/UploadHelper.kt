package com.ralmemex.xmaster.launcher.flowball

import com.ralmemex.xmaster.util.ApiHost
import com.ralmemex.xmaster.util.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File

/**
 * Blocking multipart upload to the storage host: form fields from params, one file part per entry
 * of files (the entry's key names the part). Returns the answer's text, or null on failure.
 */
object UploadHelper {
    private val client by lazy { OkHttpClient() }

    @JvmStatic
    fun upload(url: String, params: HashMap<String, String>, files: HashMap<String, File>): String? {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (name, value) -> body.addFormDataPart(name, value) }
        files.forEach { (name, file) ->
            body.addFormDataPart(name, file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        }
        val request = Request.Builder().url(ApiHost.resolve(url)).post(body.build()).build()
        return try {
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body()?.string() else null
            }
        } catch (e: Exception) {
            Logger.e("UploadHelper", "upload/ex:$e")
            null
        }
    }
}
