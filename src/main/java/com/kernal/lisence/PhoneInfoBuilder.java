/*
 * Joins the four values with commas, hashes the UTF-8 bytes with MD5 and writes the 16 digest
 * bytes as 32 upper-case hex digits.
 */
package com.kernal.lisence;

import java.security.MessageDigest;

/** The device code that a licence is issued for: MD5 of the format version and the device's identifiers, in upper-case hex. */
public class PhoneInfoBuilder {

	public String build(String version, String deviceId, String androidId, String simSerial) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((version + "," + deviceId + "," + androidId + "," + simSerial).getBytes("UTF-8"));
			StringBuilder code = new StringBuilder();
			for (byte b : digest) {
				// %02X pads to two digits, and a negative byte prints unsigned, e.g. -1 gives
				// "FF".
				code.append(String.format("%02X", b));
			}
			return code.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
