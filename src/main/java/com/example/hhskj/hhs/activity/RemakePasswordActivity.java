/*
 * Asks a logged-in user for the current password before allowing a reset. On "next", a non-empty
 * password is encrypted with EncryptUtils and sent, together with the current user's session id,
 * to EXAMINE_PASSWORD_URL. On success, ReSetPassWordActivity opens with the stored phone number
 * under "numOne". The forget-password link opens ForgetPwdActivity, and the back toolbar finishes
 * the screen.
 */
package com.example.hhskj.hhs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.ReturnStringBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.RequestCallback;
import com.example.hhskj.hhs.utils.EncryptUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;

public class RemakePasswordActivity extends BaseManagerActivity {


    @BindView(R.id.et_old_password)
    EditText mEtOldPassword;
    @BindView(R.id.bt_next)
    Button mBtNext;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.remak_back)
    CustomToolBar mRemakBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remake_password;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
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
     * Depends on mRemakBack having been bound by the time super.onCreate returns; otherwise
     * setting the listener would throw.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRemakBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPermissionResult(boolean granted) {

    }

    @OnClick({R.id.bt_next, R.id.forget_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                String oldPassword = mEtOldPassword.getText().toString().trim();
                // Input is trimmed first, so a password made only of spaces counts as empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    AppUtils.getInstance().showToast(getString(R.string.please_edit_old_password));
                } else {
                    FormParams formParams = new FormParams();
                    // Only the result of EncryptUtils.encrypt goes into the form; the typed text
                    // is never added to formParams.
                    String oldMd5Password = EncryptUtils.encrypt(oldPassword);
                    formParams.setPassword(oldMd5Password);
                    // getUser() must return a user here; the screen assumes someone is already
                    // logged in.
                    formParams.setSessionId(UserManager.getInstance().getUser().getSessionId());
                    HttpRequester.getInstance().requestData(this, ApiUrls.EXAMINE_PASSWORD_URL, formParams, ReturnStringBean.class, new RequestCallback<ReturnStringBean>() {
                        @Override
                        public void onSuccess(ReturnStringBean response) {
                            Intent intent = new Intent(RemakePasswordActivity.this, ReSetPassWordActivity.class);
                            // The phone number is read from UserManager when the request succeeds;
                            // it is not taken from any input on this screen.
                            intent.putExtra("numOne", UserManager.getInstance().getUser().getPhone());
                            startActivity(intent);
                            Logger.getInstance().logMessage("numOne" + UserManager.getInstance().getUser().getPhone());
                        }

                        @Override
                        public void onMessage(String message) {
                            // onMessage repeats the "enter old password" prompt, while onFailure
                            // shows the wrong-password toast.
                            AppUtils.getInstance().showToast(getString(R.string.please_edit_old_password));
                        }

                        @Override
                        public void onFailure(String message) {
                            AppUtils.getInstance().showToast(getString(R.string.please_edit_right_password));
                        }
                    });

                }
                break;


            case R.id.forget_password:
                // Opens the forget-password flow and leaves this screen open underneath.
                launchActivity(ForgetPwdActivity.class);

                break;
        }
    }

    @Override
    public void onEventReceived(Object data, String event) {
        // Every other event is ignored.
        if (event == "login_status_changed") {
            this.finish();
        }
    }
}
