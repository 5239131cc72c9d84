/*
 * Exercises LicenseManager's storage: two device records are saved, the wt.lsc file keeps only the
 * latest one, and after the file is deleted, loading rebuilds it. RecogService then reads that
 * rebuilt file through its binder. A second test writes a record that fails verification where
 * LicenseStore looks and expects INVALID_LICENSE with init result -10012.
 */
package com.kernal.lisence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import kernel.BusinessCard.android.RecogParams;
import kernel.BusinessCard.android.RecogService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

	/**
	 * Every record gets type 12 in its first slot, a due date of 2000-01-01, and an auth number
	 * derived from the serial, for example S2 -> A-S2.
	 */
	private static DeviceInfo device(String id, String serial) {
		DeviceInfo info = new DeviceInfo();
		info.deviceId = id;
		info.serialNo = serial;
		info.authNo = "A-" + serial;
		info.types[0] = "12";
		info.dueDates[0] = "2000-01-01";
		return info;
	}

	@Test
	public void savesLoadsAndRestoresFromTheDatabase() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LicenseManager.setContext(app);
		// LicenseManager fixes its folder when first loaded, while Robolectric gives each test a new one.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(LicenseManager.storageDir));
		assertTrue(LicenseManager.saveLicense(device("dev-1", "S1")));
		assertTrue(LicenseManager.saveLicense(device("dev-2", "S2")));
		File lsc = new File(LicenseManager.storageDir + "/AndroidWT/wt.lsc");
		// After the second save wt.lsc no longer mentions dev-1, yet dev-1 still loads, so the
		// first record must come from the database.
		assertFalse(new String(Files.readAllBytes(lsc.toPath())).contains("dev-1"));

		assertEquals("S1", LicenseManager.loadLicense("dev-1").serialNo);
		// Deleting the file forces loadLicense to rebuild it; exists() afterwards shows it was
		// rewritten with dev-2's fields.
		assertTrue(lsc.delete());
		DeviceInfo restored = LicenseManager.loadLicense("dev-2");
		assertTrue(lsc.exists());
		assertEquals("A-S2", restored.authNo);
		assertEquals("2000-01-01", restored.dueDates[0]);

		// The service finds this wt.lsc and refuses it: its entry for the function has run out.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		RecogService service = Robolectric.buildService(RecogService.class).create().get();
		RecogService.RecogBinder binder = (RecogService.RecogBinder) service.onBind(null);
		assertEquals(LicenseHelper.EXPIRED, binder.checkAuthorization(new RecogParams()));
	}

	@Test
	public void aStoredLicenceRecordThatCannotBeVerifiedIsRefused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File record = new File(new LicenseStore(app).getLicensePath("12"));
		record.getParentFile().mkdirs();
		// The record is written under the path LicenseStore gives for type 12, as comma-separated
		// fields that fail verification.
		Files.write(record.toPath(), "x,S1,A-1,dev".getBytes());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		RecogService service = Robolectric.buildService(RecogService.class).create().get();
		RecogService.RecogBinder binder = (RecogService.RecogBinder) service.onBind(null);
		assertEquals(LicenseHelper.INVALID_LICENSE, binder.checkAuthorization(new RecogParams()));
		// The same -10012 that the camera scan in BuCardBeanTest receives.
		assertEquals(-10012, binder.getInitResult());
	}
}
