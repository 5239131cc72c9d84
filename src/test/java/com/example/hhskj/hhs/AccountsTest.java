/*
 * Robolectric tests that drive registration, login and logout through the real activities against
 * the server started by TestBackend. Before each test the server and the app's Retrofit client are
 * set up and static state is reset, and after it any work the app posted is settled. The helpers
 * at the bottom type into fields, click, and wait with until for a new toast or a started
 * activity, so each assertion reads the result of the action just taken. A private field and a
 * private response handler of RegsterActivity are reached by reflection.
 */
package com.example.hhskj.hhs;

import static com.example.hhskj.hhs.TestBackend.type;
import static com.example.hhskj.hhs.TestBackend.click;
import static com.example.hhskj.hhs.TestBackend.lastToast;
import static com.example.hhskj.hhs.TestBackend.newPhone;
import static com.example.hhskj.hhs.TestBackend.post;
import static com.example.hhskj.hhs.TestBackend.register;
import static com.example.hhskj.hhs.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.hhskj.hhs.activity.LoginActivity;
import com.example.hhskj.hhs.activity.RegsterActivity;
import com.example.hhskj.hhs.activity.SetPassWordActivity;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.bean.ReturnObjectBean;
import com.example.hhskj.hhs.timolib.UserApi;
import com.example.hhskj.hhs.timolib.dialog.TripleToastCallback;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.google.gson.Gson;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

