/*
 * Collects a feedback form through data-bound fields, optionally uploads local images, then posts
 * the feedback as JSON. uploadImages is the entry point: with no paths it submits at once;
 * otherwise, on a network executor, it fetches an upload token, uploads each file, and builds
 * public URLs from the returned domain and key. It then passes those URLs to submitFeedback.
 * Observers see progress and outcome through resultLiveData as Loading, Success or Failed states.
 */
package com.mibelor.vphone.module.mine

import android.app.Application
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralmemex.xmaster.ApiClient
import io.reactivex.schedulers.Schedulers
import com.ralmemex.xmaster.BaseViewModel
import io.reactivex.functions.Consumer
import com.ralmemex.xmaster.LoadState
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ralmemex.xmaster.util.CollectionHelper
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.core.AppExecutors
import com.ralmemex.xmaster.flowball.RequestBodies
import com.ralmemex.xmaster.launcher.flowball.UploadHelper
import com.ralmemex.xmaster.launcher.flowball.UploadResult
import com.ralmemex.xmaster.launcher.ResponseData
import com.ralmemex.xmaster.launcher.StringHelper
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class FeedbackViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Written with postValue from the network thread and with setValue in the main-thread
     * subscribe callbacks.
     */
    private val resultEvent = MutableLiveData<LoadState>()
    val resultLiveData: LiveData<LoadState>
        get() = resultEvent
    val contact = ObservableField<String>()
    val gameName = ObservableField<String>()
    /**
     * Starts at 1 and is sent unchanged as feedback_type.
     */
    val feedbackType = ObservableInt(1)
    val description = ObservableField<String>()


    fun uploadImages(paths: List<String>) {
        // On this path no Loading state is posted, and submitFeedback runs on the calling thread;
        // only the request itself is moved to the io scheduler.
        if (CollectionHelper.isEmpty(paths)) {
            //不需要上传图片
            submitFeedback()
            return
        }
        AppExecutors.executeNetWork {
            // postValue is needed because this block runs off the main thread.
            resultEvent.postValue(LoadState.Loading())
            // A token request that fails on the network gives no response.
            val tokenResponse = try {
                ApiClient.getService()
                        .getUploadToken(RequestBodies.empty()).execute()
            } catch (e: IOException) {
                null
            }
            Logger.d(logTag(), "getuploadtoken/response:$tokenResponse")
            val tokenResult = tokenResponse?.body()
            Logger.d(logTag(), "getuploadtoken/response data:$tokenResult")
            // A failed or missing token response ends the flow with a failure and submits nothing.
            if (tokenResponse == null || !tokenResponse.isSuccessful() || tokenResult == null) {
                resultEvent.postValue(LoadState.Failed("提交失败！"))
                return@executeNetWork
            }
            // Supplies the token, the upload endpoint and the domain used to build the public
            // URLs.
            val uploadWrap = tokenResult.data
            if (uploadWrap == null) {
                resultEvent.postValue(LoadState.Failed("提交失败！"))
                return@executeNetWork
            }
            //执行上传
            val uploadedUrls = ArrayList<String>()
            for (path in paths) {
                val file = File(path)
                // For a file a.png at millis 1000, the key becomes "vphone/images/1000_a.png".
                val fileName = "vphone/images/" + System.currentTimeMillis().toString() + "_" + file.name
                val params = HashMap<String, String>()
                params["key"] = fileName
                params["token"] = uploadWrap.token
                val files = HashMap<String, File>()
                files[file.name] = file
                // Every file reuses the same token. A null or unparsable response skips that image
                // instead of ending the flow, so feedback may be submitted with fewer URLs than
                // paths.
                val uploadResult = UploadHelper.upload(uploadWrap.upload, params, files)
                Logger.d(logTag(), "uploadImages/response:$uploadResult")
                if (uploadResult != null) {
                    var uploadResultData: UploadResult? = null
                    try {
                        uploadResultData = Gson().fromJson<UploadResult>(uploadResult, UploadResultType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.e(logTag(), "uploadImage/ex:$e")
                    }
                    if (uploadResultData != null) {
                        // The URL is the plain concatenation of domain and key: domain "d/" with
                        // key "k.png" gives "d/k.png".
                        uploadedUrls.add(uploadWrap.domain + uploadResultData.key)
                    }
                }
            }
            Logger.d(logTag(), "upload urls:$uploadedUrls")
            //提交服务器
            submitFeedback(uploadedUrls)
        }
    }

    /**
     * images is null when nothing was uploaded. Each URL is prefixed with a comma, so the result
     * is a comma-joined list.
     */
    private fun submitFeedback(images: List<String>? = null) {
        var imagesStr = ""
        if (images != null) {
            for (img in images) {
                imagesStr += ",$img"
            }
        }
        // drop the leading separator
        imagesStr = imagesStr.replaceFirst(",", "")
        val type = feedbackType.get()
        val gameNameStr = gameName.get()
        val contactStr = contact.get()
        val descriptionStr = description.get()
        Logger.d(logTag(), "summit/type:$type contact:$contactStr desc:$descriptionStr")
        val jsonObject = JSONObject()
        jsonObject.put("feedback_type", feedbackType.get())
        jsonObject.put("feedback_des", StringHelper.nullToEmpty(descriptionStr))
        jsonObject.put("feedback_img", StringHelper.nullToEmpty(imagesStr))
        jsonObject.put("game_name", StringHelper.nullToEmpty(gameNameStr))
        jsonObject.put("contact_information", StringHelper.nullToEmpty(contactStr))

        // observeOn(mainThread) makes setValue legal in both callbacks. The disposable is
        // registered so the request can be cleaned up with the view model.
        val disposable = ApiClient.getService().commitFeedback(RequestBodies.fromJson(jsonObject.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { responseData: ResponseData<*> ->
                    if (responseData.isSuccess) {
                        resultEvent.setValue(LoadState.Success())
                    } else {
                        resultEvent.setValue(LoadState.Failed(responseData.message))
                    }
                }, Consumer { throwable: Throwable ->
                    resultEvent.setValue(LoadState.Failed(throwable.message))
                })
        addDisposable(disposable)
    }
}
