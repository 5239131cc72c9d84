/*
 * Drives the contact features end to end under Robolectric. Each test logs in through TestBackend
 * and seeds contacts with HTTP posts to the server that TestBackend.server() starts. It then works
 * the real activities and fragments and checks both the screens and what the server lists
 * afterwards. The static helpers chain together: mainOnTab opens MainActivity on a bottom-bar tab,
 * startedFrom and start turn an activity's launched Intent into the next running activity, and
 * confirmDialog answers the latest AlertDialog. setUp resets shared statics and starts the server
 * before every test, and tearDown settles pending work so it cannot reach the next test.
 */
package com.example.hhskj.hhs;

import static com.example.hhskj.hhs.TestBackend.text;
import static com.example.hhskj.hhs.TestBackend.type;
import static com.example.hhskj.hhs.TestBackend.click;
import static com.example.hhskj.hhs.TestBackend.until;
import static com.example.hhskj.hhs.TestBackend.logIn;
import static com.example.hhskj.hhs.TestBackend.post;
import static com.example.hhskj.hhs.TestBackend.toasts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.hhskj.hhs.activity.DetailsActivity;
import com.example.hhskj.hhs.activity.DiscernResultActivity;
import com.example.hhskj.hhs.activity.EditActivity;
import com.example.hhskj.hhs.activity.EditLinkmanActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.timolib.EventBus;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** The contact jobs through the app's screens against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @org.junit.Before
    public void setUp() throws Exception {
        // Statics are reset before the server starts, so the new server and screens begin without
        // state left over from the previous test; the list tests rely on this, expecting exactly
        // the contacts they add themselves.
        TestBackend.resetStatics();
        TestBackend.server();
    }

    @org.junit.After
    public void tearDown() throws Exception {
        // Settling after each test gives requests the test left running a chance to finish while
        // its own statics are still in place.
        TestBackend.settle();
    }

    /** Waits for the next screen the activity starts (of this class; null: no component), skipping the others. */
    static Intent startedFrom(Activity activity, Class<?> type) throws Exception {
        // A one-element array because the lambda passed to until may only capture effectively
        // final locals; it carries the match out of the polling lambda.
        Intent[] found = new Intent[1];
        until(() -> {
            // Each poll drains the shadow's queue of started intents until a match is found;
            // non-matching intents are consumed, so a caller cannot read them later with
            // getNextStartedActivity.
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // With type null it wants an implicit intent (no component) whose action does not
                // contain PERMISSION, so the camera capture passes and a permission request is
                // skipped; otherwise it matches the component's class name against the wanted
                // class.
                if (type == null ? i.getComponent() == null && !i.getAction().contains("PERMISSION")
                        : i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling the main
        // looper then runs whatever the activity posted during those callbacks, before the caller
        // inspects it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The contact dialog's message; answers it with "确定". */
    static String confirmDialog() {
        // Takes the most recent dialog shown anywhere in the app, so call this right after the
        // click that opened the dialog, or a later dialog would be read instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Pressing the positive button is what lets the click handler start its intent; the idle
        // that follows flushes that work, so the intent is queued before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    static JsonArray serverList(String session) throws Exception {
        // The list response nests the contacts under returnData.result; Gson's getAsJsonObject
        // returns null for a missing key, so a response without it fails here with a
        // NullPointerException.
        return post("/api/linkman/list", "sessionId", session).getAsJsonObject("returnData").getAsJsonArray("result");
    }

    static LinkmanBean addOnServer(String session, String name, String tel) throws Exception {
        // Every seeded contact gets the same company, position, address and email; only the name
        // and number vary.
        post("/api/linkman/add", "sessionId", session, "name", name, "tel", tel, "company", "华辉", "position",
                "经理", "address", "深圳", "email", "a@b.cn");
        JsonArray list = serverList(session);
        // The add response is ignored. The contact is read back as the last list entry, assuming
        // the server appends, so the bean carries the server-side id that the edit and delete
        // tests need.
        return new Gson().fromJson(list.get(list.size() - 1), LinkmanBean.class);
    }

    static MainActivity mainOnTab(int tab) {
        // setupActivity creates and resumes MainActivity; selecting the tab and idling then lets
        // the fragment switch and the fragment's first load start before the caller looks.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void listShowsTheContactsColouredByRowCallsAfterAskingAndOpensDetails() throws Exception {
        String session = logIn().getSessionId();
        // Four contacts, 联系人0 to 联系人3, numbered 13800000000 to 13800000003.
        for (int i = 0; i < 4; i++) addOnServer(session, "联系人" + i, "1380000000" + i);
        MainActivity main = mainOnTab(0);
        ListView list = main.findViewById(R.id.fragment_listview_item);
        // The list fills asynchronously, so the test polls until the adapter holds exactly the
        // four seeded rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_soical_in_tonxunlu).getVisibility());
        // Expected badge background by row position: rows 0 and 1 purple, row 2 blue, row 3 red.
        int[] colours = {R.drawable.bg_purple, R.drawable.bg_purple, R.drawable.bg_blue, R.drawable.bg_red};
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("联系人" + i, ((TextView) row.findViewById(R.id.fragment_social_te_name)).getText().toString());
            // Drawables are compared through their constant state, since each getDrawable call
            // returns a new Drawable object.
            assertSame(main.getResources().getDrawable(colours[i]).getConstantState(),
                    row.findViewById(R.id.fragment_social_te_title).getBackground().getConstantState());
        }
        // Row 2 holds 联系人2, so its call button must ask about 13800000002; the dial intent appears
        // only after the dialog is confirmed.
        View row = list.getAdapter().getView(2, null, list);
        row.findViewById(R.id.fragment_social_img_call).performClick();
        assertEquals("确定拨打：13800000002", confirmDialog());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000002"), dial.getData());

        // Passes position 1 with row 2's view; the details intent carries 联系人1, so the click is
        // resolved by position, not by the view passed.
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("联系人1", ((LinkmanBean) details.getSerializableExtra("params")).getName());
    }

    @Test
    public void contactsArrivingAfterTheTabIsGoneAreDroppedQuietly() throws Exception {
        logIn();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(0);
        // Attaches the social fragment at once, without idling the looper, so its contact request
        // is started before the activity is destroyed.
        main.get().getSupportFragmentManager().executePendingTransactions();
        main.pause().stop().destroy();
        // Settling lets the late reply arrive after destruction; it must not produce the
        // network-failure toast.
        TestBackend.settle();
        assertTrue(toasts().toString(), !toasts().contains("网络连接失败，请检查网络"));
    }

    @Test
    public void detailsCallsAfterAskingTextsOpensTheEditorAndTakesTheEditedContact() {
        // Gson parses leniently here, so unquoted keys and single-quoted strings are accepted.
        LinkmanBean bean = new Gson().fromJson("{name:'张三',tel:'13800000001',company:'华辉',position:'经理'}", LinkmanBean.class);
        DetailsActivity details = start(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("params", bean));
        assertEquals("张三", text(details, R.id.name));
        assertEquals("华辉", text(details, R.id.company));

        click(details, R.id.bt_call_phone);
        assertEquals("确定拨打：13800000001", confirmDialog());
        // The dial intent follows the confirmation; it carries tel:13800000001.
        assertEquals(Uri.parse("tel:13800000001"), shadowOf(details).getNextStartedActivity().getData());
        click(details, R.id.bt_send_sms);
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:13800000001"), sms.getData());
        click(details, R.id.icon_edit);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditLinkmanActivity.class.getName(), edit.getComponent().getClassName());

        // The editor is not run here: posting the changed bean on the edit_linkman topic is enough
        // for DetailsActivity to redraw the name, which tests that subscription directly.
        bean.setName("李四");
        EventBus.getInstance().post(bean, "edit_linkman");
        assertEquals("李四", text(details, R.id.name));
    }

    @Test
    public void detailsWithoutANumberSaysSoForCallAndSms() {
        DetailsActivity details = start(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailsActivity.class).putExtra("params", new LinkmanBean()));
        click(details, R.id.icon_call_phone);
        click(details, R.id.bt_send_sms);
        assertEquals(java.util.Arrays.asList("该联系人没有电话", "该联系人没有电话"), toasts());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** The card entry's photo: the capture request, answered with the picture written (or not). */
    static MainActivity takeCardPhoto(byte[] picture) throws Exception {
        // Tab 1 is the home tab that holds the card entry.
        MainActivity main = mainOnTab(1);
        main.findViewById(R.id.fragment_home_card).performClick();
        // With null the helper waits for the first implicit, non-permission intent, which must be
        // the camera capture with an output Uri.
        Intent capture = startedFrom(main, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        if (picture != null) {
            // The file goes where the app's output Uri points: the myimage folder in external
            // storage, named after the Uri's last path segment. With picture null nothing is
            // written, as when the camera returns without a file.
            File dir = new File(Environment.getExternalStorageDirectory(), "myimage");
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
                out.write(picture);
            }
        }
        // The result carries no data Intent, so the app has only the file behind EXTRA_OUTPUT to
        // read.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the photo, main launches DiscernResultActivity. The test runs it with that intent,
        // confirms, checks RESULT_OK and feeds that result back to main, which then goes on to
        // EditActivity for the caller to pick up.
        Intent confirm = startedFrom(main, DiscernResultActivity.class);
        DiscernResultActivity discern = start(DiscernResultActivity.class, confirm);
        click(discern, R.id.bt_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(discern).getResultCode());
        shadowOf(main).receiveResult(confirm, Activity.RESULT_OK, null);
        return main;
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 40x24 black JPEG, so the bytes uploaded and the bytes later downloaded can be
        // compared exactly.
        ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void aCardPhotoBecomesANewContactWithItsPictureInTheList() throws Exception {
        String session = logIn().getSessionId();
        byte[] picture = jpeg();
        MainActivity main = takeCardPhoto(picture);
        Intent toEdit = startedFrom(main, EditActivity.class);
        // The editor gets two picture references: params carries the server URL of the recognised
        // card picture, picData the local file path, which must exist.
        String picUrl = ((RecognitionBean.ReturnDataBean.ResultBean) toEdit.getSerializableExtra("params")).getPicData();
        String localPath = toEdit.getStringExtra("picData");
        assertTrue(localPath, new File(localPath).isFile());

        EditActivity edit = start(EditActivity.class, toEdit);
        type(edit, R.id.edit_edt_name, "王五");
        type(edit, R.id.edit_edt_phone, "13712345678");
        type(edit, R.id.edit_edt_add_company, "华辉科技");
        type(edit, R.id.edit_edt_add_email, "wang@hhs.cn");
        click(edit, R.id.edit_btn_add_sure);
        Intent details = startedFrom(edit, DetailsActivity.class);
        LinkmanBean added = (LinkmanBean) details.getSerializableExtra("params");
        assertNotNull(added.getLinkmanId());
        // The new contact handed to DetailsActivity keeps the local path, while the list reloaded
        // from the server later shows the URL; both are checked.
        assertEquals(localPath, added.getPicturePath());
        assertTrue(edit.isFinishing());

        MainActivity again = mainOnTab(0);
        ListView list = again.findViewById(R.id.fragment_listview_item);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        LinkmanBean shown = (LinkmanBean) list.getAdapter().getItem(0);
        assertEquals("王五", shown.getName());
        assertEquals(picUrl, shown.getPicturePath());
        // The download from picUrl must return exactly the bytes written in takeCardPhoto, so the
        // picture was stored unchanged.
        assertArrayEquals(picture, new URL(picUrl).openStream().readAllBytes());
        // One contact on the server: saving did not add it twice.
        assertEquals(1, serverList(session).size());
    }

    static EditLinkmanActivity editorFor(LinkmanBean bean) {
        DetailsActivity details = start(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("params", bean));
        click(details, R.id.icon_edit);
        // The editor is started with the intent DetailsActivity queued when edit was clicked, so
        // it receives that contact.
        return start(EditLinkmanActivity.class, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void editSendsTheChangedFieldsAndTheDetailsShowThem() throws Exception {
        String session = logIn().getSessionId();
        LinkmanBean bean = addOnServer(session, "赵六", "13800000005");
        DetailsActivity details = start(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("params", bean));
        click(details, R.id.icon_edit);
        EditLinkmanActivity edit = start(EditLinkmanActivity.class, shadowOf(details).getNextStartedActivity());
        type(edit, R.id.edit_edt_phone, "13900000006");
        type(edit, R.id.edit_edt_add_company, "新公司");
        click(edit, R.id.edit_btn_add_sure);
        // Saving waits for the server, so the test polls until the editor finishes; by then the
        // still-open details screen must show the new values without being restarted.
        until(edit::isFinishing);
        assertEquals("13900000006", text(details, R.id.phone));
        assertEquals("新公司", text(details, R.id.company));
        // get(0) is the only contact, so it is the edited one, and the server must hold both
        // changed fields.
        JsonObject stored = serverList(session).get(0).getAsJsonObject();
        assertEquals("13900000006", stored.get("tel").getAsString());
        assertEquals("新公司", stored.get("company").getAsString());
    }

    @Test
    public void deleteRemovesTheContactWithTheStoredSession() throws Exception {
        String session = logIn().getSessionId();
        EditLinkmanActivity edit = editorFor(addOnServer(session, "钱七", "13800000007"));
        // Clicking edit_btn_add_cancel deletes the contact using the session the app stored at
        // login; the test waits for the editor to finish, then expects the success toast and an
        // empty server list.
        click(edit, R.id.edit_btn_add_cancel);
        until(edit::isFinishing);
        assertTrue(toasts().contains("删除成功"));
        assertEquals(0, serverList(session).size());
    }
}
