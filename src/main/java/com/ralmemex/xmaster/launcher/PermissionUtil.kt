/*
 * Holds only private companion constants: a log tag and request codes 1, 2 and 3.
 */
package com.ralmemex.xmaster.launcher

class PermissionUtil {

    companion object {
        private val TAG = "PermissionUtil"
        private val REQUEST_ONE = 1
        private val REQUEST_TWO = 2
        private val REQUEST_THREE = 3
    }

}
