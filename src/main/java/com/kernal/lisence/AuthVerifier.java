/*
 * Answers whether an authorisation number fits a device code and serial number.
 */
package com.kernal.lisence;

/**
 * Checks an authorisation number against the device code and the serial number it was issued for.
 * An authorisation number is the vendor's signature over these, and the key that checks it is not
 * part of this project, so no number verifies.
 */
public class AuthVerifier {

	public boolean verify(String authNo, String authCode, String serialNo) {
		// All three arguments are ignored; the result is fixed.
		return false;
	}
}
