/*
 * A plain mutable holder with one public field, null until set.
 */
package com.kernal.lisence;

/** The device fingerprint handed to the engine's InitBusinessCard; null, " " or "null" mean unset. */
public class DeviceFP {
	public String deviceId;
}
