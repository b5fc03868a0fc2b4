/*
 * Checks the server for a newer app version. checkVersion runs requestLatest on an IO thread and
 * handles the result on the main thread. It moves the load state from Loading to Success or Failed
 * and puts a successful result into versionLiveData. The pending subscription is held in a
 * CompositeDisposable, which is cleared with the ViewModel.
 */
package com.ralmemex.xmaster.launcher

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ralmemex.xmaster.AppUtils
import com.ralmemex.xmaster.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import com.ralmemex.xmaster.LoadState
import com.ralmemex.xmaster.db.entity.Rom
import com.ralmemex.xmaster.util.ApiHost
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class VersionViewModel(application: Application) : BaseViewModel(application) {

    private val romLiveData: MutableLiveData<Rom> = MutableLiveData<Rom>()
    private val loadStateLiveData: MutableLiveData<LoadState> = MutableLiveData<LoadState>()
    val versionLiveData: MutableLiveData<VersionInfo> = MutableLiveData<VersionInfo>()

    private val mCompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Asks the server for the latest version and posts it; with none published the posted
     * VersionInfo is empty (version code 0).
     */
    fun checkVersion() {
        // Assigning with .value means checkVersion must be called on the main thread.
        loadStateLiveData.value = LoadState.Loading()
        // Any exception thrown inside requestLatest reaches the error consumer and becomes Failed
        // with that exception's message.
        mCompositeDisposable.add(Observable.fromCallable { requestLatest() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadStateLiveData.value = LoadState.Success()
                versionLiveData.value = it
            }, {
                loadStateLiveData.value = LoadState.Failed(it.message)
            }))
    }

    fun getLoadStateLiveData(): MutableLiveData<LoadState> = loadStateLiveData

    private fun requestLatest(): VersionInfo {
        // Sends the installed version code as a query parameter on the host resolved by ApiHost.
        val url = ApiHost.resolve(VERSION_URL) + "?version_code=" + AppUtils.getVersionCode(getContext())
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = Crypto.decrypt(response.body()!!.string()).trim()
            val json = JSONObject(body)
            // Both an HTTP success status and code 1 are required. Without a "message" key, a 404
            // reply yields "code 404".
            if (!response.isSuccessful || json.optInt("code") != 1) {
                throw IllegalStateException(json.optString("message", "code " + response.code()))
            }
            // A missing "data" object is parsed as "{}".
            return Gson().fromJson(json.optJSONObject("data")?.toString() ?: "{}", VersionInfo::class.java)
        }
    }

    override fun onCleared() {
        // Disposing the pending request keeps its callbacks from writing LiveData after the
        // ViewModel is cleared.
        mCompositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        private const val VERSION_URL = "https://api.account-host.example/version/check"
    }
}
