/*
 * Lets the user enter a new contact, optionally starting from a scanned business card, and sends
 * it to the server. initData shows a card picture passed in by the caller. Tapping the retake
 * image checks permissions and opens the camera screen with request code 1000, and
 * onActivityResult copies the recognized name, title, phone, company, email and address into the
 * form. The confirm button runs submitNewContact, which validates the form, stores the trimmed
 * values in fields and posts them with the session id and card picture data. On status 100, those
 * same fields build a LinkmanBean that is handed to DetailsActivity.
 */
package com.example.hhskj.hhs.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import checkauto.camera.com.CameraActivity;
import checkauto.camera.com.RecogBean;
import checkauto.camera.com.util.a_2;
import checkauto.camera.com.util.PermissionsChecker;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.bean.UplodeBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.PermissionActivity;
import com.example.hhskj.hhs.utils.ValidateUtils;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditActivity extends BaseActivity {


    /**
     * Sent both to the permission screen and, as the "devcode" extra, to the camera screen.
     */
    private String devCode = "5Y2O5OWN6KEG56E";
    @BindView(R.id.edit_cri_img)
    CircleImageView mEditCriImg;
    @BindView(R.id.edit_agin)
    ImageView mEditAgin;
    @BindView(R.id.edit_edt_name)
    ClearEditText mEditEdtName;
    @BindView(R.id.edit_edt_phone)
    ClearEditText mEditEdtPhone;
    @BindView(R.id.edit_edt_add_phone)
    TextView mEditEdtAddPhone;
    @BindView(R.id.edit_edt_add_weChat)
    ClearEditText mEditEdtAddWeChat;
    @BindView(R.id.edit_edt_add_company)
    EditText mEditEdtAddCompany;
    @BindView(R.id.edit_edt_add_title)
    ClearEditText mEditEdtAddTitle;
    @BindView(R.id.edit_edt_add_email)
    ClearEditText mEditEdtAddEmail;
    @BindView(R.id.edit_edt_add_address)
    ClearEditText mEditEdtAddAddress;
    @BindView(R.id.edit_edt_add_edit)
    ClearEditText mEditEdtAddEdit;
    @BindView(R.id.edit_btn_add_cancel)
    Button mEditBtnAddCancel;
    @BindView(R.id.edit_btn_add_sure)
    Button mEditBtnAddSure;
    @BindView(R.id.fragment_edit_lin_beijing)
    LinearLayout mFragmentEditLinBeijing;
    @BindView(R.id.fragment_edit_lin_beijing1)
    LinearLayout mFragmentEditLinBeijing1;
    @BindView(R.id.fragment_edit_lin_beijing2)
    LinearLayout mFragmentEditLinBeijing2;
    /**
     * Created anew on each tap of the retake image, then queried with the permissions list below.
     */
    private PermissionsChecker permissionHelper;
    private RecogBean recogBean;
    /**
     * name through remark are written by submitNewContact after trimming and read again by the
     * success handler when the reply arrives, so they hold whatever the latest submit read, not a
     * copy taken per request.
     */
    private String name;
    private String phone;
    private String address;
    private String position;
    private String company;
    private String enhancedPath;
    private String recogEmail;
    /**
     * The recog fields keep the last recognized card values; only the form fields are sent, so
     * edits made after a scan are what reach the server.
     */
    private String recogName;
    private String recogTel;
    private String recogCompany;
    private String recogAddress;
    private String recogPosition;
    private String wechat;
    private String email;
    private String remark;
    /**
     * Card recognition data from the "params" extra; when it is null, picturePath stays null and
     * the request carries null picture data.
     */
    private RecognitionBean.ReturnDataBean.ResultBean result;
    private String picturePath;

    /**
     * 必需权限
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initViews() {


    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        showCardPicture();
    }


    @Override
    protected void onPermissionResult(boolean result) {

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
     * Reads the card result and its image path from the starting intent and shows that image in
     * the round header view.
     */
    private void showCardPicture() {
        // Without this extra (a contact typed in or scanned here) the contact is sent with no
        // picture.
        result = (RecognitionBean.ReturnDataBean.ResultBean) getIntent().getSerializableExtra("params");

        if (result != null) {
            picturePath = getIntent().getStringExtra("picData");
            // Requires a "picData" path whenever "params" is present, because new File throws
            // NullPointerException on a null path.
            ImageLoader.getInstance().loadImageFile(this, new File(picturePath), mEditCriImg);

        }
    }

    //禁止输入空格
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the inserted text and returning null keeps it unchanged; the test
            // compares the whole inserted text, so one typed space is dropped, while a pasted "a
            // b" is kept as is.
            if (source.equals(" ")) return "";
            return null;
        }
    };

    @OnClick({R.id.edit_cri_img, R.id.edit_edt_name, R.id.edit_edt_phone, R.id.edit_edt_add_title, R.id.edit_edt_add_company,
            R.id.edit_edt_add_address, R.id.edit_edt_add_weChat, R.id.edit_edt_add_email, R.id.edit_edt_add_edit,
            R.id.edit_btn_add_cancel, R.id.edit_btn_add_sure, R.id.edit_edt_add_phone, R.id.edit_agin})
    public void onViewClicked(View view) {
        // One handler serves every listed id; the card image, company, address, WeChat, email and
        // add-phone ids match no case and do nothing.
        switch (view.getId()) {
            case R.id.edit_agin:
                permissionHelper = new PermissionsChecker(this);
                a_2.a().a(EditActivity.class);
                // When lacksPermissions reports true for the permission list, the permission screen opens
                // instead of the camera.
                if (permissionHelper.lacksPermissions(permissions)) {
                    PermissionActivity.start(this, 0, devCode, true, false, permissions);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, CameraActivity.class);
                    intent.putExtra("devcode", devCode);
                    intent.putExtra("autocamera", true);
                    intent.putExtra("nCropType", 0);
                    // Request code 1000 is what onActivityResult checks before reading the
                    // recognition result.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.edit_edt_name:
                //获取焦点
                mEditEdtName.requestFocus();
                //获取焦点后从最后一位开始写
                mEditEdtName.setSelection(mEditEdtName.getText().length());
                // setFilters replaces the field's whole filter array on each tap, so from the
                // first tap onward the name keeps out spaces and is capped at 15 characters.
                mEditEdtName.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(15)});//限制最大长度

                break;
            case R.id.edit_edt_phone:
                //获取焦点
                mEditEdtPhone.requestFocus();
                // The phone field gets only the space filter here, with no length cap.
                mEditEdtPhone.setFilters(new InputFilter[]{spaceFilter});
                //获取焦点后从最后一位开始写
                mEditEdtPhone.setSelection(mEditEdtPhone.getText().length());
                break;
            case R.id.edit_edt_add_title:
                //获取焦点
                mEditEdtAddTitle.requestFocus();
                //获取焦点后从最后一位开始写
                mEditEdtAddTitle.setSelection(mEditEdtAddTitle.getText().length());
                // The title is capped at 10 characters, with spaces kept out.
                mEditEdtAddTitle.setFilters(new InputFilter[]{spaceFilter, new InputFilter.LengthFilter(10)});//限制最大长度
                break;
            case R.id.edit_edt_add_edit:
                //获取焦点
                mEditEdtAddEdit.requestFocus();
                mEditEdtAddEmail.setFilters(new InputFilter[]{spaceFilter});//这样就限制了，不能输入空格啦
                //获取焦点后从最后一位开始写
                mEditEdtAddEdit.setSelection(mEditEdtAddEdit.getText().length());

                mEditEdtAddEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});//限制最大长度
                break;
            case R.id.edit_btn_add_cancel:
                // Closes the screen without sending anything.
                finish();
                break;
            case R.id.edit_btn_add_sure:
                submitNewContact();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a camera screen closed without RESULT_OK, leaves the form
        // untouched.
        if ((requestCode == 1000) && (resultCode == Activity.RESULT_OK)) {
            // The camera screen returns its recognition as a Serializable RecogBean under the
            // "data" extra.
            recogBean = (RecogBean) data.getSerializableExtra("data");
            enhancedPath = recogBean.getEnHancementPath();//增强图片
            recogName = recogBean.getName();
            recogPosition = recogBean.getPosition();
            recogTel = recogBean.getTel();
            recogCompany = recogBean.getCompany();
            recogBean.setCompany(company);
            recogEmail = recogBean.getEmail();
            recogBean.setEmail(email);
            recogAddress = recogBean.getAddress();
            // setText overwrites whatever the user already typed in these six fields; WeChat and
            // remark keep their text.
            mEditEdtName.setText(recogName);
            mEditEdtAddTitle.setText(recogPosition);
            mEditEdtPhone.setText(recogTel);
            mEditEdtAddCompany.setText(recogCompany);
            mEditEdtAddEmail.setText(recogEmail);
            mEditEdtAddAddress.setText(recogAddress);
        }
    }

    /**
     * Checks run in form order, and the first failure stops the submit. Name, company and a valid
     * email are required. An empty phone stops the submit with no message, while a non-empty phone
     * must pass isPhoneNumber. WeChat, address, title and remark are sent unchecked, even when empty.
     */
    private void submitNewContact() {
        // 判断姓名
        name = mEditEdtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.getInstance().showToast(getString(R.string.error_name_cant_null));
            return;
        }

        // 判断手机号码
        phone = mEditEdtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (!ValidateUtils.isPhoneNumber(phone)) {
            AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_phone));
            return;
        }

        // 微信
        wechat = mEditEdtAddWeChat.getText().toString().trim();

        // 判断公司
        company = mEditEdtAddCompany.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            AppUtils.getInstance().showToast(getString(R.string.error_company_cant_null));
            return;
        }

        // 判断邮箱
        email = mEditEdtAddEmail.getText().toString().trim();
        if (!ValidateUtils.isEmail(email)) {
            AppUtils.getInstance().showToast(getString(R.string.error_please_edit_right_email));
            return;
        }

        // 地址
        address = mEditEdtAddAddress.getText().toString().trim();

        // The title field is read into position, which matches the position argument of addLinkman
        // and setPosition on the contact built after success.
        position = mEditEdtAddTitle.getText().toString().trim();
        // 备注
        remark = mEditEdtAddEdit.getText().toString().trim();
        // subscribeOn runs the request on an IO thread, and observeOn delivers onNext and onError
        // on the main thread, so the handlers can show toasts and start activities. The picture
        // data is null when the screen was opened without a card result.
        ApiClient.getApi(this).addLinkman(UserManager.getInstance().getUser().getSessionId(),
                name, phone, wechat, company, email, address, remark, position, result == null ? null : result.getPicData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        // The raw Subscriber hands over an Object, so the reply is cast to
                        // UplodeBean; any other type would throw ClassCastException here.
                        handleUploadResult((UplodeBean) response);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error delivered to the subscriber shows the same generic network
                        // message and is logged; the form keeps its input for another try.
                        NetErrorHelper.getInstance().showNetError();
                        Logger.getInstance().logThrowable(e);
                    }

                    public void handleUploadResult(UplodeBean reply) {
                        // Status 100 is success; 200, 300 and 301 each show their own message and
                        // keep the screen open; any other status is ignored without a message.
                        switch (reply.getStatus()) {
                            case 100:
                                AppUtils.getInstance().showToast("添加成功");
                                LinkmanBean linkmanBean = new LinkmanBean();
                                // Only the new id comes from the reply; every other value is the
                                // one just submitted, and picturePath is the card image path from
                                // the starting intent, or null when none was given.
                                linkmanBean.setLinkmanId(reply.getReturnData().getLinkmanId());
                                linkmanBean.setName(name);
                                linkmanBean.setPicturePath(picturePath);
                                linkmanBean.setTel(phone);
                                linkmanBean.setPosition(position);
                                linkmanBean.setCompany(company);
                                linkmanBean.setWechat(wechat);
                                linkmanBean.setEmail(email);
                                linkmanBean.setAddress(address);
                                linkmanBean.setRemark(remark);
                                // Hands the assembled contact to DetailsActivity through the base
                                // class helper.
                                launchActivityWithParamsAndFinish(DetailsActivity.class, linkmanBean);
                                break;
                            case 200:
                                AppUtils.getInstance().showToast(getString(R.string.add_contacts_200));
                                break;
                            case 300:
                                AppUtils.getInstance().showToast(getString(R.string.add_contacts_300));
                                break;
                            case 301:
                                AppUtils.getInstance().showToast(getString(R.string.add_contacts_301));
                                break;
                            default:
                                break;
                        }
                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate: views are looked up in the window, and a missing required id
        // throws.
        ButterKnife.bind(this);
    }
}
