/*
 * Generic server reply envelope with a code, a message and an optional payload; only code 1 counts
 * as success.
 */
package com.ralmemex.xmaster.launcher

data class ResponseData<T>(
        var code: Int,
        var message: String,
        var data: T?) {

    val isSuccess: Boolean
        get() = code == 1

    companion object {
        private val UN_KNOW_ERROR = -1

        /**
         * Builds a failed reply with code -1, the given message and null data.
         */
        fun <T> unknow(msg: String): ResponseData<T> {
            return ResponseData(UN_KNOW_ERROR, msg, null)
        }
    }

}
