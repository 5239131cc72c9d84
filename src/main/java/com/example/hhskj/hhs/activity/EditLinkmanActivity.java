/*
 * Screen that shows one contact card received through the intent and lets the user edit, save or
 * delete it. initData reads a LinkmanBean from the "params" extra, and showLinkman loads its
 * picture and fills the text fields. The save branch of onViewClicked checks the required fields
 * and compares each value with the bean, then either sends updateLinkman or just closes. A
 * successful update copies the new values into the bean and posts it under the "edit_linkman"
 * event. Delete sends the stored session key and linkmanId, and both requests report back on the
 * main thread through the handle*Result methods.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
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

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.bean.LoginOutBean;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.EventBus;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditLinkmanActivity extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until that call
     * returns.
     */
    @BindView(R.id.edit_cri_img)
    CircleImageView mEditCriImg;
    @BindView(R.id.edit_edt_name)
    ClearEditText mEditEdtName;
    @BindView(R.id.edit_edt_phone)
    ClearEditText mEditEdtPhone;
    @BindView(R.id.fragment_edit_lin_beijing)
    LinearLayout mFragmentEditLinBeijing;
    @BindView(R.id.edit_edt_add_title)
    ClearEditText mEditEdtAddTitle;
    @BindView(R.id.edit_edt_add_company)
    EditText mEditEdtAddCompany;
    @BindView(R.id.edit_edt_add_address)
    ClearEditText mEditEdtAddAddress;
    @BindView(R.id.edit_edt_add_weChat)
    ClearEditText mEditEdtAddWeChat;
    @BindView(R.id.edit_edt_add_email)
    ClearEditText mEditEdtAddEmail;
    @BindView(R.id.fragment_edit_lin_beijing1)
    LinearLayout mFragmentEditLinBeijing1;
    @BindView(R.id.edit_edt_add_edit)
    ClearEditText mEditEdtAddEdit;
    @BindView(R.id.fragment_edit_lin_beijing2)
    LinearLayout mFragmentEditLinBeijing2;
    @BindView(R.id.edit_btn_add_cancel)
    Button mEditBtnAddCancel;
    @BindView(R.id.edit_btn_add_sure)
    Button mEditBtnAddSure;
    @BindView(R.id.edit_edt_add_phone)
    TextView mEditEdtAddPhone;
    @BindView(R.id.edit_agin)
    ImageView mEditAgin;

    /**
     * The same instance is changed in place after a successful update and then posted to
     * listeners. Receivers therefore get an object that already holds the edited values.
     */
    private LinkmanBean linkman;//名片数据
    /**
     * Copied from the bean in showLinkman and used only by deleteLinkman. updateLinkman reads the
     * id from the bean directly.
     */
    private String linkmanId;//联系人id

    /**
     * These eight fields hold the trimmed values from the last save attempt. handleUpdateResult
     * runs later, when the response arrives, and copies them into the bean.
     */
    private String name;//联系人姓名
    private String tel;//座机号
    private String position;//职位
    private String company;//公司
    private String address;//地址
    private String wechat;//微信号
    private String email;//邮箱
    private String remark;//备注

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
        // The save handler reads linkman without a null check, so the "params" extra is expected
        // to be present. If it is missing, showLinkman fills nothing and linkmanId stays null.
        linkman = (LinkmanBean) getIntent().getSerializableExtra("params");
        showLinkman();
    }

    @Override
    protected void onPermissionResult(boolean isPermission) {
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

    /**
     * 查看联系人详情信息
     */
    private void showLinkman() {
        if (null != linkman) {
            if (!TextUtils.isEmpty(linkman.getPicturePath())) {
                if (linkman.getPicturePath().startsWith("http"))
                    ImageLoader.getInstance().loadImage(this, linkman.getPicturePath(), mEditCriImg);
                else {
                    File file = new File(linkman.getPicturePath());
                    ImageLoader.getInstance().loadImageFile(this, file, mEditCriImg);
                }
            }


            AppUtils.getInstance().setEditTextOrEmpty(linkman.getName(), mEditEdtName);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getTel(), mEditEdtPhone);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getPosition(), mEditEdtAddTitle);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getCompany(), mEditEdtAddCompany);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getWechat(), mEditEdtAddWeChat);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getEmail(), mEditEdtAddEmail);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getAddress(), mEditEdtAddAddress);
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getRemark(), mEditEdtAddEdit);

            // Logs the id of the contact being edited.
            linkmanId = linkman.getLinkmanId();
            Logger.getInstance().logMessage(linkmanId);
        }
    }

    /**
     * The Cancel button, the Save button and the back control all route here, and the switch picks
     * the action by view id.
     */
    @OnClick({R.id.edit_btn_add_cancel, R.id.edit_btn_add_sure, R.id.edit_linkman_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The Cancel button deletes the contact rather than dismissing the screen. Its session
            // key comes from preferences ("user_session", default ""), while update takes its
            // session id from UserManager.
            case R.id.edit_btn_add_cancel:
                // 删除联系人
                String userKey = (String) PreferenceHelper.getInstance().getValue("user_session", "");
                deleteLinkman(userKey);
                break;
            case R.id.edit_btn_add_sure:
                //保存更改信息
                boolean isEdit = false;
                name = mEditEdtName.getText().toString().trim();
                // Only name, position, company, address and email are required. Checking stops at
                // the first empty one and shows its toast, so fields later in the order are not
                // checked. tel, wechat and remark may be empty.
                if (TextUtils.isEmpty(name)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_name_cant_null));
                    return;
                }
                // Values are compared after trimming and the comparison is case-sensitive. A
                // stored "Li" and a typed " Li " count as equal, but "li" counts as a change.
                if (TextUtils.isEmpty(linkman.getName()) || !name.equals(linkman.getName())) {
                    isEdit = true;
                }

                tel = mEditEdtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(linkman.getTel()) || !tel.equals(linkman.getTel())) {
                    isEdit = true;
                }

                position = mEditEdtAddTitle.getText().toString().trim();
                if (TextUtils.isEmpty(position)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_profession_cant_null));
                    return;
                }
                if (TextUtils.isEmpty(linkman.getPosition()) || !position.equals(linkman.getPosition())) {
                    isEdit = true;
                }

                company = mEditEdtAddCompany.getText().toString().trim();
                if (TextUtils.isEmpty(company)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_company_cant_null));
                    return;
                }
                if (TextUtils.isEmpty(linkman.getCompany()) || !company.equals(linkman.getCompany())) {
                    isEdit = true;
                }

                address = mEditEdtAddAddress.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_address_cant_null));
                    return;
                }
                if (TextUtils.isEmpty(linkman.getAddress()) || !address.equals(linkman.getAddress())) {
                    isEdit = true;
                }

                wechat = mEditEdtAddWeChat.getText().toString().trim();
                if (TextUtils.isEmpty(linkman.getWechat()) || !wechat.equals(linkman.getWechat())) {
                    isEdit = true;
                }

                email = mEditEdtAddEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    AppUtils.getInstance().showToast(getString(R.string.error_email_cant_null));
                    return;
                }
                if (TextUtils.isEmpty(linkman.getEmail()) || !email.equals(linkman.getEmail())) {
                    isEdit = true;
                }

                remark = mEditEdtAddEdit.getText().toString().trim();
                if (TextUtils.isEmpty(linkman.getRemark()) || !remark.equals(linkman.getRemark())) {
                    isEdit = true;
                }

                // If nothing changed, the screen closes without a request.
                if (isEdit) {
                    updateLinkman();
                } else {
                    finish();
                }

                break;
            case R.id.edit_linkman_back:
                finish();
                break;
        }
    }

    /**
     * 更新联系人信息
     */
    private void updateLinkman() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // handler can show toasts and call finish.
        ApiClient.getApi(this).updateLinkman
                (UserManager.getInstance().getUser().getSessionId(), linkman.getLinkmanId(), name, tel, wechat, company,
                        email, address, remark, position, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // On a transport error, only a network message is shown. The bean and
                        // screen stay as they were, so the user can retry.
                        NetErrorHelper.getInstance().showNetError();
                    }

                    @Override
                    public void onNext(RegisterBean data) {
                        handleUpdateResult(data);
                    }
                });
    }

    private void handleUpdateResult(RegisterBean data) {
        // Status 100 means success. 200, 300 and 404 map to fixed messages, and any other status
        // shows the server's own message in a long toast.
        switch (data.getStatus()) {
            case 100:
                // The bean is changed only after the server reports success, so a failed save
                // leaves it holding the last saved values.
                linkman.setName(name);
                linkman.setTel(tel);
                linkman.setPosition(position);
                linkman.setCompany(company);
                linkman.setAddress(address);
                linkman.setWechat(wechat);
                linkman.setEmail(email);
                linkman.setRemark(remark);
                EventBus.getInstance().post(linkman, "edit_linkman");
                finish();
                break;
            case 200:
                AppUtils.getInstance().showToast(getString(R.string.error_params));
                break;
            case 300:
                AppUtils.getInstance().showToast(getString(R.string.error_update));
                break;
            case 404:
                AppUtils.getInstance().showToast(getString(R.string.error_404));
                break;
            default:
                AppUtils.getInstance().showLongToast(data.getMsg());
                break;
        }

    }

    /**
     * 删除名片
     */
    private void deleteLinkman(String userKey) {
        // Sends linkmanId, which stays null if no bean was passed in.
        ApiClient.getApi(this)
                .deleteLinkman(userKey, linkmanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginOutBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        NetErrorHelper.getInstance().showNetError();
                    }

                    @Override
                    public void onNext(LoginOutBean data) {
                        handleDeleteResult(data);
                    }

                });
    }

    private void handleDeleteResult(LoginOutBean data) {
        // Only status 100 closes the screen. Status 301 and any unlisted status show the same
        // failure message.
        switch (data.getStatus()) {
            case 100:
                AppUtils.getInstance().showToast(getString(R.string.delete_success));
                finish();
                break;
            case 200://参数错误
                AppUtils.getInstance().showToast(getString(R.string.delete_cans));
                break;
            case 301:
                AppUtils.getInstance().showToast(getString(R.string.delete_fail));
                break;
            case 404:
                AppUtils.getInstance().showToast(getString(R.string.error_404));
                break;
            default:
                AppUtils.getInstance().showToast(getString(R.string.delete_fail));
                break;
        }
    }

    private void setEditFocusable(EditText edit, boolean isFocus) {
        if (isFocus) {
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
        } else {
            edit.setFocusableInTouchMode(false);
            edit.clearFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs after super.onCreate, so bound fields are still null during
        // anything super.onCreate runs.
        super.onCreate(savedInstanceState);
        //绑定 Activity
        ButterKnife.bind(this);
    }

}
