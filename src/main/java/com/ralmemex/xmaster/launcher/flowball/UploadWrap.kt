package com.ralmemex.xmaster.launcher.flowball

/**
 * Upload token answer (also named UploadToken): the token, the upload address and the public URL
 * prefix of uploaded files.
 */
class UploadWrap(val token: String, val upload: String, val domain: String)
