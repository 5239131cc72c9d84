/*
 * Password-recovery screen built on the registration layout. It shows the forget-password header
 * and hides the register one. When the screen opens it fetches an image captcha, and the reply's
 * logoId is kept for later. The get-code button checks the phone and the typed captcha text, then
 * asks for an SMS code using phone, codeType, logoId and imageCode. A reply with status 100 starts
 * a countdown on that button. The confirm button checks the SMS code, posts it with the phone to
 * EXAMINE_CODE_URL and, on success, opens ReSetPassWordActivity. The callbacks share the fields
 * logoId, bitmap, phone and imageCode, and onDestroy cancels any work still pending.
 */
package com.example.hhskj.hhs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.ImageCodeBean;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.bean.ReturnObjectBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.network.CaptchaService;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.RequestCallback;
import com.example.hhskj.hhs.utils.BitmapUtils;
import com.example.hhskj.hhs.utils.VerifyCountDown;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All setup happens in onCreate and the click handler; the base-class hooks initViews,
 * initListeners, initData, onPermissionResult and the keyboard callbacks are left empty.
 */
public class ForgetPwdActivity extends BaseManagerActivity {
    @BindView(R.id.img_forget_touxiang)
    ImageView mImgForgetTouxiang;
    @BindView(R.id.register_edt_phone)
    EditText mRegisterEdtPhone;

    @BindView(R.id.forget_back)
    CustomToolBar mForgetBack;
    @BindView(R.id.register_back)
    CustomToolBar mRegisterBack;
    @BindView(R.id.register_edt_yzm)
    EditText mRegisterEdtYzm;
    @BindView(R.id.register_btn_get_yzm)
    TextView mRegisterBtnGetYzm;
    @BindView(R.id.img_register_touxiang)
    ImageView mImgRegisterTouxiang;
    @BindView(R.id.register_edt_tuyzm)
    EditText mRegisterEdtTuyzm;
    @BindView(R.id.register_btn_get_tuyzm)
    ImageView mRegisterBtnGetTuyzm;
    @BindView(R.id.register_btn_sure)
    Button mRegisterBtnSure;

    private String phone;

    /**
     * Overwritten by every captcha reply that has data, and sent with the typed captcha text in
     * requestVerifyCode, so the text is checked against the latest image fetched.
     */
    private String logoId;
    /**
     * picData is the raw captcha string from the reply; picBase64 is the same text with whitespace
     * and asterisks removed, ready to decode.
     */
    private String picBase64;
    private String picData;
    /**
     * The decoded captcha; refreshCaptcha also reads this field from its posted runnable.
     */
    private Bitmap bitmap;

    private String imageCode;
    private boolean flag;

    private boolean mDateCheck = false;

    private VerifyCountDown verifyCountDown;

