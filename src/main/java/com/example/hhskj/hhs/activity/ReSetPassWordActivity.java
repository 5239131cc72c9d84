/*
 * Lets the user set a new password and then logs them in with it. After checking both password
 * fields, a user with no stored session sends the encrypted password and the phone number from the
 * launching intent as a form request. A user with a stored session calls resetPassword through
 * ApiClient with that session id. Either success path ends in loginAfterReset, which logs in with
 * the phone and encrypted password. handleLoginResponse then stores the session and user and opens
 * MainActivity. Both Rx subscriptions are released in onDestroy.
 */
package com.example.hhskj.hhs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.LoginBean;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.bean.ReturnObjectBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.EventBus;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.dialog.ToastFailureCallback;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 重置密码界面
 */
public class ReSetPassWordActivity extends BaseManagerActivity {
    @BindView(R.id.reset_edt_pwd)
    EditText mResetEdtPwd;
    @BindView(R.id.reset_agin_edt_pwd)
    EditText mResetAginEdtPwd;
    @BindView(R.id.reset_btn_sure)
    Button mResetBtnSure;

    @BindView(R.id.set_back)
    CustomToolBar mSetBack;

    private Subscription resetSubscription;

    /**
     * Phone number passed by the previous screen under the extra numOne. It is null if the extra
     * is absent, and it is used both for the form reset and for the login that follows.
     */
    private String phone;
    //加密后的密码
    private String encryptedPassword;
    //输入的密码
    private String password;

