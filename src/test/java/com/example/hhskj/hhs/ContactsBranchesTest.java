/*
 * Tests the contact screens: the add form's checks in field order, its input filters, the server's
 * refusals of adds, updates and deletes, the permission step before rescanning a card, the contact
 * list with an expired session, a photo that is not a picture, the social contact screen, and two
 * list adapters. Screens are opened and contacts created through helpers of ContactsTest, and
 * TestBackend supplies login, typing, clicks and the list of toasts shown. An expired session is
 * simulated by saving a user whose session is "expired". Each test resets statics and starts the
 * server, and settles posted work at the end.
 */
package com.example.hhskj.hhs;

import static com.example.hhskj.hhs.ContactsTest.addOnServer;
import static com.example.hhskj.hhs.TestBackend.click;
import static com.example.hhskj.hhs.ContactsTest.editorFor;
import static com.example.hhskj.hhs.ContactsTest.start;
import static com.example.hhskj.hhs.TestBackend.text;
import static com.example.hhskj.hhs.TestBackend.type;
import static com.example.hhskj.hhs.TestBackend.until;
import static com.example.hhskj.hhs.TestBackend.logIn;
import static com.example.hhskj.hhs.TestBackend.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hhskj.hhs.activity.DetailsActivity;
import com.example.hhskj.hhs.activity.EditActivity;
import com.example.hhskj.hhs.activity.EditLinkmanActivity;
import com.example.hhskj.hhs.activity.SocialLinkmanActivity;
import com.example.hhskj.hhs.adapter.LinkmanListAdapter;
import com.example.hhskj.hhs.adapter.SocialListAdapter;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.timolib.UserManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import checkauto.camera.com.CameraActivity;

