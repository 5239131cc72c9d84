/*
 * Shows the signed-in user's profile: on creation and on every resume it posts the stored session
 * id to the user-info endpoint and, if a result comes back, fills the name, job, company, WeChat,
 * email, address, remark and avatar views from it. Clicks on back, edit and send-card arrive
 * through onViewClicked, wired by the companion binding class. The card popup is created on first
 * use and kept in a field for reuse. Request errors only show a toast.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.bean.ApiUserDetailBean;
import com.example.hhskj.hhs.bean.UserDetailBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.StatusCallback;
import com.example.hhskj.hhs.timolib.popup.SendCardPopup;
import com.example.hhskj.hhs.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPersonalDetailsActivity extends BaseActivity {

    @BindView(R.id.icon_back)
    ImageView mIconBack;
    @BindView(R.id.icon_edit)
    ImageView mIconEdit;
    @BindView(R.id.photo)
    CircleImageView mPhoto;
    @BindView(R.id.profession)
    TextView mProfession;
    @BindView(R.id.company)
    TextView mCompany;
    @BindView(R.id.wechat)
    TextView mWechat;
    @BindView(R.id.email)
    TextView mEmail;
    @BindView(R.id.address)
    TextView mAddress;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.remark)
    TextView mRemark;
    @BindView(R.id.phone)
    TextView mPhone;
    /**
     * Created lazily on the first send-card click and reused afterward, so repeated taps show the
     * same popup instance.
     */
    private SendCardPopup popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_personal_detail;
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
    protected void onPermissionResult(boolean isOk) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with onResume, which also loads, the first start sends two profile requests.
        loadUserDetail();
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    private void loadUserDetail() {
        FormParams params = new FormParams();
        // The session comes from the cached user; the request body carries only this id.
        params.setSessionId(UserManager.getInstance().getUser().getSessionId());
        HttpRequester.getInstance().requestStatusData(this, ApiUrls.SHOW_USER_INFO_URL, params, ApiUserDetailBean.class, new StatusCallback<ApiUserDetailBean>() {
            @Override
            public void onSuccess(ApiUserDetailBean response) {
                // A null result leaves every view as it was, so values from an earlier load or the
                // layout defaults stay on screen.
                UserDetailBean info = response.getReturnData().getResult();
                if (info!=null){
                    // Each field is written through setTextOrEmpty; only the phone takes its value
                    // from the locally stored user rather than the response, wrapped in
                    // parentheses, so a stored phone "123" shows as "(123)", and the avatar is
                    // loaded into mPhoto from the response's picture.
                    AppUtils.getInstance().setTextOrEmpty(info.getName(), mUserName);
                    //职业
                    AppUtils.getInstance().setTextOrEmpty(info.getPosition(), mProfession);
                    //公司
                    AppUtils.getInstance().setTextOrEmpty(info.getCompany(), mCompany);
                    //微信号
                    AppUtils.getInstance().setTextOrEmpty(info.getWeChat(), mWechat);
                    //邮箱
                    AppUtils.getInstance().setTextOrEmpty(info.getEmail(), mEmail);
                    //地址
                    AppUtils.getInstance().setTextOrEmpty(info.getAddress(), mAddress);
                    //简介
                    AppUtils.getInstance().setTextOrEmpty(info.getRemark(), mRemark);
                    //手机
                    AppUtils.getInstance().setTextOrEmpty("("+UserManager.getInstance().getUser().getPhone()+")", mPhone);
                    //头像
                    ImageLoader.getInstance().loadImage(UserPersonalDetailsActivity.this,info.getPicture(),mPhoto);
                }
            }

            @Override
            public void onMessage(String message) {
                // Server messages and transport failures both end in the same toast, and neither
                // clears the views already filled.
                AppUtils.getInstance().showToast(getString(R.string.get_user_detail_failed));
            }

            @Override
            public void onFailure(String error) {
                AppUtils.getInstance().showToast(getString(R.string.get_user_detail_failed));
            }
        });
    }

    @OnClick({R.id.icon_back, R.id.icon_edit,R.id.send_card})
    public void onViewClicked(View view) {
        // Dispatches on the view id; send_card has no bound field, only this click handler.
        switch (view.getId()) {
            case R.id.icon_back:
                this.finish();
                break;
            case R.id.icon_edit:
                launchActivity(EditUserPersonalActivity.class);
                break;
            case R.id.send_card:
                if (popupWindow == null) {
                    popupWindow = new SendCardPopup(this);
                }
                // Anchors the popup to the root layout at the bottom, centered horizontally, with
                // no offset.
                popupWindow.showAtLocation((View) findViewById(R.id.root_user_personal), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the profile whenever the screen comes back to the front, for example on
        // returning from the edit screen.
        loadUserDetail();
    }

    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity,"height");
        ViewUtils.setDimension(activity,"width");
    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }
}
