package com.ralmemex.xmaster.launcher

import android.annotation.SuppressLint
import android.app.Application

/**
 * @Description 应用级共享的ViewModel
 */
@SuppressLint("StaticFieldLeak")
class AppViewModel(mApplication: Application) : androidx.lifecycle.AndroidViewModel(mApplication)
