/*
 * Every query returns a fixed refusal: the boolean checks false, the two numeric checks
 * NOT_LICENSED and the expiry date "". No argument is read, so every key gets the same answer.
 */
package com.kernal.lisence;

/**
 * The licence modes that namecardocr/authmode.lsc grants. This project ships no such file and
 * cannot verify one, so no mode is granted and the checks that depend on it refuse.
 */
public class ModeAuthFileResult {

	public boolean isAuthorized(String key) {
		return false;
	}

	public boolean isSimAuth(String key) {
		return false;
	}

	public boolean isProjectAuth(String key) {
		return false;
	}

	public boolean isSdkAuth(String key) {
		return false;
	}

	public int checkSdkValidDate(String key, String licenseCode) {
		return LicenseHelper.NOT_LICENSED;
	}

	public int checkProjectAuth(String key, String licenseCode, String packageName, String appName, String providerName) {
		return LicenseHelper.NOT_LICENSED;
	}

	public String getExpiryDate() {
		return "";
	}
}
