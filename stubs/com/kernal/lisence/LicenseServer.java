// Stand-in for the vendor's licence server (online activation of a serial number): not reachable from here, it refuses every serial.
package com.kernal.lisence;

public class LicenseServer {

	public static final int REFUSED = -10701;

	public int activate(String server, String sn, String devCode) {
		return REFUSED;
	}
}
