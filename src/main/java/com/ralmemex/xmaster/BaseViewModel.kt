package com.ralmemex.xmaster

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the app's view models: the application as context, a log tag, and the Rx subscriptions
 * that end with the model.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    open fun getLogTag(): String = javaClass.simpleName

    fun logTag(): String = getLogTag()

    fun getContext(): Context = getApplication()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
