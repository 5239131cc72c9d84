/*
 * Shows a contact passed in as a serializable LinkmanBean under the "params" extra. initData reads
 * the bean and showLinkman copies its picture and text values into the form fields. Of the three
 * buttons bound to onViewClicked, only cancel acts, by closing the screen. The other two reach the
 * default branch and do nothing.
 */
package com.example.hhskj.hhs.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialLinkmanActivity extends BaseActivity {
    @BindView(R.id.icon_photo)
    CircleImageView mIconPhoto;
    @BindView(R.id.et_name)
    ClearEditText mEtName;
    @BindView(R.id.et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.et_profession)
    ClearEditText mEtProfession;
    @BindView(R.id.et_company)
    ClearEditText mEtCompany;
    @BindView(R.id.et_address)
    ClearEditText mEtAddress;
    @BindView(R.id.et_wechat)
    ClearEditText mEtWechat;
    @BindView(R.id.et_email)
    ClearEditText mEtEmail;
    @BindView(R.id.et_remark)
    ClearEditText mEtRemark;
    private String photoUrl;
    private String nameText;
    private String telText;
    private String positionText;
    private String companyText;
    private String professionText;
    private String addressText;
    private String wechatText;
    private String emailText;
    private String remarkText;
    private LinkmanBean linkmanBean;
    private String picturePath;
    private String extraOne;
    private String extraTwo;
    private String extraThree;
    private String linkmanGroup;
    private String linkmanTag;
    private String linkmanId;
    private boolean isEditMode;


    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_linkman;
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
        // The cast throws ClassCastException if the extra holds another Serializable type. If the
        // extra is absent the bean is null and the form is left as the layout defines it.
        linkmanBean = (LinkmanBean) getIntent().getSerializableExtra("params");
        showLinkman();
    }


    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity, "height");
        ViewUtils.setDimension(activity, "width");
    }

    @Override
    protected void onPermissionResult(boolean allowed) {

    }

    private void showLinkman() {

        // Nothing is filled when no bean was passed.
        if (linkmanBean != null) {

            //名片中获取到的数据填充到列表中
            if (linkmanBean != null) {
                // The picture is loaded only for a non-empty path. Otherwise the photo view keeps
                // its layout image.
                if (!TextUtils.isEmpty(linkmanBean.getPicturePath())) {
                    ImageLoader.getInstance().loadImage(this, linkmanBean.getPicturePath(), mIconPhoto);
                }
                // Each text value goes through AppUtils.setEditTextOrEmpty into its field.
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getName(), mEtName);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getTel(), mEtPhone);
                // The bean's position value is shown in the profession field.
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getPosition(), mEtProfession);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getCompany(), mEtCompany);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getWechat(), mEtWechat);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getEmail(), mEtEmail);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getAddress(), mEtAddress);
                AppUtils.getInstance().setEditTextOrEmpty(linkmanBean.getRemark(), mEtRemark);
            }
        }
    }


    /**
     * add_phone and bt_confirm are bound here but have no case, so tapping them does nothing.
     */
    @OnClick({R.id.add_phone, R.id.bt_cancel, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                //取消
                finish();
                break;
            default:
                break;
        }
    }
}
