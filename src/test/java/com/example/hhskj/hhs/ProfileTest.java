/*
 * Tests the logged-in profile screens against the server TestBackend runs. It covers the my tab's
 * profile and cache clearing, the about and personal-details screens, the profile editor with
 * camera and gallery avatars and field checks, and the update flow with its permission steps and
 * download progress. userWithProfile logs in and posts a filled profile, and profile reads the
 * stored one back. The editor tests build camera and gallery results by writing JPEG files and,
 * for the gallery, by registering a content provider under the media authority. The static
 * progress list is shared with the receiver that runUpdateService registers.
 */
package com.example.hhskj.hhs;

import static com.example.hhskj.hhs.TestBackend.text;
import static com.example.hhskj.hhs.TestBackend.click;
import static com.example.hhskj.hhs.TestBackend.toasts;
import static com.example.hhskj.hhs.TestBackend.until;
import static com.example.hhskj.hhs.TestBackend.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.hhskj.hhs.activity.AboutUsActivity;
import com.example.hhskj.hhs.activity.EditUserPersonalActivity;
import com.example.hhskj.hhs.activity.RemakePasswordActivity;
import com.example.hhskj.hhs.activity.UserPersonalDetailsActivity;
import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.service.AppUpdateService;
import com.example.hhskj.hhs.timolib.popup.SendCardPopup;
import com.example.hhskj.hhs.view.PhotoPopupWindow;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Profile and settings, logged in against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** ButterKnife's click guard is static: a test that ends before its re-enable runnable runs leaves it off. */
    @Before
    public void enableClicks() throws Exception {
        TestBackend.resetStatics();
    }

    @org.junit.After
    public void settle() throws Exception {
        TestBackend.settle();
    }


    private static UserBean userWithProfile() throws Exception {
        UserBean user = TestBackend.logIn();
        // The fields go under numbered param keys with param2 carrying the session; the screens
        // are later expected to show these values, such as name 张三 and company 华恒科技.
        post("/api/user/update", "param2", user.getSessionId(), "param6", "张三", "param7", "经理", "param8", "华恒科技",
                "param10", "zhangsan", "param11", "zs@example.com", "param9", "北京", "param12", "你好");
        return user;
    }

    private static JsonObject profile(UserBean user) throws Exception {
        // The stored profile sits under returnData.result of the info response.
        return post("/api/user/info", "param2", user.getSessionId()).getAsJsonObject("returnData").getAsJsonObject("result");
    }

    private static String started(Activity a) {
        // Reads and removes the next queued started activity and returns its class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabShowsTheProfileClearsTheCacheAndOpensItsScreens() throws Exception {
        UserBean user = userWithProfile();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A 4096-byte file in the cache directory makes the cache size shown before clearing
        // differ from 0.00KB.
        FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "x.bin"));
        out.write(new byte[4096]);
        out.close();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents queued while the tab opened, so started() below reads only those caused by
        // the clicks.
        shadowOf(main).clearNextStartedActivities();
        // The profile loads asynchronously, so the name is polled before the other fields are read
        // once.
        until(() -> text(main, R.id.logined_name).equals("张三"));
        assertEquals("(" + user.getPhone() + ")", text(main, R.id.logined_phone));
        assertEquals("经理", text(main, R.id.logined_profession));
        assertEquals("华恒科技", text(main, R.id.logined_company));

        String before = text(main, R.id.all_cache);
        click(main.findViewById(R.id.logined_clear_cache));
        assertEquals("0.00KB", text(main, R.id.all_cache));
        // The 4096 bytes written above amount to 4 KB, so the size before clearing cannot have
        // read 0.00KB.
        assertFalse(before.equals("0.00KB"));

        click(main.findViewById(R.id.icon_to_user_detail));
        assertEquals(UserPersonalDetailsActivity.class.getName(), started(main));
        click(main.findViewById(R.id.logined_remake_password));
        assertEquals(RemakePasswordActivity.class.getName(), started(main));
        click(main.findViewById(R.id.logined_about_us));
        assertEquals(AboutUsActivity.class.getName(), started(main));
    }

    @Test
    public void aProfileArrivingAfterTheTabIsGoneIsDroppedQuietly() throws Exception {
        userWithProfile();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        main.get().getSupportFragmentManager().executePendingTransactions();
        // Destroying right after the fragment attached leaves its profile request in flight; once
        // settled, its late reply must not raise the failure toast.
        main.pause().stop().destroy();
        TestBackend.settle();
        assertFalse(toasts().toString(), toasts().contains("请求失败，请稍后重试"));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        Activity about = Robolectric.setupActivity(AboutUsActivity.class);
        // The about screen must show 版本 followed by 1.0.6, the version the update test also
        // downloads.
        assertEquals("版本 1.0.6", text(about, R.id.about_version));
        click(about.findViewById(R.id.about_back));
        assertTrue(about.isFinishing());
    }

    @Test
    public void detailsShowTheProfileEditOpensTheEditorAndSendCardTheCardPopup() throws Exception {
        UserBean user = userWithProfile();
        Activity details = Robolectric.setupActivity(UserPersonalDetailsActivity.class);
        until(() -> text(details, R.id.user_name).equals("张三"));
        assertEquals("(" + user.getPhone() + ")", text(details, R.id.phone));
        assertEquals("zhangsan", text(details, R.id.wechat));
        assertEquals("zs@example.com", text(details, R.id.email));
        assertEquals("北京", text(details, R.id.address));
        assertEquals("你好", text(details, R.id.remark));

        click(details.findViewById(R.id.icon_edit));
        assertEquals(EditUserPersonalActivity.class.getName(), started(details));
        click(details.findViewById(R.id.send_card));
        // The latest popup is tracked for the whole application, so this is the one send_card just
        // showed; its style and root view identify the card popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SendCardPopup);
        assertTrue(popup.isShowing());
        assertEquals(R.style.mypopwindow_anim_style, popup.getAnimationStyle());
        assertTrue(popup.getContentView().findViewById(R.id.popup_send_card_root) != null);
    }

    private static EditUserPersonalActivity editor() throws Exception {
        // FileProvider caches its roots per JVM, but each test has its own external storage folder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Camera and storage rights are granted before the editor opens, so choosing a photo need
        // not ask for them.
        EditUserPersonalActivity edit = Robolectric.setupActivity(EditUserPersonalActivity.class);
        // Waits for the dialog the editor shows on opening to close before the fields are touched.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return edit;
    }

    private static void fill(Activity a, String... values) {
        // Field order for fill: name, profession, company, address, wechat, email, remark. values
        // must hold at least seven entries; extra ones, such as the expected message in the
        // validation cases, are ignored.
        int[] ids = {R.id.et_user_name, R.id.et_profession, R.id.et_company, R.id.et_address, R.id.et_wechat, R.id.et_email, R.id.et_remark};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** The camera's photo: the popup's take-photo starts the camera with an output file, filled here. */
    private static void takePhoto(EditUserPersonalActivity edit) throws Exception {
        click(edit.findViewById(R.id.icon_to_photo));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PhotoPopupWindow && popup.isShowing());
        click(popup.getContentView().findViewById(R.id.takePhotoBtn));
        // The popup starts the camera for a result; the output file is looked up in the myimage
        // folder rather than read from the intent, and is filled with a 64x48 blue JPEG.
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File[] shots = new File(Environment.getExternalStorageDirectory(), "myimage").listFiles();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(shots[shots.length - 1]);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // As with a real camera given an output file, the result has no data, so the editor must
        // read the file it named.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    private static File picture(Activity a) throws Exception {
        // A 64x48 JPEG named picked.jpg in external storage, used as the gallery's picture.
        File picture = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return picture;
    }

    private static void pickPhoto(EditUserPersonalActivity edit) throws Exception {
        // Defaults to the picture above, served through a media-store content Uri for row 7.
        pickPhoto(edit, picture(edit), android.net.Uri.parse("content://media/external/images/media/7"));
    }

    /** The gallery's photo: the popup's pick-photo starts the picker; the media store holds the picture as row 7; a file address comes without a type. */
    private static void pickPhoto(EditUserPersonalActivity edit, final File picture, android.net.Uri picked) throws Exception {
        // Every query the app makes to the media authority gets one single-column row: 7 when the
        // requested column is _ID, otherwise the picture's path.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
                cursor.addRow(new Object[]{columns[0].equals(MediaStore.Images.Media._ID) ? (Object) 7 : picture.getPath()});
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(android.net.Uri uri) { return null; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
        });
        click(edit.findViewById(R.id.icon_to_photo));
        // The popup is found again through the application-wide latest popup, and its pick button
        // starts ACTION_PICK for a result.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(picked, "file".equals(picked.getScheme()) ? null : "image/jpeg"));
    }

    @Test
    public void newUserSavesTheProfileWithACameraPhoto() throws Exception {
        UserBean user = TestBackend.logIn();
        EditUserPersonalActivity edit = editor();
        fill(edit, "李四", "工程师", "华恒科技", "", "lisi", "lisi@example.com", "");
        takePhoto(edit);
        click(edit.findViewById(R.id.bt_confirm));
        until(edit::isFinishing);
        // Both toasts must appear, the avatar one first, and nothing else.
        assertEquals(List.of("更新头像成功", "个人信息更新成功"), toasts());
        JsonObject p = profile(user);
        assertEquals("李四", p.get("name").getAsString());
        assertEquals("lisi", p.get("weChat").getAsString());
        assertEquals("lisi@example.com", p.get("email").getAsString());
        // The stored picture URL must serve a non-empty file.
        try (InputStream in = new URL(p.get("picture").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void aGalleryPictureAfterACameraPhotoIsTheOneUploaded() throws Exception {
        UserBean user = TestBackend.logIn();
        EditUserPersonalActivity edit = editor();
        fill(edit, "李四", "工程师", "华恒科技", "", "lisi", "lisi@example.com", "");
        takePhoto(edit);
        File picture = picture(edit);
        // The picked file's bytes are kept before the pick, so the test can show the pick leaves
        // it unchanged and the upload is something else.
        byte[] picked = java.nio.file.Files.readAllBytes(picture.toPath());
        pickPhoto(edit, picture, android.net.Uri.parse("content://media/external/images/media/7"));
        assertArrayEquals(picked, java.nio.file.Files.readAllBytes(picture.toPath())); // the user's own picture stays as it is
        click(edit.findViewById(R.id.bt_confirm));
        until(edit::isFinishing);
        try (InputStream in = new URL(profile(user).get("picture").getAsString()).openStream()) {
            // The uploaded bytes must equal cacheDir/picked.jpg, the editor's own copy of the
            // gallery picture, and not the earlier camera photo.
            assertArrayEquals(java.nio.file.Files.readAllBytes(new File(edit.getCacheDir(), "picked.jpg").toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aGalleryFileAddressIsReadThroughItsMediaStoreRow() throws Exception {
        TestBackend.logIn();
        EditUserPersonalActivity edit = editor();
        fill(edit, "李四", "工程师", "华恒科技", "", "lisi", "lisi@example.com", "");
        File picture = picture(edit);
        // A file Uri of the picture, given without a type; the provider's row 7 answers the
        // lookup, and saving must end with both toasts.
        pickPhoto(edit, picture, android.net.Uri.fromFile(picture));
        click(edit.findViewById(R.id.bt_confirm));
        until(edit::isFinishing);
        assertEquals(List.of("更新头像成功", "个人信息更新成功"), toasts());
    }

    @Test
    public void aPictureThatCannotBeDecodedIsKept() throws Exception {
        TestBackend.logIn();
        EditUserPersonalActivity edit = editor();
        File picture = new File(edit.getCacheDir(), "picked.jpg");
        // The file sits at cacheDir/picked.jpg, the name the editor's copy uses, and holds text
        // rather than an image.
        java.nio.file.Files.write(picture.toPath(), "not a picture".getBytes());
        // By default Robolectric decodes any bytes into a bitmap; false makes this text fail to
        // decode, so the editor must leave the file's bytes as they were.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        pickPhoto(edit, picture, android.net.Uri.parse("content://media/external/images/media/7"));
        assertEquals("not a picture", new String(java.nio.file.Files.readAllBytes(picture.toPath())));
    }

    @Test
    public void aCameraPhotoReturningToARecreatedEditorDoesNotCrashIt() throws Exception {
        TestBackend.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<EditUserPersonalActivity> controller = Robolectric.buildActivity(EditUserPersonalActivity.class).setup();
        click(controller.get().findViewById(R.id.icon_to_photo));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn));
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // recreate replaces the activity before the camera answers, so the result reaches an
        // instance that did not start the capture; it must not crash or finish.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void anExpiredSessionRefusesTheGalleryPhotoUploadAndSavesNothing() throws Exception {
        UserBean user = userWithProfile();
        EditUserPersonalActivity edit = editor();
        assertEquals("张三", text(edit, R.id.et_user_name));
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("王五");
        pickPhoto(edit);
        // Ending the session on the server after the pick makes the upload refused at save time.
        post("/api/user/loginOut", "sessionId", user.getSessionId());
        click(edit.findViewById(R.id.bt_confirm));
        // The refusal comes back asynchronously, so the test waits for the first toast; it must be
        // the only toast, and the editor stays open.
        until(() -> !toasts().isEmpty());
        assertEquals(List.of("请选择图片并登录后上传"), toasts());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void eachEmptyRequiredFieldAndABadEmailStopTheSaveWithItsMessage() throws Exception {
        userWithProfile();
        EditUserPersonalActivity edit = editor();
        // Each case holds seven field values and, at index 7, the expected last toast. A single
        // space counts as an empty profession, and a@b must be refused as an email.
        String[][] cases = {
                {"", "经理", "华恒", "", "zs", "a@b.cn", "", "姓名不能为空"},
                {"张三", " ", "华恒", "", "zs", "a@b.cn", "", "职位不能为空"},
                {"张三", "经理", "", "", "zs", "a@b.cn", "", "公司不能为空"},
                {"张三", "经理", "华恒", "", "", "a@b.cn", "", "微信不能为空"},
                {"张三", "经理", "华恒", "", "zs", "", "", "邮箱不能为空"},
                {"张三", "经理", "华恒", "", "zs", "a@b", "", "请输入正确的邮箱"}};
        for (String[] c : cases) {
            fill(edit, c);
            click(edit.findViewById(R.id.bt_confirm));
            List<String> shown = toasts();
            // Earlier cases' toasts stay in the list, so only the last one is compared.
            assertEquals(c[7], shown.get(shown.size() - 1));
        }
        assertFalse(edit.isFinishing());
    }

    /**
     * Collects progress values broadcast on MESSAGE_PROGRESS; cleared at the start of each run.
     */
    private static List<Integer> progress = new ArrayList<>();

    private static void runUpdateService(Application app) throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), started.getComponent().getClassName());
        progress.clear();
        // The receiver is registered before the service runs, so no broadcast is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as 0.
                progress.add(intent.getIntExtra("progress", 0));
            }
        }, new IntentFilter(MainActivity.MESSAGE_PROGRESS));
        // Runs the IntentService in the test with the intent the app started, start id 1.
        Robolectric.buildIntentService(AppUpdateService.class, started).create().startCommand(0, 1);
        // Polls until a final value arrives, 100 or -1, then requires 100 to be the last value, so
        // a run ending in -1 fails.
        until(() -> progress.contains(100) || progress.contains(-1));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
    }

    @Test
    public void checkUpdateAsksForStorageAndDownloadsOnceItIsGranted() throws Exception {
        TestBackend.logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Storage is denied only after the tab opened, so the update click finds it missing and
        // must request it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main.findViewById(R.id.logined_gengxin));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test answers the request itself with a grant; the app must then start the service
        // with an apkPath ending in hhskj.apk.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(app).getNextStartedService().getStringExtra("apkPath").endsWith("hhskj.apk"));
    }

    @Test
    public void checkUpdateAsksForInstallPermissionThenDownloadsTheApkWithProgress() throws Exception {
        TestBackend.logIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Install requests refused: the update click must open the unknown-sources settings, and a
        // cancelled return must start nothing more.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(main).clearNextStartedActivities();
        click(main.findViewById(R.id.logined_gengxin));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Once install requests are allowed, a second click must start the download service.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(main.findViewById(R.id.logined_gengxin));
        runUpdateService(app);
        File apk = new File(Environment.getExternalStorageDirectory(), "hhskj.apk");
        // The downloaded hhskj.apk must be as long as the apk the server serves at that path.
        try (InputStream in = new URL(TestBackend.url() + "/hhsapp/downloads/hhsapp-1.0.6.apk").openStream()) {
            assertEquals(in.readAllBytes().length, apk.length());
        }
    }
}
