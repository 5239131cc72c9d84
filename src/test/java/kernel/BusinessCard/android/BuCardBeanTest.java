/*
 * Runs BuCardBean, the activity that takes a picture file and answers with a recognition bundle,
 * against a bound AuthService and checks the answer under different licence inputs. answerOf binds
 * the service, starts the activity with the picture and a devcode, and reads the Bundle under
 * GetRecogResult. With returntype withvalue it reads the activity result; otherwise it reads the
 * intent with action bucard.receiver that the activity launches. The last test binds RecogService
 * instead and drives CameraActivity's automatic scan.
 */
package kernel.BusinessCard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import checkauto.camera.com.CameraActivity;
import com.kernal.lisence.LicenseHelper;
import com.kernal.lisence.LicenseServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuCardBeanTest {

	private Application app;
	private File picture;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Granted in setUp, so every service and activity created below already holds it.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		picture = new File(Environment.getExternalStorageDirectory(), "AndroidWT/camera_frame.jpg");
		picture.getParentFile().mkdirs();
		// A blank 320x200 JPEG is written under AndroidWT in external storage, and every test
		// passes its path as lpFileName.
		ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
	}

	private Bundle answerOf(Intent extras, boolean withValue) {
		AuthService service = Robolectric.buildService(AuthService.class).create().get();
		// The service's binder is registered for its component, so the activity's bindService call
		// receives that binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AuthService.class), service.onBind(null));
		extras.setClass(app, BuCardBean.class).putExtra("lpFileName", picture.getPath()).putExtra("devcode", "5Y2O5OWN6KEG56E");
		if (withValue) extras.putExtra("returntype", "withvalue");
		BuCardBean activity = Robolectric.buildActivity(BuCardBean.class, extras).setup().get();
		// Idling runs the posted binding callbacks and the answer before the activity is checked
		// as finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		Intent answer = withValue ? shadowOf(activity).getResultIntent() : shadowOf(activity).getNextStartedActivity();
		if (withValue) assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		else assertEquals("bucard.receiver", answer.getAction());
		return answer.getBundleExtra("GetRecogResult");
	}

	@Test
	public void withoutLicenceTheCallerGetsTheRefusalAsResult() {
		Bundle answer = answerOf(new Intent(), true);
		assertEquals(LicenseHelper.NO_LICENSE_FILE, answer.getInt("ReturnAuthority"));
		assertEquals(picture.getPath(), answer.getString("ReturnLPFileName"));
		assertFalse(answer.containsKey("list"));
		// With the picture deleted, the answer is still NO_LICENSE_FILE.
		picture.delete();
		assertEquals(LicenseHelper.NO_LICENSE_FILE, answerOf(new Intent(), true).getInt("ReturnAuthority"));
	}

	@Test
	public void anInvalidLicenceFileIsRefusedToTheReceiver() throws Exception {
		File lci = new File(app.getFilesDir(), "user.lci");
		try (FileWriter w = new FileWriter(lci)) { w.write("not a licence"); }
		// An authfile extra naming a plain-text file is refused as INVALID_LICENSE, and with no
		// returntype the answer goes through the bucard.receiver intent.
		Bundle answer = answerOf(new Intent().putExtra("authfile", lci.getPath()), false);
		assertEquals(LicenseHelper.INVALID_LICENSE, answer.getInt("ReturnAuthority"));
	}

	@Test
	public void theLicenceServerStandInRefusesASerial() {
		// A serial sent with the given server extra is answered with LicenseServer.REFUSED.
		Bundle answer = answerOf(new Intent().putExtra("sn", "ABCD-1234").putExtra("server", "http://127.0.0.1:9"), true);
		assertEquals(LicenseServer.REFUSED, answer.getInt("ReturnAuthority"));
	}

	@Test
	public void aCameraScanGetsTheEngineNotInitialisedAndNoFields() {
		RecogService service = Robolectric.buildService(RecogService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RecogService.class), service.onBind(null));
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("devcode", "5Y2O5OWN6KEG56E").putExtra("autocamera", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		// The camera finishes canceled with ReturnInitBuCard -10012 and no data extra, so no
		// fields come back.
		assertEquals(-10012, result.getIntExtra("ReturnInitBuCard", 0));
		assertFalse(result.hasExtra("data"));
	}
}
