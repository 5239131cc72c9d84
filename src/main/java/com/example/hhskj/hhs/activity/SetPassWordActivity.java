/*
 * Collects a password twice to register the phone number passed in the "numOne" extra. Tapping
 * either password field toggles whether its text is masked. Tapping confirm validates the input,
 * then sends the phone and the encrypted password through ApiClient's register call: the request
 * runs on an IO thread and the reply is handled on the main thread. A status of 100 stores the
 * returned user and session, opens MainActivity and announces the login change. Any other status
 * only shows a failure toast. The running request is kept in subscription so that onDestroy can
 * cancel it.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.EventBus;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.example.hhskj.hhs.utils.PasswordValidator;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetPassWordActivity extends BaseManagerActivity {
    @BindView(R.id.reset_edt_pwd)
    EditText mResetEdtPwd;
    @BindView(R.id.reset_agin_edt_pwd)
    EditText mResetAginEdtPwd;
    @BindView(R.id.reset_btn_sure)
    Button mResetBtnSure;
    @BindView(R.id.set_back)
    CustomToolBar mSetBack;
    /**
     * When true, the next tap on the first field switches it to plain text. It is flipped after
     * every toggle.
     */
    private boolean passwordVisible = true;
    /**
     * Same toggle state as passwordVisible, but for the repeat field.
     */
    private boolean againPasswordVisible = true;
    /**
     * Holds the trimmed first-field text, because handleRegisterResult runs later, when the reply
     * arrives, and needs it then.
     */
    private String confirmedPassword;
    /**
     * This is null if the "numOne" extra was absent, and it is passed to register unchanged.
     */
    private String phone;
    /**
     * Only the most recent request is kept, so a later confirm tap replaces the reference that
     * onDestroy cancels.
     */
    private Subscription subscription;

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pass_word;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity, "height");
        ViewUtils.setDimension(activity, "width");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("numOne");
        Logger.getInstance().logMessage("mDataNumOne    "+phone);
        // The toolbar closes this screen without setting a result.
        mSetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetPassWordActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPermissionResult(boolean allowed) {

    }

    @OnClick({R.id.reset_edt_pwd,R.id.reset_agin_edt_pwd, R.id.reset_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reset_edt_pwd:
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them, so each tap swaps between the two.
                if (passwordVisible) {
                    mResetEdtPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                } else {
                    mResetEdtPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                passwordVisible = !passwordVisible;
                mResetEdtPwd.postInvalidate();
                // Swapping the transformation can move the cursor, so the selection is placed
                // after the last character and typing continues at the end.
                CharSequence passwordText = mResetEdtPwd.getText();
                if (passwordText instanceof Spannable) {
                    Spannable spanText = (Spannable) passwordText;
                    Selection.setSelection(spanText, passwordText.length());
                }
                break;
            case R.id.reset_agin_edt_pwd:
                if (againPasswordVisible) {
                    mResetAginEdtPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());

                } else {
                    mResetAginEdtPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                againPasswordVisible = !againPasswordVisible;
                mResetAginEdtPwd.postInvalidate();
                // Same cursor repositioning as for the first field.
                CharSequence text = mResetAginEdtPwd.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.reset_btn_sure:
                // Checks run in order and stop at the first failure: empty or rejected by
                // ValidateUtils, then empty repeat field, then mismatch, then PasswordValidator.
                // Only after all of them pass is the request sent.
                confirmedPassword = mResetEdtPwd.getText().toString().trim();
                // The encrypted form is sent to the server, while the trimmed plain text stays in
                // confirmedPassword.
                String md5Password = EncryptUtils.encrypt(mResetEdtPwd.getText().toString().trim());
                boolean validPassword = ValidateUtils
                        .isValidPassword(confirmedPassword);
                if (confirmedPassword.isEmpty()||!validPassword) {
                    AppUtils.getInstance().showToast(getString
                            (R.string.please_edit_right_password_1));
                }
                else if (mResetAginEdtPwd.getText().toString().isEmpty()) {
                    AppUtils.getInstance().showToast(getString(R.string
                            .please_edit_right_password_again));
                } else if (!confirmedPassword.equals(mResetAginEdtPwd.getText().toString().trim())) {
                    AppUtils.getInstance().showToast(getString(R.string.error_password_edit_again));
                } else if (!PasswordValidator.isValid(confirmedPassword)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_password_edit_pwd));
                } else if (validPassword && !confirmedPassword.isEmpty() && !mResetAginEdtPwd.getText().toString().isEmpty()&&!mResetAginEdtPwd.getText().toString().trim().isEmpty()) {
                    // subscribeOn(Schedulers.io()) keeps the network call off the main thread.
                    // observeOn(mainThread) lets the callbacks show toasts and start activities.
                    subscription = ApiClient.getApi(this).register(phone,md5Password).subscribeOn
                            (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }
                                @Override
                                public void onError(Throwable e) {
                                    // Every error, whether from the network or elsewhere, shows
                                    // the same network-error message and is logged.
                                    NetErrorHelper.getInstance().showNetError();
                                    Logger.getInstance().logThrowable(e);
                                }
                                @Override
                                public void onNext(Object object) {
                                    // The Subscriber is raw, so each item is cast here. An item of
                                    // another type would throw ClassCastException.
                                    handleRegisterResult((RegisterBean) object);
                                }
                            }                );
                } else {
                    AppUtils.getInstance().showToast(getString
                            (R.string.password_format_error));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late reply from reaching the destroyed activity. The field is
        // still null if confirm never got past validation.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void handleRegisterResult(RegisterBean registerBean) {
        // Only 100 is treated as success. 200, 300 and every other status show the same failure
        // toast.
        switch (registerBean.getStatus()) {
            case 100:
                // The status-100 path reads getReturnData() twice without a null check, so it
                // relies on the reply carrying user data.
                UserManager.getInstance().saveUser(registerBean.getReturnData());
                PreferenceHelper.getInstance().putValue("user_session",registerBean.getReturnData().getSessionId());
                UserManager.getInstance().saveLoginPassword(confirmedPassword);
                UserManager.getInstance().clearLoginPassword();
                AppUtils.getInstance().showToast(getString(R.string.register_success));
                launchActivityAndFinish(MainActivity.class);
                // The event is posted with null data, so listeners react to the tag alone.
                EventBus.getInstance().post(null, "login_status_changed");
                break;
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.register_failed));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.register_failed));
                break;
            default:
                AppUtils.getInstance().showToast(getString(R.string.register_failed));
                break;
        }
    }
    @Override
    public void onEventReceived(Object data, String tag) {

    }
}
