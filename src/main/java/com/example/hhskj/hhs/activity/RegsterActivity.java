/*
 * Runs the registration screen, where the user proves ownership of a phone number with an image
 * captcha and then an SMS code. onCreate starts a keyboard watcher and fetches the first captcha
 * through requestImageCode. That fetch stores logoId, which sendVerifyCode later sends together
 * with the typed phone number and captcha answer. onViewClicked handles the four bound clicks:
 * refreshing the captcha, validating input and requesting the SMS code, and checking that code
 * against EXAMINE_CODE_URL before opening SetPassWordActivity. handleVerifyCodeResponse turns the
 * server status into a toast, a 60-second countdown or a new captcha. onDestroy releases the
 * subscription, timer, call and watcher.
 */
package com.example.hhskj.hhs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.RequestCallback;
import com.example.hhskj.hhs.utils.BitmapUtils;
import com.example.hhskj.hhs.utils.KeyboardHelper;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.VerifyCountDown;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;
import com.example.hhskj.hhs.view.LoadingDialog;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class RegsterActivity extends BaseManagerActivity {
    /**
     * Passed as the second argument of requestVerifyCode in sendVerifyCode, between the phone
     * number and logoId.
     */
    public static final String registerType = "01";
    @BindView(R.id.re_layout_content)
    LinearLayout mReLayoutContent;
    @BindView(R.id.img_register_touxiang)
    ImageView mImgRegisterTouxiang;
    @BindView(R.id.register_edt_phone)
    EditText mRegisterEdtPhone;
    @BindView(R.id.register_edt_yzm)
    EditText mRegisterEdtYzm;
    @BindView(R.id.register_btn_sure)
    Button mRegisterBtnSure;
    @BindView(R.id.img_forget_touxiang)
    ImageView mImgForgetTouxiang;
    @BindView(R.id.register_edt_tuyzm)
    EditText mRegisterEdtTuyzm;
    @BindView(R.id.register_btn_get_tuyzm)
    ImageView mRegisterBtnGetTuyzm;
    @BindView(R.id.register_back)
    CustomToolBar mRegisterBack;
    @BindView(R.id.forget_back)
    CustomToolBar mForgetBack;
    @BindView(R.id.register_btn_get_yzm)
    TextView mRegisterBtnGetYzm;
    /**
     * Both flags are recomputed on every SMS-code click, but the validation chain in onViewClicked
     * calls ValidateUtils again instead of reading them.
     */
    private boolean isPhoneValid;//手机号是否合法
    private boolean isCodeValid;// 图形验证码是否合法
    private String phone;
    private String phoneInput;//手机号
    private String codeInput;//图形验证码
    private Subscription pendingSubscription;//订阅
    private Subscription verifyCodeSubscription;
    private Call<ImageCodeBean> captchaCall;
    private LoadingDialog loadingDialog;
    private KeyboardHelper keyboardWatcher;
    private VerifyCountDown countDownTimer;
    /**
     * Filled by the runnable posted in onCreate, so it stays 0 until the first layout has
     * finished.
     */
    private int sureButtonHeight;
    private int status;
    /**
     * Replaced on each successful captcha response and sent with the typed answer, so the SMS
     * request always refers to the latest image received.
     */
    private String logoId;
    private String picData;//图片验证码
    private String cleanedPicData;
    private Bitmap captchaBitmap;
    private String pendingValue;
    /**
     * Either hides the confirm button or shifts the content up while the soft keyboard is open,
     * and undoes this when the keyboard closes.
     */
    private KeyboardHelper.OnKeyboardListener keyboardListener=new KeyboardHelper.OnKeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            // Compares the button height with the keyboard height; for example, a 120 px button
            // and an 800 px keyboard give topMargin 120 - 800 = -680, which pulls the content up
            // by 680 px.
            if(sureButtonHeight>keyboardHeight){
                mRegisterBtnSure.setVisibility(View.GONE);
            }else {
                int marginTop = sureButtonHeight - keyboardHeight;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mReLayoutContent.getLayoutParams();
                lp.topMargin=marginTop;
                mReLayoutContent.setLayoutParams(lp);
            }

        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            // The button is shown again only if it was hidden, and only after a 300 ms delay.
            if(mRegisterBtnSure.getVisibility()!= View.VISIBLE)mRegisterBtnSure.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRegisterBtnSure.setVisibility(View.VISIBLE);
                }
            },300);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mReLayoutContent.getLayoutParams();
            // Resets the margin only when it was changed, so closing the keyboard does not trigger
            // a needless relayout.
            if(lp.topMargin!=0){
                lp.topMargin=0;
                mReLayoutContent.setLayoutParams(lp);
            }
        }
    };
    @Override
    protected int getLayoutId() {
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
    protected void onPermissionResult(boolean granted) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here and stopped in onDestroy, so the listener runs only while the activity
        // exists.
        keyboardWatcher = new KeyboardHelper(this);
        keyboardWatcher.setOnKeyboardListener(keyboardListener);
        keyboardWatcher.start();
        // Posting defers the read until after layout; calling getHeight directly in onCreate would
        // return 0.
        mRegisterBtnSure.post(new Runnable() {
            @Override
            public void run() {
                sureButtonHeight = mRegisterBtnSure.getHeight();
            }
        });
        // The first captcha is loaded at creation, so logoId is normally set before the user can
        // ask for an SMS code.
        requestImageCode();
        mForgetBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts a new asynchronous captcha request from a worker thread, waits 100 ms, then puts
     * captchaBitmap on the image view on the UI thread. The bitmap shown is whatever captchaBitmap
     * holds at that moment, and onResponse also loads the new image through Glide.
     */
    private void refreshImageCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestImageCode();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRegisterBtnGetTuyzm.post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterBtnGetTuyzm.setImageBitmap(captchaBitmap);
                    }
                });

            }
        }).start();
    }

    /**
     * Builds a new Retrofit instance for every fetch. captchaCall keeps only the latest call, and
     * that is the call onDestroy cancels.
     */
    private void requestImageCode() {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUrls.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        CaptchaService captchaService = retrofit.create(CaptchaService.class);
        captchaCall = captchaService.getImageCode();
        captchaCall.enqueue(new Callback<ImageCodeBean>() {
            @Override
            public void onResponse(Call<ImageCodeBean> call, Response<ImageCodeBean> response) {
                // A missing body or returnData shows the network error and keeps the previous
                // logoId and image.
                if (response.body() == null || response.body().getReturnData() == null) {
                    NetErrorHelper.getInstance().showNetError();
                    return;
                }
                logoId= response.body().getReturnData().getLogoId();
                Logger.getInstance().logMessage("mLogoId "+logoId);
                picData = response.body().getReturnData().getPicData();
                Logger.getInstance().logMessage("mPicData   "+picData);
                 // Strips whitespace and '*' characters before Base64 decoding; for example
                 // "iVBO\r\nRw0K" becomes "iVBORw0K".
                 cleanedPicData = picData.replaceAll("[\\s*\t\n\r]", "");
                 captchaBitmap = BitmapUtils.base64ToBitmap(cleanedPicData);
                // logoId and picData have already been replaced when decoding fails here, so the
                // image on screen no longer matches logoId.
                if (captchaBitmap == null) {
                    NetErrorHelper.getInstance().showNetError();
                    return;
                }

                // Re-encodes the decoded bitmap as PNG bytes so that Glide can load it from a byte
                // array and apply centerCrop.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                captchaBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] imagedata = baos.toByteArray();

                Glide.with(RegsterActivity.this).load(imagedata)
                        .asBitmap().centerCrop()
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mRegisterBtnGetTuyzm);

            }

            @Override
            public void onFailure(Call<ImageCodeBean> call, Throwable t) {
                // A call cancelled by onDestroy also ends up here; the check keeps it from showing
                // an error.
                if (!call.isCanceled()) {
                    NetErrorHelper.getInstance().showNetError();
                }
            }
        });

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

    @OnClick({R.id.register_back, R.id.register_btn_get_tuyzm, R.id.register_btn_get_yzm, R.id.register_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.register_btn_get_tuyzm:
                refreshImageCode();
                break;
            case R.id.register_btn_get_yzm:
                // Checks run in order (empty phone, invalid phone, empty captcha, invalid
                // captcha), and only the first failing check shows a toast.
                phoneInput = mRegisterEdtPhone.getText().toString().trim();
                codeInput = mRegisterEdtTuyzm.getText().toString().trim();
                isPhoneValid = ValidateUtils.isPhoneNumber(phoneInput);
                isCodeValid = ValidateUtils.isValidImageCode(codeInput);
                if (TextUtils.isEmpty(phoneInput)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_edit_phone));
                } else if (!ValidateUtils.isPhoneNumber(phoneInput)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
                } else if (TextUtils.isEmpty(codeInput)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_edit_yzm));
                } else if (!ValidateUtils.isValidImageCode(codeInput)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_ttxyzm));
                } else {
                    sendVerifyCode();
                }
                break;
            case R.id.register_btn_sure:
                // The SMS code is checked for emptiness before the phone number; the captcha is
                // not checked again here.
                String code = mRegisterEdtYzm.getText().toString().trim();
                phone = mRegisterEdtPhone.getText().toString().trim();
                Logger.getInstance().logMessage("mPhoneNum " + phone);
                if (AppUtils.getInstance().isEmpty(code)) {
                    AppUtils.getInstance().showToast(getString(R.string.code_cant_null));
                } else if (AppUtils.getInstance().isEmpty(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.phone_cant_null));
                } else if (!ValidateUtils.isPhoneNumber(phone)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
                } else {
                    FormParams formParams = new FormParams();
                    formParams.setCode(code);
                    formParams.setPhone(phone);
                    // On success, SetPassWordActivity is opened with the phone number under
                    // "numOne" and this screen stays on the back stack; onMessage and onFailure
                    // show different toasts.
                    HttpRequester.getInstance().requestData(this, ApiUrls.EXAMINE_CODE_URL, formParams, ReturnObjectBean.class, new RequestCallback<ReturnObjectBean>() {
                        @Override
                        public void onSuccess(ReturnObjectBean returnObjectBean) {
                            Intent intent = new Intent(RegsterActivity.this, SetPassWordActivity.class);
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
                }
                break;
        }
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread, so the
     * handler can change views directly.
     */
    private void sendVerifyCode() {
        verifyCodeSubscription = ApiClient.getApi(this)
                .requestVerifyCode(phoneInput, registerType, logoId, codeInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        NetErrorHelper.getInstance().showNetError();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes requestVerifyCode emits RegisterBean; any other type
                        // would throw inside onNext.
                        handleVerifyCodeResponse((RegisterBean) o);
                    }
                });
    }

    /**
     * status
     * 200	请求参数为空
     * 301 	手机号已被注册
     * 300	图形验证码错误
     */
    private void handleVerifyCodeResponse(RegisterBean regsterBean) {
        // The status is kept in a field, but the switch is the only code shown that reads it.
        status = regsterBean.getStatus();
        switch (status) {
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.params_is_null));
                break;
            case 301:
                AppUtils.getInstance().showToast(getString(R.string.error_phone_is_registed));
                break;
            // Status 100 starts a countdown on the get-code button, 60 000 ms in total with a tick
            // every 1 000 ms.
            case 100:
                //验证码倒计时
                countDownTimer = new VerifyCountDown(mRegisterBtnGetYzm, 60 * 1000, 1 * 1000);
                countDownTimer.start();

                AppUtils.getInstance().showToast(getString(R.string.success));

                break;
            case 304://无验证码
                // Fetches a new captcha and clears the typed answer, so an old answer is not sent
                // with the new logoId.
                requestImageCode();
                mRegisterEdtTuyzm.setText("");//需要请空
                AppUtils.getInstance().showToast(getString(R.string.error_no_yzm));
                break;
            case 303://无用户
                AppUtils.getInstance().showToast(getString(R.string.error_no_user));
                break;
            case 302://验证超过次数
                AppUtils.getInstance().showToast(getString(R.string.error_vertify_limit_5));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.error_vertify_code));
                break;
            // Any status not listed above gets a long toast instead of a short one.
            default:
                AppUtils.getInstance().showLongToast(getString(R.string.error_user));
                break;
        }
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void onEventReceived(Object data, String event) {
        // Every other event is ignored.
        if (event == "login_status_changed") {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one subscription is released: verifyCodeSubscription if it was ever set, otherwise
        // pendingSubscription.
        if (verifyCodeSubscription != null) {
            verifyCodeSubscription.unsubscribe();
        } else if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancelling makes onFailure see isCanceled(), so no error toast appears after the screen
        // is gone.
        if (captchaCall != null) {
            captchaCall.cancel();
        }
        // keyboardWatcher is always non-null here, because onCreate sets it before anything else
        // can fail.
        keyboardWatcher.stop();
    }

}
