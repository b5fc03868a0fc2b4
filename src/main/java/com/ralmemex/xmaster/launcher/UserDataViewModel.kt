/*
 * Keeps the signed-in user's account, password and raw user-info JSON in the "user_data"
 * preferences, and rebuilds a User from them. saveUser writes the three strings and also passes
 * the parsed rid to UserStore. currentUser reads the strings back and maps the JSON fields onto a
 * User. getUserLiveData and clearUser share one bus LiveData under KEY_USER_LIVE_DATA.
 * getUserLiveData posts the stored user to it, and clearUser posts a blank user.
 */
package com.ralmemex.xmaster.launcher

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.ralmemex.xmaster.launcher.AppViewModel
import com.ralmemex.xmaster.PrefsUtils
import com.ralmemex.xmaster.SpUtils
import com.ralmemex.xmaster.UserStore
import com.ralmemex.xmaster.core.AppExecutors
import com.ralmemex.xmaster.util.Logger
import org.pelvivel.sdk.mvvm.AppMvvmBus
import org.json.JSONException
import org.json.JSONObject

class UserDataViewModel(application: Application) : AppViewModel(application) {

    /**
     * The three strings are written even when userInfo is empty or is not valid JSON; only the rid
     * step depends on parsing.
     */
    fun saveUser(account: String, password: String, userInfo: String) {
        Logger.log(getLogTag(), "save/account:$account response:$userInfo")
        val sharedPrefs = SpUtils.getInstance(getContext(), "user_data")
        val editor = sharedPrefs.getPreferences()
        PrefsUtils.putString(editor, "user_data_key_account", account)
        PrefsUtils.putString(editor, "user_data_key_password", password)
        PrefsUtils.putString(editor, "user_data_key_info", userInfo)
        // With empty info there is no parse, so UserStore keeps its previous rid.
        if (!TextUtils.isEmpty(userInfo)) {
            var userInfoJson: JSONObject? = null
            try {
                userInfoJson = JSONObject(userInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (userInfoJson != null) {
                // A missing or non-numeric rid is saved as 0.
                UserStore.saveRid(getContext(), userInfoJson.optInt("rid"))
            }
        }

    }

    fun getUserLiveData(): LiveData<User> {
        val appMvvmBus = AppMvvmBus.getInstance()
        val userLiveData = appMvvmBus.with(KEY_USER_LIVE_DATA, User::class.java)
        // The preferences are read on the IO executor and the LiveData is returned at once, so
        // observers get the value later. When no user is stored, null is posted.
        AppExecutors.executeIo { userLiveData.postValue(currentUser) }
        return userLiveData
    }

    val currentUser: User?
        get() {
            val sharedPrefs = SpUtils.getInstance(getContext(), "user_data")
            val editor = sharedPrefs.getPreferences()
            val userInfo = PrefsUtils.getString(editor, "user_data_key_info")
            val password = PrefsUtils.getString(editor, "user_data_key_password")
            val account = PrefsUtils.getString(editor, "user_data_key_account")
            Logger.log(getLogTag(), "getCurrentUser/account:$account userInfo:$userInfo")
            // Both the info JSON and the account must be non-empty, or there is no user.
            if (TextUtils.isEmpty(userInfo)
                    || TextUtils.isEmpty(account)) {
                return null
            }
            var userInfoJson: JSONObject? = null
            try {
                userInfoJson = JSONObject(userInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (userInfoJson == null) {
                return null
            }
            val vip = userInfoJson.optInt("vip")
            val nickname = userInfoJson.optString("nickname")
            val sex = userInfoJson.optInt("sex", 0)
            val birth = userInfoJson.optString("birthday")
            val phoneNum = userInfoJson.optString("phoneNum")
            val avatar = userInfoJson.optString("headIconUrl")
            // rid is kept twice: as a string defaulting to "0", and as an int from optInt, which
            // gives 0 when the key is missing or not numeric.
            val rid = userInfoJson.optString("rid", "0")
            val endTime = userInfoJson.optString("endTime", "0")
            val registerTime = userInfoJson.optString("registerTime", "")
            val user = User(rid, account!!, password!!, userInfoJson.optInt("rid"))
            // org.json's optString returns the text "null" for a JSON null, so {"nickname":null}
            // becomes "".
            val nickName = if ("null" == nickname) "" else nickname
            user.avatar = avatar
            user.vip = vip
            user.nickname = nickName
            user.phoneNumber = phoneNum
            user.endTime = endTime
            // registerTime is stored in the extra field, defaulting to "".
            user.extra = registerTime
            return user
        }

    companion object {

        private val KEY_USER_LIVE_DATA = "live_bus_key_user"

        /**
         * Uses postValue, so it works off the main thread. Observers receive a User with empty
         * strings and int 0, not null.
         */
        fun clearUser(context: Context) {
            UserStore.clear(context)
            val appMvvmBus = AppMvvmBus.getInstance()
            val userLiveData = appMvvmBus.with(KEY_USER_LIVE_DATA, User::class.java)
            val user = User("", "", "", 0)
            userLiveData.postValue(user)
        }
    }
}
