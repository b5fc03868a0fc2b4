/*
 * Gives Gson the type token for parsing upload responses into UploadResult.
 */
package com.mibelor.vphone.module.mine

import com.google.gson.reflect.TypeToken
import com.ralmemex.xmaster.launcher.flowball.UploadResult

class UploadResultType : TypeToken<UploadResult>()