    private Subscription verifyCodeSubscription;
    private Subscription resetSubscription;
    /**
     * Only the most recent captcha call is kept, so onDestroy can cancel that one.
     */
    private Call<ImageCodeBean> captchaCall;
    private String inputPhone;
    /**
     * Passed unchanged as the second argument of requestVerifyCode.
     */
    public static final String codeType = "02";
    public String text;
    /**
     * Adds nothing to the default handling; onDestroy clears its queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        // The same layout holds both the register and the forget headers; onCreate picks which one
        // is visible.
        return R.layout.activity_regster;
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
    protected void onPermissionResult(boolean isGranted) {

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

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both headers live in the shared layout, so one is shown and the other set to GONE.
        View forgetTop = findViewById(R.id.forget_psw);
        View registerTop = findViewById(R.id.forget_reg);
        forgetTop.setVisibility(View.VISIBLE);
        registerTop.setVisibility(View.GONE);

        // The first captcha is requested as soon as the screen opens.
        requestImageCode();

        // Only the forget toolbar gets a listener here; it closes the screen and returns to
        // whatever started it.
        mForgetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * A new Retrofit instance is built on every call. The callbacks run on the Android main
     * thread, which is why they can touch views directly.
     */
    private void requestImageCode() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        CaptchaService captchaService = retrofit.create(CaptchaService.class);
        // Replacing captchaCall means an earlier in-flight call is no longer reachable from
        // onDestroy.
        captchaCall = captchaService.getImageCode();
        captchaCall.enqueue(new Callback<ImageCodeBean>() {
            @Override
            public void onResponse(Call<ImageCodeBean> call, Response<ImageCodeBean> response) {
                // An error reply carries no captcha and is reported like a failed fetch.
                if (response.body() == null || response.body().getReturnData() == null) {
                    NetErrorHelper.getInstance().showNetError();
                    return;
                }
                logoId = response.body().getReturnData().getLogoId();
                Logger.getInstance().logMessage("mLogoId" + "   " + logoId);
                picData = response.body().getReturnData().getPicData();

                // The character class matches whitespace and '*', so for example "ab c\n*d"
                // becomes "abcd" before decoding.
                picBase64 = picData.replaceAll("[\\s*\t\n\r]", "");
                bitmap = BitmapUtils.base64ToBitmap(picBase64);
                // A decode failure is treated like a network error, and the previous image stays
                // on screen.
                if (bitmap == null) {
                    NetErrorHelper.getInstance().showNetError();
                    return;
                }
                //创建一个字节数组输出流
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                //设置位图的压缩格式,质量为100%,并放入字节数组输出流中
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                //将字节数组输出流转化为字节数组byte[]
                byte[] imagedata = out.toByteArray();
                // The bitmap is re-encoded as PNG bytes and handed to Glide, which loads them into
                // the captcha ImageView without blocking this callback.
                Glide.with(ForgetPwdActivity.this).load(imagedata).into(mRegisterBtnGetTuyzm);

            }

            // On failure the previous image and logoId stay in place; the user is told unless the
            // screen cancelled the call.
            @Override
            public void onFailure(Call<ImageCodeBean> call, Throwable t) {
                if (!call.isCanceled()) {
                    NetErrorHelper.getInstance().showNetError();
                }
            }
        });

    }

    /**
     * Holds the status from the most recent verify-code reply.
     */
    private int status;

    /**
     * A background thread calls requestImageCode, which only enqueues the request, waits about 100
     * ms, and then posts setImageBitmap with whatever the bitmap field holds at that moment. The
     * reply's own Glide load sets the image again when it arrives.
     */
    private void refreshCaptcha() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestImageCode();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // post() moves the view update onto the view's UI thread, because this runnable
                // runs on the background thread.
                mRegisterBtnGetTuyzm.post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterBtnGetTuyzm.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();

    }

    @Override
    public void onEventReceived(Object data, String event) {

    }

    /**
     * One handler serves the three buttons, and the view id selects the branch. Returning and
     * breaking have the same effect here because nothing follows the switch.
     */
    @OnClick({R.id.register_btn_get_tuyzm, R.id.register_btn_get_yzm, R.id.register_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_btn_get_tuyzm:
                refreshCaptcha();
                break;
            case R.id.register_btn_get_yzm:
                // Both fields are trimmed, so a phone of only spaces counts as empty.
                phone = mRegisterEdtPhone.getText().toString().trim();
                imageCode = mRegisterEdtTuyzm.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.please_edit_phone));
                    break;
                } else if (UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone())) {
                    if (!UserManager.getInstance().getUser().getPhone().equals(phone)) {
                        AppUtils.getInstance().showToast(getString(R.string.please_edit_right_phone));
                        return;
                    }

                }
                // The checks run in this order and the first one that fails shows a toast and
                // stops: phone empty, phone format, captcha empty, captcha format. Only when all
                // pass is a code requested.
                phone = mRegisterEdtPhone.getText().toString().trim();
                imageCode = mRegisterEdtTuyzm.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_edit_phone));
                    break;
                } else if (!ValidateUtils.isPhoneNumber(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
                    break;
                } else if (TextUtils.isEmpty(imageCode)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_edit_yzm));
                    break;
                } else if (!ValidateUtils.isValidImageCode(imageCode)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_ttxyzm));
                    break;
                }
                sendVerifyCode();
                break;
            case R.id.register_btn_sure:
                // The same logged-in phone match as the get-code branch applies before the SMS
                // code is read.
                phone = mRegisterEdtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.please_edit_phone));
                    break;
                } else if (UserManager.getInstance().isLoggedIn() && !TextUtils.isEmpty(UserManager.getInstance().getUser().getPhone())) {
                    if (!UserManager.getInstance().getUser().getPhone().equals(phone)) {
                        AppUtils.getInstance().showToast(getString(R.string.please_edit_right_phone));
                        return;
                    }

                }
                //获取到输入的验证码的值
                String smsCode = mRegisterEdtYzm.getText().toString().trim();
                Logger.getInstance().logMessage("ForgetActivity111");

                //获取到输入的手机号
                inputPhone = mRegisterEdtPhone.getText().toString().trim();
                Logger.getInstance().logMessage("ForgetActivity222" + inputPhone);
                // Checks run in order: SMS code empty, phone empty, phone format, SMS code format.
                // For example, a valid phone with an empty code shows only code_cant_null.
                if (AppUtils.getInstance().isEmpty(smsCode)) {
                    AppUtils.getInstance().showToast(getString(R.string.code_cant_null));
                    break;
                }

                if (AppUtils.getInstance().isEmpty(inputPhone)) {
                    AppUtils.getInstance().showToast(getString(R.string.phone_cant_null));
                    break;
                }

                if (!ValidateUtils.isPhoneNumber(inputPhone)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
                    break;
                }
                if (!ValidateUtils.isValidSmsCode(smsCode)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_yzm));
                    break;
                }

                // The SMS code goes in param5 and the phone in param4 of the form sent to
                // EXAMINE_CODE_URL.
                FormParams formParams = new FormParams();
                formParams.setParam5(smsCode);
                formParams.setParam4(inputPhone);
                // On success the reset screen is opened and this activity stays in the back stack.
                // onMessage and onFailure only show toasts (check_error and code_error), and the
                // user can then retry.
                HttpRequester.getInstance().requestData(ForgetPwdActivity.this, ApiUrls.EXAMINE_CODE_URL, formParams, ReturnObjectBean.class, new RequestCallback<ReturnObjectBean>() {
                    @Override
                    public void onSuccess(ReturnObjectBean response) {
                        // phone and inputPhone hold the same trimmed text here, and the
                        // reset screen receives it as "numOne".
                        Intent intent = new Intent();
                        intent.setClass(ForgetPwdActivity.this, ReSetPassWordActivity.class);
                        intent.putExtra("numOne", phone);
                        startActivity(intent);
                    }

                    @Override
                    public void onMessage(String message) {

                        AppUtils.getInstance().showToast(getString(R.string.check_error));
                    }

                    @Override
                    public void onFailure(String message) {

                        AppUtils.getInstance().showToast(getString(R.string.code_error));
                    }
                });
                break;

        }
    }


    /**
     * Reads phone, imageCode and logoId from fields, so it relies on onViewClicked having just
     * filled the first two and on a captcha reply having set logoId. The request runs on the io
     * scheduler and results arrive on the main thread. The subscription is stored so that
     * onDestroy can stop delivery.
     */
    private void sendVerifyCode() {
        verifyCodeSubscription = ApiClient.getApi(this)
                .requestVerifyCode(phone, codeType, logoId, imageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is untyped, so each emitted item is cast to RegisterBean
                        // here.
                        handleVerifyCodeResult((RegisterBean) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors show the network message and start no countdown.
                    @Override
                    public void onError(Throwable e) {
                        NetErrorHelper.getInstance().showNetError();
                    }

                    // Maps the reply status to UI feedback. 100 starts the countdown and shows
                    // success, and 304 fetches a new captcha and clears the captcha input. The
                    // other listed codes only show a toast, and any unlisted code shows the same
                    // message as 300.
                    public void handleVerifyCodeResult(RegisterBean result) {
                        status = result.getStatus();
                        switch (status) {
                            case 100:
                                // The countdown is built on the get-code TextView with 60000L and
                                // 1000L and kept in verifyCountDown so onDestroy can cancel it.
                                verifyCountDown = new VerifyCountDown(mRegisterBtnGetYzm, 60000L, 1000L);
                                verifyCountDown.start();
                                AppUtils.getInstance().showToast(getString(R.string.success));
                                break;
                            case 200:
                                AppUtils.getInstance().showToast(getString(R.string.params_is_null));
                                break;
                            case 300:
                                AppUtils.getInstance().showToast(getString(R.string.error_vertify_code));
                                break;
                            case 301:
                                AppUtils.getInstance().showToast(getString(R.string.error_phone_log_registed));
                                break;
                            case 302:
                                AppUtils.getInstance().showToast(getString(R.string.error_vertify_limit_5));
                                break;

                            case 304:
                                // A new captcha is requested and the typed captcha text is
                                // cleared, so the user must enter the new image's text before the
                                // next request.
                                requestImageCode();
                                mRegisterEdtTuyzm.setText("");
                                AppUtils.getInstance().showToast(getString(R.string.error_no_yzm));

                                break;

                            default:
                                AppUtils.getInstance().showToast(getString(R.string.error_vertify_code));
                                break;
                        }
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback in this handler's queue.
        handler.removeCallbacksAndMessages(null);
        // Unsubscribing keeps a late result from reaching handleVerifyCodeResult after the views are
        // gone.
        if (verifyCodeSubscription != null) {
            verifyCodeSubscription.unsubscribe();
        }
        if (resetSubscription != null) {
            resetSubscription.unsubscribe();
        }
        // Cancels the countdown started by the last status-100 reply, if there was one.
        if (verifyCountDown != null) {
            verifyCountDown.cancel();
        }
        // After cancel(), the captcha onFailure sees isCanceled() and shows no error.
        if (captchaCall != null) {
            captchaCall.cancel();
        }
    }


}
