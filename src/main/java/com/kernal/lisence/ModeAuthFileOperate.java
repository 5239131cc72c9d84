/*
 * parseAuthFile ignores its text and returns a fresh ModeAuthFileResult whose checks all refuse,
 * so null and non-null input end the same way.
 */
package com.kernal.lisence;

/** Reads the mode licence namecardocr/authmode.lsc (null when the asset is missing). */
public class ModeAuthFileOperate {

	/** A missing text grants nothing; a present one is the vendor's signed file, which cannot be verified here, so it grants nothing either. */
	public ModeAuthFileResult parseAuthFile(String text) {
		return new ModeAuthFileResult();
	}
}