    /**
     * Subscription for the login that follows a reset, released in onDestroy together with
     * resetSubscription.
     */
    private Subscription loginSubscription;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The phone is read once at creation, so later changes to the intent are not picked
            // up.
            phone = intent.getStringExtra("numOne");
        }
        // The toolbar acts as a back button and simply closes this screen.
        mSetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        return R.layout.activity_set_pass_word;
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


    @OnClick(R.id.reset_btn_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_btn_sure:
                /*
                 * 先校验两次输入的密码和密码格式，
                 * 已登录时通过sessionId重置密码，没登录时通过手机号重置密码，成功后重新登录
                 */
                password = mResetEdtPwd.getText().toString().trim();
                if (!password.isEmpty()) {
                    // The encrypted value is computed before validation, so it always matches the
                    // password that passes the checks below.
                    encryptedPassword = EncryptUtils.encrypt(password);
                }
                boolean validPassword = ValidateUtils.isValidPassword(password);
                // Fails when the trimmed password is empty or ValidateUtils.isValidPassword
                // rejects it, showing please_edit_right_password_1.
                if (!password.isEmpty() && validPassword) {

                } else {
                    AppUtils.getInstance().showToast(getString(R.string.please_edit_right_password_1));
                    return;

                }
                //再次输入的密码不能为空
                if (mResetAginEdtPwd.getText().toString().isEmpty()) {
                    AppUtils.getInstance().showToast(getString(R.string.please_edit_right_password_again));
                    return;

                }
                //两次输入的密码不同
                if (!password.equals(mResetAginEdtPwd.getText().toString().trim())) {
                    // Both entries are trimmed before comparing, so "abc123 " and "abc123" count
                    // as equal.
                    AppUtils.getInstance().showToast(getString(R.string.error_password_edit_again));
                    return;
                }
                //密码格式的判定
                if (!validPassword || password.isEmpty() || mResetAginEdtPwd.getText().toString().isEmpty() || mResetAginEdtPwd.getText().toString().trim().isEmpty()) {
                    // The password has already passed the checks above when it gets here.
                    AppUtils.getInstance().showToast(getString(R.string.password_format_error));
                    return;
                }

                /*
                 * 这里对登陆与否进行判断，判断标准：
                 * 用户是否已经登录成功了 UserManager.getInstance().isLoggedIn()
                 * 是否存在sessionID UserManager.getInstance().getUser().getSessionId()
                 */

                if (!UserManager.getInstance().isLoggedIn() || TextUtils.isEmpty(UserManager.getInstance().getUser().getSessionId())) {
                    // Taken when the user is not logged in or the stored user has no session id,
                    // so the reset is keyed by phone number instead.
                    FormParams formParams = new FormParams();
                    if (!password.isEmpty()) {
                        encryptedPassword = EncryptUtils.encrypt(password);
                    }
                    formParams.setPassword(encryptedPassword);
                    formParams.setPhone(phone);
                    // The form request posts to AFFIRM_PW_URL and parses the reply as
                    // ReturnObjectBean. Failures are reported by ToastFailureCallback, and only
                    // success goes on to the login.
                    HttpRequester.getInstance().requestData(ReSetPassWordActivity.this, ApiUrls.AFFIRM_PW_URL, formParams, ReturnObjectBean.class, new ToastFailureCallback() {

                        @Override
                        public void onSuccess(Object object) {
                            loginAfterReset();
                        }
                    });

                    // Returning here keeps the session-based reset below from also running.
                    return;
                }
                //用户已经登录，直接通过sessionId重置密码
                resetSubscription =
                        ApiClient.getApi(this)
                                .resetPassword(encryptedPassword, UserManager.getInstance().getUser().getSessionId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                        // A failed session-based reset only shows the
                                        // network-error notice and logs the error. No login is
                                        // attempted.
                                        NetErrorHelper.getInstance().showNetError();
                                        Logger.getInstance().logThrowable(e);
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                        // The resetPassword stream must emit RegisterBean for this
                                        // cast.
                                        handleResetResponse((RegisterBean) o);

                                    }
                                });


                break;
            default:
                break;
        }
    }

    /**
     * 验证完毕，接着执行登录
     */
    private void loginAfterReset() {
        //这里判断用户是否登录过
        if (!UserManager.getInstance().isLoggedIn()) {
            //没登录
            if (!password.isEmpty()) {
                encryptedPassword = EncryptUtils.encrypt(password);
            }
            // Logs in with the phone from the intent and the encrypted new password, and routes
            // the reply to handleLoginResponse.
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

                                    NetErrorHelper.getInstance().showNetError();
                                    Logger.getInstance().logThrowable(e);
                                }

                                @Override
                                public void onNext(Object o) {

                                    handleLoginResponse((LoginBean) o);

                                }
                            });

        } else {
            //登录过
            if (!password.isEmpty()) {
                // The logged-in branch re-encrypts and sends the same login(phone,
                // encryptedPassword) request, with the reply going to the same handler.
                encryptedPassword = EncryptUtils.encrypt(password);
            }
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

                                    NetErrorHelper.getInstance().showNetError();
                                    Logger.getInstance().logThrowable(e);
                                }

                                @Override
                                public void onNext(Object o) {

                                    handleLoginResponse((LoginBean) o);

                                }
                            });

        }
    }

    /**
     * 根据登录回来的请求，打开app主界面
     */
    private void handleLoginResponse(LoginBean loginBean) {

        // Status codes map the same way as on the login screen: 100 success, 302 failed_too_more,
        // 301 user_not_exist, 300 error_password, anything else login_failed.
        switch (loginBean.getStatus()) {
            case 100:
                if (loginBean != null && loginBean.getReturnData() != null) {
                    // The session is stored under the same user_session key the login screen uses.
                    PreferenceHelper.getInstance().putValue("user_session", loginBean.getReturnData().getSessionId());
                    UserManager.getInstance().saveUser(loginBean.getReturnData());
                    UserManager.getInstance().clearLoginPassword();
                    // The value saved here is the encrypted password, not the plain input.
                    UserManager.getInstance().saveLoginPassword(encryptedPassword);
                    launchActivityAndFinish(MainActivity.class);
                    EventBus.getInstance().post(null, "login_status_changed");
                    AppUtils.getInstance().showToast(getString(R.string.login_success));

                } else {
                    // Status 100 without returnData still closes this screen and posts
                    // login_status_changed, but opens nothing and saves no user.
                    finish();
                    EventBus.getInstance().post(null, "login_status_changed");
                }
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

    /**
     * 根据重置密码返回的请求判断是否成功
     */
    private void handleResetResponse(RegisterBean registerBean) {

        // Only status 100 counts as success. It shows success_remake and then logs in again. Every
        // other code shows set_password_failed and leaves the user on this screen.
        switch (registerBean.getStatus()) {
            case 100:
                AppUtils.getInstance().showToast(getString(R.string.success_remake));
                loginAfterReset();
                break;
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.set_password_failed));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.set_password_failed));
                break;
            default:
                AppUtils.getInstance().showToast(getString(R.string.set_password_failed));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing both requests keeps replies from reaching this activity after it is
        // destroyed.
        if (resetSubscription != null) {
            resetSubscription.unsubscribe();
        }
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void onEventReceived(Object object, String event) {

    }
}