/** Register, log in and log out through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Runs before every test, so each one starts with a live server and singletons such as
     * UserManager and PreferenceHelper without leftovers from an earlier test.
     */
    @Before
    public void asOnADevice() throws Exception {
        TestBackend.server();
        TestBackend.androidRetrofit();
        TestBackend.resetStatics();
    }

    /**
     * Drains replies and posted work the test did not wait for, so they cannot run into the next
     * test.
     */
    @After
    public void runPostedWork() throws Exception {
        TestBackend.settle();
    }


    /**
     * The whole path is captcha, then SMS code, then SetPassWordActivity (given the phone as
     * "numOne"), then MainActivity, ending with the stored session accepted by the server.
     */
    @Test
    public void newUserRegistersWithCaptchaAndSmsCodeAndLandsInMainLoggedIn() {
        String phone = newPhone();
        RegsterActivity reg = openRegister();
        assertEquals(str(R.string.success), toastAfter(() -> requestSmsCode(reg, phone, captcha(reg))));
        // TestBackend.smsCode returns the code the server issued to this phone, as if read off the
        // message.
        type(reg, R.id.register_edt_yzm, TestBackend.smsCode(phone));
        Intent next = nextActivity(reg, () -> click(reg, R.id.register_btn_sure));
        assertEquals(SetPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("numOne"));

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, next).setup().get();
        type(set, R.id.reset_edt_pwd, "secret12");
        type(set, R.id.reset_agin_edt_pwd, "secret12");
        Intent main = nextActivity(set, () -> click(set, R.id.reset_btn_sure));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(str(R.string.register_success), lastToast());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        assertEquals(UserManager.getInstance().getUser().getSessionId(), PreferenceHelper.getInstance().getValue("user_session", ""));
        // Status 100 means the server accepts the session; the logout test expects 200 for the
        // same call once the session is dropped.
        assertEquals(100, post("/api/user/info", "param2", UserManager.getInstance().getUser().getSessionId()).get("status").getAsInt());
    }

    @Test
    public void registeredUserLogsInAndLandsInMain() {
        // The account is created directly on the server with the password as EncryptUtils.encrypt
        // gives it, so the plain "secret12" typed on the login screen has to match that.
        String phone = register(EncryptUtils.encrypt("secret12"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Intent main = nextActivity(login, () -> logIn(login, phone, "secret12"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(str(R.string.login_success), lastToast());
        String session = UserManager.getInstance().getUser().getSessionId();
        assertEquals(session, PreferenceHelper.getInstance().getValue("user_session", ""));
        assertEquals(100, post("/api/user/info", "param2", session).get("status").getAsInt());
    }

    @Test
    public void logoutSendsTheStoredSessionAndForgetsTheUser() {
        String phone = register(EncryptUtils.encrypt("secret12"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        nextActivity(login, () -> logIn(login, phone, "secret12"));
        String session = UserManager.getInstance().getUser().getSessionId();

        // The logout button is on tab 2, and idling the main looper lets that tab's view attach
        // before it is clicked.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(str(R.string.success), toastAfter(() -> click(main, R.id.bt_logout)));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // After logout the server refuses the old session with 200 instead of the 100 it gave
        // while logged in.
        assertEquals(200, post("/api/user/info", "param2", session).get("status").getAsInt());
    }


    @Test
    public void wrongCaptchaAndTakenPhoneAreRefused() {
        RegsterActivity reg = openRegister();
        // "0000" is sent as the captcha without reading the image, and the server refuses it.
        assertEquals(str(R.string.error_vertify_code), toastAfter(() -> requestSmsCode(reg, newPhone(), "0000")));
        String taken = register(EncryptUtils.encrypt("secret12"));
        assertEquals(str(R.string.error_phone_is_registed), toastAfter(() -> requestSmsCode(reg, taken, captcha(reg))));
    }

    @Test
    public void wrongSmsCodeKeepsTheUserOnTheRegisterScreen() {
        String phone = newPhone();
        RegsterActivity reg = openRegister();
        assertEquals(str(R.string.success), toastAfter(() -> requestSmsCode(reg, phone, captcha(reg))));
        // Picks a code that differs from the issued one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(reg, R.id.register_edt_yzm, TestBackend.smsCode(phone).equals("000000") ? "111111" : "000000");
        assertEquals(str(R.string.code_error), toastAfter(() -> click(reg, R.id.register_btn_sure)));
        // A refused code starts no activity.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void usedCaptchaIsRenewedAndAQuickResendIsRefused() {
        String phone = newPhone();
        RegsterActivity reg = openRegister();
        // The id of the captcha in use is kept, so the wait below can tell when a new one has
        // arrived.
        String logoId = captchaId(reg);
        assertEquals(str(R.string.success), toastAfter(() -> requestSmsCode(reg, phone, captcha(reg))));
        // the sent captcha is used up: 304 clears the field and fetches a new one
        assertEquals(str(R.string.error_no_yzm), toastAfter(() -> click(reg, R.id.register_btn_get_yzm)));
        assertEquals("", ((EditText) reg.findViewById(R.id.register_edt_tuyzm)).getText().toString());
        // Waits until the screen holds a captcha with a new id; the resend below needs that fresh
        // captcha, or it would hit the used-captcha case again.
        until(() -> !logoId.equals(captchaId(reg)));
        // a second code within a minute: 302
        assertEquals(str(R.string.error_vertify_limit_5), toastAfter(() -> requestSmsCode(reg, phone, captcha(reg))));
    }

    @Test
    public void captchaErrorIsToldAndAReplyAfterLeavingIsDropped() throws Exception {
        // The flag is cleared in finally so a failed wait cannot leave the captcha call failing
        // for later tests.
        TestBackend.captchaFails(true);
        try {
            Robolectric.setupActivity(RegsterActivity.class);
            until(() -> "网络连接失败，请检查网络".equals(lastToast()));
        } finally {
            TestBackend.captchaFails(false);
        }
        // The activity is created and destroyed before its captcha reply arrives; settle then
        // delivers that reply, and the test passes as long as handling it throws nothing.
        ActivityController<RegsterActivity> left = Robolectric.buildActivity(RegsterActivity.class).create();
        left.destroy(); // before its captcha comes
        TestBackend.settle();
    }

    /**
     * Two rounds: in the first the file does not exist, so the upload fails; in the second it
     * holds one byte, is sent and is refused. After each, the SMS check must show its loading
     * dialog and then hide it.
     */
    @Test
    public void theSmsCheckAfterAFailedOrAnsweredUploadShowsItsLoadingDialog() throws Exception {
        RegsterActivity reg = openRegister();
        type(reg, R.id.register_edt_phone, newPhone());
        type(reg, R.id.register_edt_yzm, "123456");
        File pic = new File(reg.getCacheDir(), "pic.jpg");
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                Files.write(pic.toPath(), new byte[]{1}); // first missing (the upload fails), then sent and refused
            }
            // toastAfter waits for the upload's toast, so the upload has finished before the
            // register button is pressed.
            toastAfter(() -> HttpRequester.getInstance().uploadFile(reg, UserApi.UPLOAD_PIC_URL, new FormParams(), pic.getPath(),
                    pic.getName(), ReturnObjectBean.class, new TripleToastCallback<Object>() {
                        @Override
                        public void onSuccess(Object bean) {
                        }
                    }));
            reg.findViewById(R.id.register_btn_sure).performClick();
            // The dialog is checked right after the click, before any reply is handled, and the
            // wait below ends when the reply hides it.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void registerStatusesWithoutAServerCaseShowTheirMessage() throws Exception {
        RegsterActivity reg = openRegister();
        // handleVerifyCodeResponse is private, so it is called by reflection with beans holding
        // only a status.
        Method handle = RegsterActivity.class.getDeclaredMethod("handleVerifyCodeResponse", RegisterBean.class);
        handle.setAccessible(true);
        // Pairs by index: 200 gives params_is_null, 303 gives error_no_user and 999 gives
        // error_user.
        int[] statuses = {200, 303, 999};
        int[] messages = {R.string.params_is_null, R.string.error_no_user, R.string.error_user};
        for (int i = 0; i < statuses.length; i++) {
            handle.invoke(reg, new Gson().fromJson("{\"status\":" + statuses[i] + "}", RegisterBean.class));
            assertEquals(str(messages[i]), lastToast());
        }
    }

    @Test
    public void setPasswordChecksLengthMatchAndCharacters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPassWordActivity.class).putExtra("numOne", newPhone());
        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, intent).setup().get();
        // One case per rule: "abc" is too short, "secret12"/"secret13" differ, and "secret 12"
        // holds a space.
        String[][] cases = {{"abc", "abc"}, {"secret12", "secret13"}, {"secret 12", "secret 12"}};
        int[] messages = {R.string.please_edit_right_password_1, R.string.error_password_edit_again, R.string.error_password_edit_pwd};
        for (int i = 0; i < cases.length; i++) {
            type(set, R.id.reset_edt_pwd, cases[i][0]);
            type(set, R.id.reset_agin_edt_pwd, cases[i][1]);
            assertEquals(str(messages[i]), toastAfter(() -> click(set, R.id.reset_btn_sure)));
        }
        // None of the three refused submits starts MainActivity or any other activity.
        assertNull(shadowOf(set).getNextStartedActivity());
    }

    @Test
    public void loginRefusesUnknownPhoneWrongPasswordAndTooManyTries() {
        String phone = register(EncryptUtils.encrypt("secret12"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(str(R.string.user_not_exist), toastAfter(() -> logIn(login, newPhone(), "secret12")));
        // Four wrong passwords each give error_password; the fifth gives failed_too_more, and
        // after that even the right password is refused with the same message.
        for (int i = 0; i < 4; i++) {
            assertEquals(str(R.string.error_password), toastAfter(() -> logIn(login, phone, "wrong123")));
        }
        assertEquals(str(R.string.failed_too_more), toastAfter(() -> logIn(login, phone, "wrong123")));
        assertEquals(str(R.string.failed_too_more), toastAfter(() -> logIn(login, phone, "secret12")));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /**
     * At 360x640dp and xhdpi the screen is 720x1280 px, so a 560-px keyboard covers a large share
     * of it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void registerFormStaysBetweenTitleAndKeyboardAndReturnsWhenItGoes() {
        RegsterActivity reg = openRegister();
        View phone = reg.findViewById(R.id.register_edt_phone);
        int shownAt = screenTop(phone);
        int keyboardTop = keyboard(reg, 560);
        View title = reg.findViewById(R.id.register_back);
        // The phone field must not slide up under the title bar.
        assertTrue(screenTop(phone) >= screenTop(title) + title.getHeight());
        View sms = reg.findViewById(R.id.register_edt_yzm);
        // The SMS code field must stay wholly above the keyboard's top.
        assertTrue(screenTop(sms) + sms.getHeight() <= keyboardTop);
        keyboard(reg, 0);
        // Setting the keyboard height to 0 has to bring the form back to where it was first drawn.
        assertEquals(shownAt, screenTop(phone));
    }

    /** Shrinks the visible display by the keyboard's height, lays the window out, returns the keyboard's top. */
    private static int keyboard(Activity activity, int height) {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // The decor's current height is taken as the full height; if it is 1280 px, a 560-px
        // keyboard leaves a display 720 px tall, and 720 is returned as the keyboard's top.
        int full = activity.getWindow().getDecorView().getHeight();
        display.setHeight(full - height);
        activity.getWindow().getDecorView().requestLayout();
        // Idling the main looper runs the requested layout pass before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        return full - height;
    }

    /**
     * Returns the view's y coordinate on screen, which takes the window's position into account
     * and not only the parent's.
     */
    private static int screenTop(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }


    /**
     * The captcha id arrives by an asynchronous request, so the screen is only handed out once it
     * is set.
     */
    private static RegsterActivity openRegister() {
        RegsterActivity reg = Robolectric.setupActivity(RegsterActivity.class);
        until(() -> captchaId(reg) != null);
        return reg;
    }

    /**
     * Reads the private logoId field; it is null until the captcha reply arrives, and a reflection
     * failure becomes an IllegalStateException.
     */
    private static String captchaId(RegsterActivity reg) {
        try {
            Field field = RegsterActivity.class.getDeclaredField("logoId");
            field.setAccessible(true);
            return (String) field.get(reg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the person reads off the captcha image. */
    private static String captcha(RegsterActivity reg) {
        // Asks the server which code belongs to the current captcha id.
        return TestBackend.captchaCode(captchaId(reg));
    }

    /**
     * Fills in phone and captcha, then presses the get-code button.
     */
    private static void requestSmsCode(RegsterActivity reg, String phone, String captcha) {
        type(reg, R.id.register_edt_phone, phone);
        type(reg, R.id.register_edt_tuyzm, captcha);
        click(reg, R.id.register_btn_get_yzm);
    }

    /**
     * Fills in phone and password, then presses the login button.
     */
    private static void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_edt_phone, phone);
        type(login, R.id.login_edt_pwd, password);
        click(login, R.id.login_btn_login);
    }

    /** The text of the first toast the action leads to. */
    private static String toastAfter(Runnable action) {
        // The count taken before the action makes the wait end only on a toast shown after it:
        // with 3 already shown, it waits for a fourth.
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int before = shown.size();
        action.run();
        until(() -> shown.size() > before);
        return lastToast();
    }

    /**
     * Waits until the activity has started another one, then takes that intent off the queue so a
     * later check starts empty.
     */
    private static Intent nextActivity(Activity from, Runnable action) {
        action.run();
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Resolves a string resource in the application's current locale.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

}
