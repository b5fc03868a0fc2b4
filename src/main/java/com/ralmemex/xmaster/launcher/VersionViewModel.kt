package com.ralmemex.xmaster.launcher

import android.app.Application
import androidx.lifecycle.r
import com.ralmemex.xmaster.BaseViewModel
import com.ralmemex.xmaster.CompositeDisposable
import com.ralmemex.xmaster.LoadState
import com.ralmemex.xmaster.db.entity.Rom

class VersionViewModel(application: Application) : BaseViewModel(application) {

    private val romLiveData: r<Rom> = r<Rom>()
    private val loadStateLiveData: r<LoadState> = r<LoadState>()
    val versionLiveData: r<VersionInfo> = r<VersionInfo>()

    private val mCompositeDisposable by lazy { CompositeDisposable() }

}
