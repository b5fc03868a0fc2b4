/*
 * Builds two fixed directories under the app's data dir: "vprom/sys/sys01" ("%02d" with 1 gives
 * "01") and its "system/vphone_space" subdirectory. Each is resolved to a canonical path and
 * created if missing before it is returned.
 */
package com.ralmemex.xmaster.launcher

import android.annotation.SuppressLint
import android.content.Context
import java.io.File
import java.io.IOException

class VSpacePaths {
    companion object {
        @SuppressLint("SdCardPath")
        fun getVSpacePath(context: Context) : String {
            var canonicalPath : String
            try {
                val vSpacePath = File(context.applicationInfo.dataDir, "/vprom" + String.format("/sys/sys%02d", 1) + "/system/vphone_space")
                canonicalPath = vSpacePath.canonicalPath
            }catch (e : IOException) {
                // If canonicalPath throws, a hard-coded /data/data/<package> path is used instead
                // of dataDir.
                canonicalPath = "/data/data/" + context.packageName + "/vprom" + String.format("/sys/sys%02d", 1) + "/system/vphone_space"
            }
            // The result of ensureDirectory is ignored, so the path is returned even when mkdirs
            // fails.
            ensureDirectory(canonicalPath)
            return canonicalPath
        }

        private fun ensureDirectory(path : String) : Boolean {
            val file = File(path)
            // An existing directory counts as success; a regular file at the path makes mkdirs
            // return false.
            if (file.exists() && file.isDirectory) {
                return true
            }
            return file.mkdirs()
        }

        @SuppressLint("SdCardPath")
        fun getVPromPath(context: Context) : String {
            var canonicalPath : String
            try {
                val vSpacePath = File(context.applicationInfo.dataDir, "/vprom" + String.format("/sys/sys%02d", 1))
                canonicalPath = vSpacePath.canonicalPath
            }catch (e : IOException) {
                canonicalPath = "/data/data/" + context.packageName + "/vprom" + String.format("/sys/sys%02d", 1)
            }
            ensureDirectory(canonicalPath)
            return canonicalPath
        }
    }
}
