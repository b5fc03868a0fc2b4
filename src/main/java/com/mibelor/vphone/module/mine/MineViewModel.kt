/*
 * Holds the Google sign-in state for MineFragment in LiveData. refreshSignInState builds a client
 * that asks for email and an ID token and publishes it together with the last signed-in account,
 * while updateLastAccount republishes only the account. Both assign value directly, so they must
 * be called on the main thread.
 */
package com.mibelor.vphone.module.mine

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.ralmemex.xmaster.BaseViewModel
import com.ralmemex.xmaster.launcher.User
import com.ralmemex.xmaster.launcher.UserDataViewModel

class MineViewModel(application: Application) : BaseViewModel(application) {
    private var loadingStateLive = MutableLiveData<Boolean>()
    private val appConfig: LiveData<User> = UserDataViewModel(getApplication()).getUserLiveData()

    /**
     * The private setter keeps the reference fixed for observers; only this class replaces it.
     */
    var signInClientLiveData = MutableLiveData<GoogleSignInClient>()
        private set
    var lastAccountLiveData = MutableLiveData<GoogleSignInAccount?>()
        private set

    fun refreshSignInState(activity:Activity?){
        initSignInClient(activity)
    }

    private fun initSignInClient(activity:Activity?){
        // With a null activity nothing is built and both LiveData values stay as they were.
        activity?.also {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
            val signInClient = GoogleSignIn.getClient(activity, gso)
            // Null when no account is signed in for this app, which the fragment shows as signed
            // out.
            val account = GoogleSignIn.getLastSignedInAccount(activity)
            signInClientLiveData.value = signInClient
            lastAccountLiveData.value = account
        }
    }

    fun updateLastAccount(activity: Activity) {
        lastAccountLiveData.value = GoogleSignIn.getLastSignedInAccount(activity)
    }

    /**
     * Read-only view of loadingStateLive; it returns the same object, never a copy.
     */
    val loadingState: LiveData<Boolean>?
        get() = loadingStateLive
}
