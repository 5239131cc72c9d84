/*
 * Drives the star look-alike flow under Robolectric: the home entry, the camera and gallery picks
 * on SartMainActivity, the match and no-match result screens, and the retry loops between them. A
 * picture reaches SartMainActivity in one of two ways: through the file behind the camera intent's
 * output URI, or through the Media provider, whose single row names whatever file Media.path holds
 * when the pick result is delivered. Replies come from TestBackend's server unless fakeReply swaps
 * ApiClient's static service for a proxy, which the @After step clears again. Each test answers
 * started activities through their shadows, then uses until() to wait for the next screen, dialog
 * change or toast rather than asserting at once.
 */
package com.example.hhskj.hhs.activity;

import static com.example.hhskj.hhs.TestBackend.until;
import static com.example.hhskj.hhs.TestBackend.click;
import static com.example.hhskj.hhs.TestBackend.toasts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.TestBackend;
import com.example.hhskj.hhs.bean.StarBean;
import com.example.hhskj.hhs.fragment.FragmentHome;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.network.ApiService;
import com.example.hhskj.hhs.view.LoadingDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import rx.Observable;

/** The look-alike screens against the in-process stand-in server (gallery pictures come from its URLs). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarLookAlikeTest {

    /** The media store: every picked picture's _data is the file of {@link #path}, its _id 7. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the value the test set; it
         * must be assigned before the pick result is delivered, because query reads it while that
         * result is handled.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection: every query gets one row with path under DATA
         * and 7 under _ID, so a null path yields a null _data.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{path, 7});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Insert returns null and delete and update report zero rows, so nothing can be stored
         * through this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The answer to every gallery pick; its URI has the authority registered in setUp and ends in
     * the same 7 that the provider reports as _ID.
     */
    private static final Intent PICKED = new Intent().setData(Uri.parse("content://media/external/images/media/7"));

    @Before
    public void setUp() throws Exception {
        TestBackend.resetStatics();
        TestBackend.url();
        // Registers Media under the authority "media", the authority of PICKED and of the
        // media-store URIs, so content-resolver queries for them reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void realService() throws Exception {
        // Clearing the static field drops any fakeReply proxy, so the next test, which shares the
        // static, cannot inherit it.
        setService(null);
        TestBackend.settle();
    }

    private static void setService(Object service) throws Exception {
        // Reflection reaches the private static field; passing null as the target to set is
        // allowed only because the field is static.
        Field field = ApiClient.class.getDeclaredField("service");
        field.setAccessible(true);
        field.set(null, service);
    }

    /** ApiClient answers every recognizeStar with the given reply. */
    private static void fakeReply(Observable<StarBean> reply) throws Exception {
        // The proxy answers every ApiService method with reply and ignores the arguments, so any
        // call through the interface, not only recognizeStar, yields the same Observable.
        setService(Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> reply));
    }

    private static ShadowActivity.IntentForResult awaitStarted(Activity activity) throws InterruptedException {
        // Polls because the screen is started only after the reply has been handled; peek leaves
        // the request queued so that the get below can remove it.
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult();
    }


    /**
     * Each call makes a new temporary .jpg with a unique name; the files are not deleted here.
     */
    private static File picture(byte[] jpeg) throws IOException {
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        return file;
    }

    private static byte[] grey() {
        // A flat mid-grey 200x200 picture, compressed at quality 90; the server finds no match for
        // it, so the tests use it for the unidentified path or where only the reply status
        // matters.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static SartMainActivity startSart() {
        // setup() runs create, start and resume; idling the main looper then runs work posted
        // during startup before any click.
        SartMainActivity sart = Robolectric.buildActivity(SartMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sart;
    }

    /** A gallery pick of the file: the pick screen is started, then answers with the picture. */
    private static void pick(SartMainActivity sart, File file) {
        // The click must start the pick screen synchronously, because the started intent is taken
        // at once without waiting.
        click(sart, R.id.activity_star_lin_selecte);
        ShadowActivity.IntentForResult pickScreen = shadowOf(sart).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickScreen.intent.getAction());
        // Assigned after the pick screen is checked and before the result is delivered, since
        // Media.query reads it while the result is handled.
        Media.path = file.getPath();
        shadowOf(sart).receiveResult(pickScreen.intent, Activity.RESULT_OK, PICKED);
    }

    @Test
    public void homeLookAlikeEntryOpensStartScreenOncePermissionsAreGranted() {
        // Before any grant, the first click only asks for FragmentHome.REQUIRED_PERMISSIONS: the
        // one started activity is the system permission request, and nothing follows it.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_home_star).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(FragmentHome.REQUIRED_PERMISSIONS, request.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the permissions are granted on the application, the second click skips the request
        // and opens SartMainActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FragmentHome.REQUIRED_PERMISSIONS);
        main.findViewById(R.id.fragment_home_star).performClick();
        assertEquals(SartMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoLikeGalleryPictureShowsMatchWithBothPicturesThenCameraAgain() throws Exception {
        SartMainActivity sart = startSart();
        click(sart, R.id.activity_star_img_tackPto);
        ShadowActivity.IntentForResult camera = shadowOf(sart).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write to a URI of the app's FileProvider; the test plays the
        // camera by writing the server's first picture through that URI, so the flow reads back a
        // known image.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.hhskj.hhs.fileprovider", output.getAuthority());
        try (OutputStream out = sart.getContentResolver().openOutputStream(output)) {
            out.write(TestBackend.get("/star/pic/1.jpg"));
        }
        // A camera returns no data intent, so null is delivered and the activity must find the
        // photo through the output URI alone.
        shadowOf(sart).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent result = awaitStarted(sart).intent;
        assertEquals(DistinguishActivity.class.getName(), result.getComponent().getClassName());
        // By the time the result screen is started, the loading dialog has already been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("红日", result.getStringExtra("name"));
        // The extra named "height" carries the similarity; it is only bounded to [0.9, 1] because
        // the exact value comes from the server.
        double similarity = result.getDoubleExtra("height", 0);
        assertTrue(similarity >= 0.9 && similarity <= 1);
        // bitmap holds the URL of the matched server picture, not image bytes.
        assertEquals(TestBackend.url() + "/star/pic/1.jpg", result.getStringExtra("bitmap"));

        DistinguishActivity distinguish = Robolectric.buildActivity(DistinguishActivity.class, result).setup().get();
        // The label rounds the similarity to a whole percent, for example 0.934 ->
        // Math.round(93.4) = 93 -> 相似度:93%.
        assertEquals("相似度:" + Math.round(similarity * 100) + "%",
                ((TextView) distinguish.findViewById(R.id.detail_te_su_similar)).getText().toString());
        assertEquals("红日", ((TextView) distinguish.findViewById(R.id.detail_te_su_name)).getText().toString());
        assertTrue(((TextView) distinguish.findViewById(R.id.detail_te_su_describe)).getText().length() > 0);
        ImageView local = distinguish.findViewById(R.id.activity_star_img_su_head);
        ImageView matched = distinguish.findViewById(R.id.activity_star_img_su_xs);
        // Both image views are filled asynchronously, one from the local photo and one from the
        // bitmap URL, so the test waits for both drawables.
        until(() -> local.getDrawable() != null && matched.getDrawable() != null);

        // Tapping the camera button finishes the result screen with a result code; the test then
        // hands that code back to SartMainActivity, as the system would.
        click(distinguish, R.id.activity_detail_img_su_tackPto);
        assertTrue(distinguish.isFinishing());
        // photos are named by the second: a second photo in the same second finds its file taken
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        // Passing the result screen's own code through lets SartMainActivity decide from it to
        // open the camera again.
        shadowOf(sart).receiveResult(result, shadowOf(distinguish).getResultCode(), null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(sart).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void galleryPictureLikeNoneIsUnidentifiedThenTryAgainFindsAMatchAndGalleryAgain() throws Exception {
        SartMainActivity sart = startSart();
        File grey = picture(grey());
        pick(sart, grey);
        // The grey picture gets no match, so the unidentified screen opens with the picked file's
        // own path in params.
        ShadowActivity.IntentForResult unknown = awaitStarted(sart);
        assertEquals(UnidentifiedActivity.class.getName(), unknown.intent.getComponent().getClassName());
        assertEquals(grey.getPath(), unknown.intent.getStringExtra("params"));

        UnidentifiedActivity unidentified = Robolectric.buildActivity(UnidentifiedActivity.class, unknown.intent).setup().get();
        ImageView shown = unidentified.findViewById(R.id.activity_detail_img_fail_head);
        until(() -> shown.getDrawable() != null);
        // The experience button opens MainActivity for a result.
        click(unidentified, R.id.ud_experience);
        assertEquals(MainActivity.class.getName(), shadowOf(unidentified).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The try-again link finishes with RESULT_OK, which SartMainActivity takes as a request to
        // pick from the gallery again.
        click(unidentified, R.id.detail_lin_shishi);
        assertEquals(Activity.RESULT_OK, shadowOf(unidentified).getResultCode());
        shadowOf(sart).receiveResult(unknown.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult pickAgain = shadowOf(sart).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pickAgain.intent.getAction());
        // The server's second picture matches 蓝海; Media.path is switched to it before the second
        // pick result is delivered.
        File blue = picture(TestBackend.get("/star/pic/2.jpg"));
        Media.path = blue.getPath();
        shadowOf(sart).receiveResult(pickAgain.intent, Activity.RESULT_OK, PICKED);
        Intent match = awaitStarted(sart).intent;
        assertEquals("蓝海", match.getStringExtra("name"));
        // local names a copy in the cache directory that keeps the picked file's name, not the
        // picked file itself.
        assertEquals(new File(sart.getCacheDir(), blue.getName()).getPath(), match.getStringExtra("local"));

        DistinguishActivity distinguish = Robolectric.buildActivity(DistinguishActivity.class, match).setup().get();
        click(distinguish, R.id.activity_detail_img_su_tackPto);
        // This match began from the gallery, so returning from the result screen reopens the
        // gallery, where the camera flow reopened the camera.
        shadowOf(sart).receiveResult(match, shadowOf(distinguish).getResultCode(), null);
        assertEquals(Intent.ACTION_PICK, shadowOf(sart).getNextStartedActivityForResult().intent.getAction());

        // A fresh unidentified screen over the same intent checks the back button, which finishes
        // with RESULT_CANCELED, unlike the try-again link.
        UnidentifiedActivity again = Robolectric.buildActivity(UnidentifiedActivity.class, unknown.intent).setup().get();
        click(again, R.id.activity_star_img_back);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void status200And202ShowTheirMessagesAndCloseTheDialog() throws Exception {
        SartMainActivity sart = startSart();
        File file = picture(grey());
        // Status 200 maps to rec200 and status 202 to rec201, so the two arrays are paired by
        // index.
        String[] expected = {sart.getString(R.string.fragment_home_rec200), sart.getString(R.string.fragment_home_rec201)};
        int[] statuses = {200, 202};
        for (int i = 0; i < 2; i++) {
            // Gson builds a StarBean with only status set; each iteration installs a fresh proxy
            // before its pick.
            fakeReply(Observable.just(new Gson().fromJson("{\"status\":" + statuses[i] + "}", StarBean.class)));
            pick(sart, file);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Right after the pick the loading dialog is showing, so the request is still pending
            // when the result is handled.
            assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
            String message = expected[i];
            until(() -> toasts().contains(message));
            assertFalse(dialog.isShowing());
            // Neither status opens a result screen; the reply only shows a toast and closes the
            // dialog.
            assertNull(shadowOf(sart).getNextStartedActivityForResult());
        }
    }

    @Test
    public void networkErrorClosesTheLoadingDialogOnBothScreens() throws Exception {
        // The error Observable fails as soon as it is subscribed, so both screens take their error
        // path.
        fakeReply(Observable.error(new IOException("offline")));
        SartMainActivity sart = startSart();
        File file = picture(grey());
        pick(sart, file);
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> !dialog.isShowing());
        // The failure on SartMainActivity produces exactly one toast.
        assertEquals(1, toasts().size());

        // DistinguishActivity is built directly with the extras a match would carry, so its own
        // gallery pick can be exercised without a real match first.
        Intent extras = new Intent().putExtra("height", 0.5).putExtra("name", "x")
                .putExtra("bitmap", TestBackend.url() + "/star/pic/3.jpg").putExtra("local", file.getPath());
        DistinguishActivity distinguish = Robolectric.buildActivity(DistinguishActivity.class,
                extras.setClass(sart, DistinguishActivity.class)).setup().get();
        // the gallery request code comes from SartMainActivity's "zjl" preferences
        distinguish.onActivityResult(200, Activity.RESULT_OK, PICKED);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new LoadingDialog, distinct from SartMainActivity's, shows for the second screen's
        // upload and is also closed by the error; a toast count of 2 shows that each screen
        // reported once.
        assertTrue(again instanceof LoadingDialog && again != dialog && again.isShowing());
        until(() -> !again.isShowing());
        assertEquals(2, toasts().size());
    }

    /** The result screen for a match, whose gallery pick is then answered with the given result. */
    private static void pickOnDistinguish(Activity from, File local, Intent picked) {
        // The extras mimic a match with similarity 0.5 and name x; the pick result is delivered
        // straight to onActivityResult, with no pick screen started.
        Intent extras = new Intent(from, DistinguishActivity.class).putExtra("height", 0.5).putExtra("name", "x")
                .putExtra("bitmap", TestBackend.url() + "/star/pic/3.jpg").putExtra("local", local.getPath());
        Robolectric.buildActivity(DistinguishActivity.class, extras).setup().get().onActivityResult(200, Activity.RESULT_OK, picked);
    }

    @Test
    public void galleryPickUploadsACopyAndLeavesThePickedPictureAsItWas() throws Exception {
        fakeReply(Observable.just(new Gson().fromJson("{\"status\":200}", StarBean.class)));
        SartMainActivity sart = startSart();
        byte[] picked = grey();
        File file = picture(picked);
        pick(sart, file);
        until(() -> toasts().size() == 1);
        // The picked file is byte-for-byte unchanged after each screen's upload, so any
        // re-encoding has to happen on a copy.
        assertArrayEquals(picked, Files.readAllBytes(file.toPath()));
        pickOnDistinguish(sart, file, PICKED);
        until(() -> toasts().size() == 2);
        assertArrayEquals(picked, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aPickedFileUriWithoutTypeIsLookedUpInTheMediaStore() throws Exception {
        fakeReply(Observable.just(new Gson().fromJson("{\"status\":200}", StarBean.class)));
        SartMainActivity sart = startSart();
        File file = picture(grey());
        Media.path = file.getPath();
        // A file: URI carries no MIME type, yet both screens are expected to resolve it through
        // the media store, which is why Media.path is set to the same file.
        Intent picked = new Intent().setData(Uri.fromFile(file));
        // Calls onActivityResult directly with the gallery request code, skipping the click and
        // the pick screen.
        sart.onActivityResult(200, Activity.RESULT_OK, picked);
        until(() -> toasts().size() == 1);
        pickOnDistinguish(sart, file, picked);
        until(() -> toasts().size() == 2);
    }

    @Test
    public void aPictureThatCannotBeDecodedIsKeptAsItIs() throws Exception {
        byte[] text = "no picture".getBytes();
        File file = picture(text);
        // Text bytes cannot decode as a picture; both compress helpers get the same path as source
        // and target, and the file must come through with its bytes unchanged.
        SartMainActivity.compressImage(file.getPath(), file.getPath(), 95);
        DistinguishActivity.compressAndSave(file.getPath(), file.getPath(), 100);
        assertArrayEquals(text, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cameraPhotoIsFoundByTheScreenRecreatedWhileTheCameraWasOpen() throws Exception {
        ActivityController<SartMainActivity> controller = Robolectric.buildActivity(SartMainActivity.class).setup();
        click(controller.get(), R.id.activity_star_img_tackPto);
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = controller.get().getContentResolver().openOutputStream(output)) {
            out.write(TestBackend.get("/star/pic/1.jpg"));
        }
        // recreate() destroys and rebuilds the activity while the camera is open; the new instance
        // must still find the photo written through the earlier output URI.
        SartMainActivity sart = controller.recreate().get();
        // The null data intent mirrors a real camera, so the photo must be found without it.
        sart.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("红日", awaitStarted(sart).intent.getStringExtra("name"));
    }
}
