/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package com.ralmemex.xmaster.launcher

class StringHelper {
    companion object {
        fun nullToEmpty(str : String?) : String {
            if (str == null) {
                return ""
            }
            return str
        }
    }
}
