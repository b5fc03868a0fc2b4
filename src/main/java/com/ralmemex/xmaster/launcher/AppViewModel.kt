package com.ralmemex.xmaster.launcher

import android.annotation.SuppressLint
import android.app.Application
import com.ralmemex.xmaster.BaseViewModel

/**
 * @Description 应用级共享的ViewModel
 */
@SuppressLint("StaticFieldLeak")
open class AppViewModel(mApplication: Application) : BaseViewModel(mApplication)
