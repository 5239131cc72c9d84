/*
 * Runs the phone-and-password login screen. A tap on the login button checks the input, encrypts
 * the password and sends one login request through ApiClient. The request runs on the io scheduler
 * and its reply is handled on the main thread by handleLoginResponse. A successful reply stores
 * the session and the user, then opens MainActivity. Apart from that, a KeyboardHelper listener
 * rearranges the layout while the soft keyboard is open, using the bottom area's height measured
 * after the first layout.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.LoginBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.EventBus;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.example.hhskj.hhs.utils.KeyboardHelper;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录界面
 */
public class LoginActivity extends BaseManagerActivity {

    @BindView(R.id.login_edt_phone)
    EditText mLoginEdtPhone;
    @BindView(R.id.login_edt_pwd)
    EditText mLoginEdtPwd;
    @BindView(R.id.login_btn_login)
    Button mLoginBtnLogin;
    @BindView(R.id.login_te_register)
    TextView mLoginTeRegister;
    @BindView(R.id.login_te_forget_pwd)
    TextView mLoginTeForgetPwd;
    @BindView(R.id.login_lin_backgroud)
    LinearLayout mLoginLinBackgroud;
    @BindView(R.id.login_lin_below)
    LinearLayout mLoginLinBelow;
    @BindView(R.id.login_lin)
    LinearLayout mLoginLin;


    private KeyboardHelper keyboardWatcher;

    /**
     * The login request currently in flight. A new tap unsubscribes the old one before replacing
     * it, and onDestroy unsubscribes it, so a late reply is not delivered to a closed screen.
     */
    private Subscription loginSubscription;
    //加密后的密码
    private String encryptedPassword;
    //输入的密码
    private String password;
    //生成的sessionId
    public String sessionId;

    private boolean loginPending = false;

    private int retryCount = 0;

    private KeyboardHelper keyboardHelper;

    /**
     * Height of mLoginLinBelow in pixels. It stays 0 until the runnable posted in onCreate reads
     * it after layout, so keyboard events that come earlier see 0.
     */
    private int belowHeight;

