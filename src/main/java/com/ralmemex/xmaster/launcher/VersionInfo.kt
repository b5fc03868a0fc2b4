/*
 * Gson model of the version-check payload, mapping snake_case keys onto fields. Public values can
 * be read but are set only through Gson, because the setters are private. Equality and hashing use
 * only versionId. It has no SerializedName, so the default Gson in VersionViewModel fills it only
 * from a "versionId" key. Without that key it stays 0, and any two such instances compare equal.
 */
package com.ralmemex.xmaster.launcher

import com.google.gson.annotations.SerializedName

class VersionInfo {
    @SerializedName("version_code")
    var versionCode: Int = 0
        private set
    @SerializedName("version_name")
    var versionName: String? = null
        private set
    @SerializedName("size")
    var size: Long = 0
        private set
    @SerializedName("version_des")
    var versionDes: String? = null
        private set
    @SerializedName("is_force")
    private var isForce: Int = 0
    @SerializedName("pkg_url")
    private var url: String? = null
    @SerializedName("pkg_name")
    private var pkg: String? = null
    @SerializedName("pkg_md5")
    private var md5: String? = null

    private var versionId: Long = 0

    /**
     * is_force 1 gives true; 0 or any other value gives false.
     */
    fun isForce(): Boolean {
        return isForce == 1
    }

    override fun toString(): String {
        return "VersionInfo(versionId=$versionId, versionCode=$versionCode, versionName='$versionName', size=$size, versionDes='$versionDes', type=$isForce, url='$url', pkg='$pkg', md5='$md5')"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionInfo) return false
        return versionId == other.versionId
    }

    override fun hashCode(): Int {
        return versionId.hashCode()
    }

}
