package com.ralmemex.xmaster.launcher.flowball

/** Upload answer: the key the file is stored under. */
class UploadResult(val key: String)
