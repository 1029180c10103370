/*
 * Holds the description of one app version as eight String fields with plain getters and setters,
 * with no validation and no derived values.
 */
package com.pelnetro.wellapp.bean;

/**
 * 版本信息
 */
public class VersionInfo {
	// 工程名称
	private String projectUrl;
	// 版本号
	private String versionCode;
	// 版本名称
	private String versionName;
	// 版本描述
	private String versionMessage;
	// 版本地址
	private String versionPath;
	// 版本信息文件地址
	private String versionFilePath;
	// 应用名称
	private String appName;
	//应用包地址
	private String apkName;

	public String getApkName() {
		return apkName;
	}

	public String getAppName() {
		return appName;
	}

	public String getProjectUrl() {
		return projectUrl;
	}

	/**
	 * versionCode is a String, so comparing two codes with compareTo is lexical:
	 * "10".compareTo("9") is negative. Parse the codes to numbers first to order them numerically.
	 */
	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionMessage() {
		return versionMessage;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionMessage(String versionMessage) {
		this.versionMessage = versionMessage;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionPath() {
		return versionPath;
	}

	public void setVersionPath(String versionPath) {
		this.versionPath = versionPath;
	}

	/**
	 * versionPath and versionFilePath are separate values; setting one leaves the other unchanged.
	 */
	public String getVersionFilePath() {
		return versionFilePath;
	}

	public void setVersionFilePath(String versionFilePath) {
		this.versionFilePath = versionFilePath;
	}

}
