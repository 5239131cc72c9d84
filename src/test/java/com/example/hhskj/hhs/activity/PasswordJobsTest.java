/*
 * Drives the forgot-password, change-password and reset screens against the shared server,
 * following each screen's started intents into the next screen. Each test first calls
 * androidRetrofit and resetStatics and sets the server's SMS resend gap to zero. Afterwards it
 * restores the gap and settles the looper, so neither a test's settings nor its late replies reach
 * the next test. Accounts are made over HTTP through TestBackend, and outcomes are read from
 * toasts, from started activities and from direct login calls to the server.
 */
package com.example.hhskj.hhs.activity;

import static com.example.hhskj.hhs.TestBackend.type;
import static com.example.hhskj.hhs.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static com.example.hhskj.hhs.TestBackend.lastToast;
import static com.example.hhskj.hhs.TestBackend.post;
import static com.example.hhskj.hhs.TestBackend.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.TestBackend;
import com.example.hhskj.hhs.bean.UserBean;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.EncryptUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Forgot password, change password and their branches, from the app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {
    /**
     * The server's gap before this test, put back in restoreResendGap because every test shares
     * the one server.
     */
    private long resendGap;

    @Before
    public void asOnADevice() throws Exception {
        TestBackend.androidRetrofit();
        TestBackend.resetStatics();
        // getField finds only public fields, so smsResendGap must stay public on the server class.
        Field gap = TestBackend.server().getClass().getField("smsResendGap");
        resendGap = gap.getLong(TestBackend.server());
        gap.setLong(TestBackend.server(), 0); // registration and the reset ask for a code for one phone in a row
    }

    @After
    public void restoreResendGap() throws Exception {
        TestBackend.server().getClass().getField("smsResendGap").setLong(TestBackend.server(), resendGap);
        // Settling after the restore lets replies still in flight land within this test.
        TestBackend.settle();
    }

    private static int login(String phone, String password) throws Exception {
        // Encrypts the password as the app does and returns the raw status; 100 is the one
        // TestBackend's ok accepts.
        return post("/api/user/login", "phone", phone, "password", EncryptUtils.encrypt(password)).get("status").getAsInt();
    }

    private static void toast(String text) {
        // Waits up to ten seconds for the latest toast to read exactly this text.
        until(() -> text.equals(lastToast()));
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent[] next = new Intent[1];
        until(() -> {
            // Drains every intent started so far and keeps the last one aimed at the expected
            // class, skipping intents with no component.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Types the captcha the screen shows and asks for an SMS code. */
    private static void requestCode(ForgetPwdActivity forget, String phone) throws Exception {
        // logoId is set only once the captcha reply arrives, so waiting for it makes the captcha
        // text fetched below match the one on screen.
        Field logoId = ForgetPwdActivity.class.getDeclaredField("logoId");
        logoId.setAccessible(true);
        until(() -> {
            try {
                return logoId.get(forget) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        type(forget, R.id.register_edt_phone, phone);
        // captchaCode asks the server what it drew for this logoId, in place of reading the image.
        type(forget, R.id.register_edt_tuyzm, TestBackend.captchaCode((String) logoId.get(forget)));
        click(forget, R.id.register_btn_get_yzm);
    }

    private static ForgetPwdActivity forgetScreen() {
        return Robolectric.setupActivity(ForgetPwdActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        String phone = TestBackend.register(EncryptUtils.encrypt("oldpass1"));
        LoginActivity loginScreen = Robolectric.setupActivity(LoginActivity.class);
        click(loginScreen, R.id.login_te_forget_pwd);
        // Robolectric does not launch started activities, so the next screen is built from the
        // captured intent.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next(loginScreen, ForgetPwdActivity.class)).setup().get();
        requestCode(forget, phone);
        toast("成功");
        type(forget, R.id.register_edt_yzm, TestBackend.smsCode(phone));
        click(forget, R.id.register_btn_sure);
        // The reset screen opens only after the server accepts the SMS code, and numOne carries
        // the phone on to it.
        Intent reset = next(forget, ReSetPassWordActivity.class);
        assertEquals(phone, reset.getStringExtra("numOne"));

        ReSetPassWordActivity resetScreen = Robolectric.buildActivity(ReSetPassWordActivity.class, reset).setup().get();
        type(resetScreen, R.id.reset_edt_pwd, "newpass2");
        type(resetScreen, R.id.reset_agin_edt_pwd, "newpass2");
        click(resetScreen, R.id.reset_btn_sure);
        next(resetScreen, MainActivity.class);
        toast("登录成功");

        // A fresh login screen checks both passwords through the UI: the old one is refused, the
        // new one reaches MainActivity.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        type(again, R.id.login_edt_phone, phone);
        type(again, R.id.login_edt_pwd, "oldpass1");
        click(again, R.id.login_btn_login);
        toast("密码错误");
        type(again, R.id.login_edt_pwd, "newpass2");
        click(again, R.id.login_btn_login);
        next(again, MainActivity.class);
    }

    @Test
    public void loggedInUserChangesThePasswordAfterGivingTheOldOne() throws Exception {
        String phone = TestBackend.logIn(EncryptUtils.encrypt("oldpass1")).getPhone();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Idling lets MainActivity finish setting up before the tab at index 2 is selected.
        shadowOf(Looper.getMainLooper()).idle();
        ((com.ashokvarma.bottomnavigation.BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.logined_remake_password);
        RemakePasswordActivity remake = Robolectric.buildActivity(RemakePasswordActivity.class, next(main, RemakePasswordActivity.class)).setup().get();

        type(remake, R.id.et_old_password, "oldpass1");
        click(remake, R.id.bt_next);
        Intent reset = next(remake, ReSetPassWordActivity.class);
        assertEquals(phone, reset.getStringExtra("numOne"));
        ReSetPassWordActivity resetScreen = Robolectric.buildActivity(ReSetPassWordActivity.class, reset).setup().get();
        type(resetScreen, R.id.reset_edt_pwd, "newpass2");
        type(resetScreen, R.id.reset_agin_edt_pwd, "newpass2");
        click(resetScreen, R.id.reset_btn_sure);
        next(resetScreen, MainActivity.class);
        // Asked over HTTP: the old password no longer gets status 100, the new one does.
        assertEquals(300, login(phone, "oldpass1"));
        assertEquals(100, login(phone, "newpass2"));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheForgotLinkOpensForgetPwd() throws Exception {
        String phone = TestBackend.logIn(EncryptUtils.encrypt("oldpass1")).getPhone();
        RemakePasswordActivity remake = Robolectric.setupActivity(RemakePasswordActivity.class);
        type(remake, R.id.et_old_password, "wrongpw");
        click(remake, R.id.bt_next);
        toast("原密码错误");
        // No started activity shows that the wrong old password kept the user on this screen.
        assertEquals(null, shadowOf(remake).getNextStartedActivity());
        click(remake, R.id.forget_password);
        next(remake, ForgetPwdActivity.class);
    }

    @Test
    public void unregisteredPhoneAndWrongSmsCodeShowTheirMessages() throws Exception {
        ForgetPwdActivity forget = forgetScreen();
        // Phones from register() all start with 139, so this 137 number is never registered.
        requestCode(forget, "13700000001");
        toast("该手机号未注册");

        String phone = TestBackend.register(EncryptUtils.encrypt("oldpass1"));
        forget = forgetScreen();
        requestCode(forget, phone);
        toast("成功");
        String code = TestBackend.smsCode(phone);
        // Changes only the first digit (a 1 becomes 2, anything else becomes 1), so the code is
        // surely wrong but keeps its length, e.g. 1234 gives 2234 and 5678 gives 1678.
        type(forget, R.id.register_edt_yzm, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        click(forget, R.id.register_btn_sure);
        toast("验证码错误");
        assertEquals(null, shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void captchaErrorIsToldAndAReplyAfterLeavingIsDropped() throws Exception {
        // The finally block turns the failure off even if the toast never shows, so later tests
        // get working captchas.
        TestBackend.captchaFails(true);
        try {
            forgetScreen();
            toast("网络连接失败，请检查网络");
        } finally {
            TestBackend.captchaFails(false);
        }
        ActivityController<ForgetPwdActivity> left = Robolectric.buildActivity(ForgetPwdActivity.class).create();
        // Destroyed before its captcha reply comes; settle lets that reply arrive inside this
        // test, so any failure from handling it on the destroyed screen happens here.
        left.destroy(); // before its captcha comes
        TestBackend.settle();
    }

    @Test
    public void loggedInUserMayOnlyAskForACodeForTheOwnPhone() throws Exception {
        // A logged-in user saved locally with a phone that differs from the one typed below.
        UserBean user = TestBackend.user("s1", "13800000000");
        UserManager.getInstance().saveUser(user);
        ForgetPwdActivity forget = forgetScreen();
        type(forget, R.id.register_edt_phone, "13800000001");
        click(forget, R.id.register_btn_get_yzm);
        // Checked straight after the click without until, so the refusal comes before any network
        // reply.
        assertEquals("请输入本账号绑定的手机号", lastToast());
    }

    @Test
    public void newPasswordIsCheckedAndAResetWithoutAVerifiedCodeIsRefused() throws Exception {
        String phone = TestBackend.register(EncryptUtils.encrypt("oldpass1"));
        // Opened directly with numOne, skipping the SMS step, which the last check depends on.
        ReSetPassWordActivity resetScreen = Robolectric.buildActivity(ReSetPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReSetPassWordActivity.class).putExtra("numOne", phone)).setup().get();
        // Five letters are fewer than the minimum length the screen checks for.
        type(resetScreen, R.id.reset_edt_pwd, "short");
        type(resetScreen, R.id.reset_agin_edt_pwd, "short");
        click(resetScreen, R.id.reset_btn_sure);
        assertEquals("请输入6~20位密码", lastToast());
        type(resetScreen, R.id.reset_edt_pwd, "newpass2");
        type(resetScreen, R.id.reset_agin_edt_pwd, "newpass3");
        click(resetScreen, R.id.reset_btn_sure);
        assertEquals("两次输入的密码不一致", lastToast());
        type(resetScreen, R.id.reset_agin_edt_pwd, "newpass2");
        click(resetScreen, R.id.reset_btn_sure);
        toast("请先验证短信验证码");
        // The refused reset left the old password working.
        assertEquals(100, login(phone, "oldpass1"));
    }
}
