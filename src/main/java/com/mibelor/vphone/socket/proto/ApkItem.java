/*
 * Serializable record of one package: display and package names, version strings, an import flag
 * kept as a String, an int Android version, and source paths including split paths.
 */
package com.mibelor.vphone.socket.proto;

import java.io.Serializable;

public class ApkItem implements Serializable {

	public String apkName;
	public String versionName;
	public String versionCode;
	public String pkgName;
	public String isImported;
	public int androidVersion;
	public String bitmaps;
	public String publicSourceDir;
	public String[] splitPublicSourceDirs;

	/**
	 * The argument order differs from the field order: isImported comes after the path
	 * arguments.
	 */
	public ApkItem(String apkName, String versionName, String versionCode,
			String pkgName, String bitmaps, String publicSourceDir,
			String[] splitPublicSourceDirs, String isImported, int androidVersion) {
		this.bitmaps = bitmaps;
		this.publicSourceDir = publicSourceDir;
		// The caller's array reference is stored as is, so later changes to that array show
		// through this field.
		this.splitPublicSourceDirs = splitPublicSourceDirs;
		this.apkName = apkName;
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.pkgName = pkgName;
		this.isImported = isImported;
		this.androidVersion = androidVersion;
	}
}
