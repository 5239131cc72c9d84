/*
 * Looks up the function key in parallel arrays and returns a failure code; 0 is never returned.
 */
package com.kernal.lisence;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks the products of a wt.lsc licence (see DeviceInfo.types, dueDates, sums) for one function key. */
public class LicenseValidator {

	/**
	 * NOT_LICENSED without an entry for the key, EXPIRED past its due date (yyyy-MM-dd). Otherwise
	 * INVALID_LICENSE: wt.lsc carries no vendor signature, and one that anybody can write is no proof.
	 */
	public static int validate(String authKey, String[] types, String[] dueDates, String[] sums) {
		for (int i = 0; i < types.length; i++) {
			// The first matching index wins, and dueDates needs an entry at that index.
			if (authKey.equals(types[i])) {
				try {
					Date due = new SimpleDateFormat("yyyy-MM-dd").parse(dueDates[i]);
					// A due date parses as the midnight that starts it, so on the due day itself
					// the key already reads as EXPIRED; a date that fails to parse gives
					// INVALID_LICENSE.
					return due.before(new Date()) ? LicenseHelper.EXPIRED : LicenseHelper.INVALID_LICENSE;
				} catch (ParseException e) {
					return LicenseHelper.INVALID_LICENSE;
				}
			}
		}
		return LicenseHelper.NOT_LICENSED;
	}
}
