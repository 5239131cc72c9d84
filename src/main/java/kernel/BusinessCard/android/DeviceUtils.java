/*
 * Two device helpers: a blocking sleep and a processor count read from /proc/cpuinfo.
 */
package kernel.BusinessCard.android;

import android.content.Context;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtils {

	/** Holds the calling thread, so the last frames of the animation stay on screen. */
	public static void delay(Context context, long millis) {
		// SystemClock.sleep ignores interrupts and blocks whichever thread calls it, so on the
		// main thread the UI freezes for the whole time.
		SystemClock.sleep(millis);
	}

	/** A device with at most two processors listed in /proc/cpuinfo. */
	public static boolean isLowEndDevice() {
		int processors = 0;
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// Each "processor" line is one logical CPU; an unreadable file, or one with no
				// such lines, counts as not low-end.
				if (line.startsWith("processor")) {
					processors++;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return processors > 0 && processors <= 2;
	}
}