/** The contact screens' rules, server statuses and the slips mended in them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsBranchesTest {

    @org.junit.Before
    public void setUp() throws Exception {
        TestBackend.resetStatics();
        TestBackend.server();
    }

    @org.junit.After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    /**
     * Opens the add form as after a card scan: a card whose picture URL points at the local host
     * and a local picture path.
     */
    private static EditActivity addScreen() {
        RecognitionBean.ReturnDataBean.ResultBean card = new Gson().fromJson("{picData:'http://127.0.0.1/none.jpg'}",
                RecognitionBean.ReturnDataBean.ResultBean.class);
        return start(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("params", card).putExtra("picData", "/none.jpg"));
    }

    /**
     * One call is one submit, so each call yields at most one message.
     */
    private static void fill(EditActivity edit, String name, String phone, String company, String email) {
        type(edit, R.id.edit_edt_name, name);
        type(edit, R.id.edit_edt_phone, phone);
        type(edit, R.id.edit_edt_add_company, company);
        type(edit, R.id.edit_edt_add_email, email);
        click(edit, R.id.edit_btn_add_sure);
    }

    @Test
    public void addStopsAtEachInvalidFieldWithItsMessage() {
        EditActivity edit = addScreen();
        fill(edit, "", "", "", "");
        fill(edit, "王五", "", "", "");
        fill(edit, "王五", "1371234", "", "");
        fill(edit, "王五", "13712345678", "", "");
        fill(edit, "王五", "13712345678", "华辉", "wang@");
        // The fields are checked in form order, name, phone, company, email, and the last submit
        // fails only on "wang@", which has no domain.
        assertEquals(Arrays.asList("姓名不能为空", "请输入正确的手机号", "公司不能为空", "请输入正确的邮箱"), toasts());
    }

    @Test
    public void addWithoutACardSendsTheTypedContact() throws Exception {
        logIn();
        // With no card extras the form opens empty, and a valid submit must still reach
        // DetailsActivity.
        EditActivity edit = start(EditActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditActivity.class));
        fill(edit, "王五", "13712345678", "华辉", "wang@hhs.cn");
        ContactsTest.startedFrom(edit, DetailsActivity.class);
    }

    @Test
    public void addShowsTheServersRefusals() throws Exception {
        String session = logIn().getSessionId();
        // A contact with the same phone is put on the server first, so the add is refused with
        // "联系人已存在".
        addOnServer(session, "已有", "13712345678");
        EditActivity edit = addScreen();
        fill(edit, "王五", "13712345678", "华辉", "wang@hhs.cn");
        until(() -> toasts().contains("联系人已存在"));
        // The saved session is swapped for "expired"; the next submit gets "添加失败" and the form
        // stays open.
        UserManager.getInstance().saveUser(TestBackend.user("expired", null));
        click(edit, R.id.edit_btn_add_sure);
        until(() -> toasts().contains("添加失败"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void addFieldsKeepTheSpaceFilterWithTheirLengthCap() {
        EditActivity edit = addScreen();
        click(edit, R.id.edit_edt_name);
        EditText name = edit.findViewById(R.id.edit_edt_name);
        name.getText().append(" ");
        // The name refuses the space and keeps 15 of the 16 characters typed; the remark keeps a
        // space and the email drops it.
        name.getText().append("一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四五", name.getText().toString());
        click(edit, R.id.edit_edt_add_edit);
        EditText remark = edit.findViewById(R.id.edit_edt_add_edit);
        remark.getText().append(" ");
        assertEquals(" ", remark.getText().toString());
        EditText email = edit.findViewById(R.id.edit_edt_add_email);
        email.getText().append(" ");
        assertEquals("", email.getText().toString());
    }

    @Test
    public void rescanAsksForPermissionsOnceOrOpensTheCamera() {
        EditActivity edit = addScreen();
        click(edit, R.id.edit_agin);
        // Without permissions the first tap starts PermissionActivity; the null check below shows
        // it started just one activity.
        assertEquals("com.example.hhskj.hhs.utils.PermissionActivity", shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // Clears the for-result queue so the camera intent read below comes from the second tap.
        shadowOf(edit).getNextStartedActivityForResult();
        // Once the permissions are granted, the same tap opens CameraActivity with request code
        // 1000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EditActivity.permissions);
        click(edit, R.id.edit_agin);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(1000, camera.requestCode);
    }

    @Test
    public void editChecksTheAddressWithItsOwnMessageAndShowsUpdateAndDeleteRefusals() throws Exception {
        String session = logIn().getSessionId();
        LinkmanBean bean = addOnServer(session, "孙八", "13800000008");
        EditLinkmanActivity edit = editorFor(bean);
        type(edit, R.id.edit_edt_add_address, "");
        click(edit, R.id.edit_btn_add_sure);
        // An empty address has its own message, read from the latest toast.
        assertEquals("地址不能为空", toasts().get(toasts().size() - 1));

        click(edit, R.id.edit_linkman_back);
        assertEquals(true, edit.isFinishing());

        // Update with an expired session gives "更新失败", and deleting a contact id the server does
        // not know gives "服务器异常(404)".
        UserManager.getInstance().saveUser(TestBackend.user("expired", null));
        EditLinkmanActivity other = editorFor(bean);
        type(other, R.id.edit_edt_add_company, "改");
        click(other, R.id.edit_btn_add_sure);
        until(() -> toasts().contains("更新失败"));

        bean.setLinkmanId("gone");
        click(editorFor(bean), R.id.edit_btn_add_cancel);
        until(() -> toasts().contains("服务器异常(404)"));
        // A refused update leaves its editor open.
        assertFalse(other.isFinishing());
    }

    @Test
    public void listWithAnExpiredSessionSaysItCouldNotLoad() throws Exception {
        TestBackend.server();
        UserManager.getInstance().saveUser(TestBackend.user("expired", null));
        MainActivity main = ContactsTest.mainOnTab(0);
        until(() -> toasts().contains("获取联系人失败"));
        // Besides the toast, the list shows its failure view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_soical_in_shibei).getVisibility());
    }

    @Test
    public void aPhotoThatIsNoPictureIsRefusedAndNoFormOpens() throws Exception {
        logIn();
        // A null photo is passed, so recognition gets nothing it can read as a picture.
        MainActivity main = ContactsTest.takeCardPhoto(null);
        until(() -> toasts().contains("图片无法识别"));
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(EditActivity.class.getName().equals(String.valueOf(i.getComponent())));
        }
    }

    @Test
    public void socialLinkmanShowsTheGivenContactAndCancelCloses() {
        LinkmanBean bean = new Gson().fromJson("{name:'周九',tel:'13800000009',remark:'老朋友'}", LinkmanBean.class);
        SocialLinkmanActivity screen = start(SocialLinkmanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialLinkmanActivity.class).putExtra("params", bean));
        assertEquals("周九", text(screen, R.id.et_name));
        assertEquals("老朋友", text(screen, R.id.et_remark));
        // Confirm leaves the screen open; only cancel closes it.
        click(screen, R.id.bt_confirm);
        assertFalse(screen.isFinishing());
        click(screen, R.id.bt_cancel);
        assertEquals(true, screen.isFinishing());
    }

    @Test
    public void aRecycledContactRowKeepsNoneOfThePreviousContactsFields() {
        List<LinkmanBean> linkmen = new Gson().fromJson("[{name:'甲',company:'华辉',position:'经理',picturePath:'http://127.0.0.1/1.jpg'},{name:'乙'}]",
                new TypeToken<List<LinkmanBean>>() { }.getType());
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        SocialListAdapter adapter = new SocialListAdapter(linkmen, activity);
        // The row built for contact 0 is passed back as the convert view for contact 1, so the
        // second row reuses the first one's views.
        View row = adapter.getView(1, adapter.getView(0, null, new ListView(activity)), null);
        assertEquals("乙", ((TextView) row.findViewById(R.id.fragment_social_te_name)).getText().toString());
        // Contact 1 has no company, position or picture, so those views must be cleared and the
        // head image reset to contact_photo.
        assertEquals("", ((TextView) row.findViewById(R.id.fragment_social_te_company)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.fragment_social_te_title)).getText().toString());
        assertEquals(activity.getResources().getDrawable(R.drawable.contact_photo).getConstantState(),
                ((ImageView) row.findViewById(R.id.fragment_socil_img_head)).getDrawable().getConstantState());
    }

    @Test
    public void linkmanListGradesBySimilarityWithTwoColours() {
        List<LinkmanBean> matches = new Gson().fromJson("[{name:'甲',similarity:0.876},{},{},{name:'丁',similarity:0.5}]",
                new TypeToken<List<LinkmanBean>>() { }.getType());
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        ListView list = new ListView(activity);
        LinkmanListAdapter adapter = new LinkmanListAdapter(matches, activity);
        View first = adapter.getView(0, null, list), last = adapter.getView(3, null, list);
        // Similarity 0.876 is shown as "87", cut and not rounded, and 0.5 as "50"; the first row
        // gets bg_purple and the last bg_blue, while the two empty entries between are not drawn.
        assertEquals("87", ((TextView) first.findViewById(R.id.item_grade)).getText().toString());
        assertEquals("50", ((TextView) last.findViewById(R.id.item_grade)).getText().toString());
        assertEquals(activity.getResources().getDrawable(R.drawable.bg_purple).getConstantState(),
                first.findViewById(R.id.item_prefission).getBackground().getConstantState());
        assertEquals(activity.getResources().getDrawable(R.drawable.bg_blue).getConstantState(),
                last.findViewById(R.id.item_prefission).getBackground().getConstantState());
    }
}