    /**
     * Called by keyboardHelper with the keyboard height. It either hides the bottom area or shifts
     * the content block up, and undoes both when the keyboard closes.
     */
    private KeyboardHelper.OnKeyboardListener keyboardListener = new KeyboardHelper.OnKeyboardListener() {
        @Override
        public void onKeyboardShown(int keyHeight) {
            // 键盘出现时，底部区域比键盘高就隐藏底部区域，否则把内容区域向上移动
            if (belowHeight > keyHeight) {
                mLoginLinBelow.setVisibility(View.GONE);
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginLin
                        .getLayoutParams();
                // The margin is zero or negative here, because keyHeight >= belowHeight. For
                // example, belowHeight 300 and keyHeight 800 give topMargin -500, which pulls
                // mLoginLin up by 500 px.
                int marginTop = belowHeight - keyHeight;
                params.topMargin = marginTop;
                mLoginLin.setLayoutParams(params);
            }
        }

        @Override
        public void onKeyboardHidden(int keyHeight) {
            // 隐藏键盘需要恢复其他部分
            if (mLoginLinBelow.getVisibility() != View.VISIBLE) {
                // 当前底部区域处于隐藏状态
                mLoginLinBelow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The bottom area is shown again 300 ms after the hide event rather than
                        // at once.
                        mLoginLinBelow.setVisibility(View.VISIBLE);
                    }
                }, 300);

            }
            // 将修改过的内容还原
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLoginLin
                    .getLayoutParams();
            // The margin is only reset, and the layout only re-requested, when onKeyboardShown
            // actually shifted the content.
            if (params.topMargin != 0) {
                params.topMargin = 0;
                mLoginLin.setLayoutParams(params);
            }
        }
    };


    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        // The helper is started here and stopped in onDestroy. Its callbacks read belowHeight and
        // the bound layouts, so the views must already be bound at this point.
        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setOnKeyboardListener(keyboardListener);

        keyboardHelper.start();

        // The posted runnable runs after the view has been laid out, which is when getHeight
        // returns the real height instead of 0.
        mLoginLinBelow.post(new Runnable() {
            @Override
            public void run() {
                belowHeight = mLoginLinBelow.getHeight();
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPermissionResult(boolean isPermissionGranted) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login1;
    }

    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity, "height");
        ViewUtils.setDimension(activity, "width");
    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    /**
     * One handler serves all three clickable views and picks the action by view id.
     */
    @OnClick({R.id.login_te_forget_pwd, R.id.login_te_register, R.id.login_btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_te_forget_pwd:
                launchActivity(ForgetPwdActivity.class);
                break;
            case R.id.login_te_register:
                launchActivity(RegsterActivity.class);
                break;
            case R.id.login_btn_login:
                // Checks run in order and stop at the first failure with a toast: phone not empty,
                // phone format, password not empty. The password is trimmed, so an input of only
                // spaces counts as empty.
                String phone = mLoginEdtPhone.getText().toString().trim();
                // 手机号码
                // 验证手机号码非空
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.phone_cant_null));
                    return;
                }
                // 验证手机号码格式是否正确
                if (!ValidateUtils.isPhoneNumber(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
                    return;
                }
                password = mLoginEdtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_password_cant_null));
                    return;
                }
                // 只把加密后的密码传给后台
                if (!password.isEmpty()) {
                    // Only the encrypted form goes into the request. The plain value stays in the
                    // password field for handleLoginResponse.
                    encryptedPassword = EncryptUtils.encrypt(password);
                }
                if (loginSubscription != null) {
                    loginSubscription.unsubscribe();
                }
                // The request runs on the io scheduler, and onError and onNext are delivered on
                // the main thread, where the views and toasts can be touched.
                loginSubscription =
                        ApiClient.getApi(this)
                                .login(phone, encryptedPassword)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        // Any network or parsing failure shows the shared
                                        // network-error notice and logs the throwable. The screen
                                        // stays open so the user can try again.
                                        NetErrorHelper.getInstance().showNetError();
                                        Logger.getInstance().logThrowable(e);
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                        // The login stream must emit LoginBean. Any other emitted
                                        // type would fail this cast.
                                        handleLoginResponse((LoginBean) o);

                                    }
                                });
                break;
            default:
                break;
        }
    }

    /**
     * Maps the server status to an outcome. 100 is success. 302, 301 and 300 show failed_too_more,
     * user_not_exist and error_password. 200 and every other code show login_failed. Only status
     * 100 changes any stored state.
     */
    private void handleLoginResponse(LoginBean loginBean) {

        switch (loginBean.getStatus()) {
            case 100:

                sessionId = loginBean.getReturnData().getSessionId();
                // The session id goes to preferences under user_session, and the returnData object
                // is saved as the current user.
                PreferenceHelper.getInstance().putValue("user_session", sessionId);
                UserManager.getInstance().saveUser(loginBean.getReturnData());
                UserManager.getInstance().clearLoginPassword();

                UserManager.getInstance().saveLoginPassword(password);

                // Opening MainActivity and finishing this screen come before the
                // login_status_changed broadcast, so other screens listening for it can close or
                // refresh.
                launchActivityAndFinish(MainActivity.class);
                EventBus.getInstance().post(null, "login_status_changed");
                AppUtils.getInstance().showToast(getString(R.string.login_success));

                break;
            case 302:
                // 登陆次数过多
                AppUtils.getInstance().showToast(getString(R.string.failed_too_more));
                break;
            case 301:
                AppUtils.getInstance().showToast(getString(R.string.user_not_exist));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.error_password));
                break;
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.login_failed));
                break;
            default:
                AppUtils.getInstance().showToast(getString(R.string.login_failed));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Stops the keyboard listener started in onCreate, so no callbacks reach this destroyed
        // activity's views.
        keyboardHelper.stop();
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void onEventReceived(Object object, String event) {
        // Finishes this screen when any screen posts login_status_changed, for example after a
        // successful login from the reset-password flow.
        if (event == "login_status_changed") {
            finish();
        }
    }
}
