/*
 * Gathers the licence failure codes, the external-storage root that licence paths start from, and
 * the file reading the checkers share. checkLicenseFile is the common path of LciFileChecker and
 * LscFileChecker: a missing, empty or unreadable file gives NO_LICENSE_FILE and any readable file
 * INVALID_LICENSE, so no file check here returns 0. decrypt always throws, and
 * LicenseStore.readLicense passes the exception on to its caller.
 */
package com.kernal.lisence;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.GeneralSecurityException;

/**
 * Where the licence files live, and the decryption of the vendor's encrypted licence records
 * (old_lsc, the *init.lsc files, the dalbelia licence, the lsc/lci files). Also the failure codes
 * of the licence checks in this package.
 */
public class LicenseHelper {

	/** The licence file is missing or empty, or no licence was named. */
	public static final int NO_LICENSE_FILE = -10601;
	/** A licence is present but cannot be verified. */
	public static final int INVALID_LICENSE = -10015;
	/** The licence grants no function with this key. */
	public static final int NOT_LICENSED = -10603;
	/** The licence for this key has run out. */
	public static final int EXPIRED = -10604;

	public String getStoragePath() {
		// The root comes without a trailing separator, so callers append "/dalbelia/..." or
		// "/AndroidWT/..." themselves.
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * The cipher and key of the vendor's records are not part of this project, so no record can be
	 * opened or checked: every text is refused, and callers take the exception as an invalid licence.
	 */
	public String decrypt(String data, String key) throws GeneralSecurityException {
		// Null or empty input and a present record both throw; only the message differs.
		if (data == null || data.isEmpty() || key == null) {
			throw new GeneralSecurityException("no licence data");
		}
		throw new GeneralSecurityException("licence record in a format that cannot be verified here");
	}

	/** The text of a licence file, or null when it is missing or empty. */
	static String readLicenseFile(String path) {
		File file = new File(path);
		// isFile excludes directories and missing paths, and a zero-length file is treated as
		// missing.
		if (!file.isFile() || file.length() == 0) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// readLine strips line ends, so lines are joined with nothing between them;
			// LicenseCipher passes line ends through without a key step, so the joined text
			// deciphers the same.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				text.append(line);
			}
		} catch (Exception e) {
			return null;
		}
		return text.toString();
	}

	/** NO_LICENSE_FILE for a missing or empty file; a present one is refused, since decrypt opens no record here. */
	static int checkLicenseFile(String path) {
		if (path == null || readLicenseFile(path) == null) {
			return NO_LICENSE_FILE;
		}
		return INVALID_LICENSE;
	}
}
