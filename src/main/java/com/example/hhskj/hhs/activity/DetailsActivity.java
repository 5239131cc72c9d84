/*
 * Shows one contact's details: initData reads the contact from the launching intent, and
 * showLinkman copies its picture, name, phone and other fields into the bound views. Clicks on the
 * back, call, SMS and edit icons all go through onViewClicked. Call and SMS act only when the
 * contact has a non-empty phone number; otherwise they show a toast. Editing passes the current
 * contact to EditLinkmanActivity, and an "edit_linkman" event sent to onEventReceived replaces the
 * linkman field and repaints the views. linkman is the only state the handlers share.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.bean.LinkmanBean;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.ChoiceDialogHelper;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.dialog.ConfirmCallback;
import com.example.hhskj.hhs.utils.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class DetailsActivity extends BaseManagerActivity {
    @BindView(R.id.photo)
    CircleImageView mPhoto;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.profession)
    EditText mProfession;
    @BindView(R.id.company)
    EditText mCompany;
    @BindView(R.id.wechat)
    EditText mWechat;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.remark)
    EditText mRemark;
    @BindView(R.id.social_details)
    LinearLayout mSocialDetails;
    @BindView(R.id.icon_back)
    ImageView mIconBack;
    @BindView(R.id.icon_edit)
    ImageView mIconEdit;
    @BindView(R.id.relativeLayout)
    LinearLayout mRelativeLayout;
    @BindView(R.id.zhiwei)
    TextView mZhiwei;
    @BindView(R.id.fragment_re_above)
    RelativeLayout mFragmentReAbove;
    @BindView(R.id.lin_touo)
    LinearLayout mLinTouo;
    @BindView(R.id.bt_send_sms)
    ImageView mBtSendSms;
    @BindView(R.id.bt_call_phone)
    ImageView mBtCallPhone;
    @BindView(R.id.social_main)
    LinearLayout mSocialMain;
    /**
     * The contact on show. The click handlers read it and onEventReceived replaces it, so it is
     * null when no "params" extra was passed.
     */
    private LinkmanBean linkman;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_details;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The contact arrives as the serializable extra "params". If it is absent, linkman stays
        // null and showLinkman leaves every view as laid out.
        linkman = (LinkmanBean) getIntent().getSerializableExtra("params");
        showLinkman();
    }

    @Override
    protected void onPermissionResult(boolean isGranted) {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's window; until this runs, every bound
        // field is null.
        ButterKnife.bind(this);
    }

    /**
     * Fills the views from linkman and does nothing when linkman is null. It is run again from
     * onEventReceived, so it must only overwrite views and never add to them.
     */
    private void showLinkman() {
        if (linkman !=null){
            // A null or empty path loads nothing, so the photo view keeps its current image,
            // including the previous contact's picture after an edit.
            if (!TextUtils.isEmpty(linkman.getPicturePath())) {
                // A path starting with "http" is loaded as a URL and any other value as a local
                // file, so "/sdcard/a.jpg" goes through loadImageFile.
                if (linkman.getPicturePath().startsWith("http"))
                    ImageLoader.getInstance().loadImage(DetailsActivity.this, linkman.getPicturePath(), mPhoto);
                else
                    ImageLoader.getInstance().loadImageFile(DetailsActivity.this, new File(linkman.getPicturePath()), mPhoto);
            }
            //名字
            AppUtils.getInstance().setTextOrEmpty(linkman.getName(),mName);
            //电话
            AppUtils.getInstance().setTextOrEmpty(linkman.getTel(),mPhone);
            //职业
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getPosition(),mProfession);
            //公司
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getCompany(),mCompany);
            //微信
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getWechat(),mWechat);
            //邮箱
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getEmail(),mEmail);
            //地址
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getAddress(),mAddress);
            //备注
            AppUtils.getInstance().setEditTextOrEmpty(linkman.getRemark(),mRemark);

        }

    }

    /**
     * Makes linearLayout taller when the text would wrap in textView. A pre-draw listener does the
     * work once, guarded by a Boolean tag on textView, and that tag must already be set to false
     * before the first draw. The listener is never removed, so later draws only hit the tag check.
     * For example, a width of 300 px and a text size of 40 px give count 7; a 20-character text
     * then adds (int)(20/7.0) = 2 lines, that is 80 px, to the height.
     */
    private void expandLayoutForText(final  LinearLayout  linearLayout, final EditText textView, final String text){
     ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The tag is set before the size check, so a zero size or empty text on the first
                // pass ends the work for good instead of retrying on the next draw.
                if (!(Boolean)textView.getTag()){
                    textView.setTag(true);
                    int width=textView.getWidth();
                    int height=textView.getHeight();
                    if(width==0||height==0|| TextUtils.isEmpty(text)){
                        // Returning true lets the current draw go ahead; returning false would
                        // cancel it.
                        return true;
                    }
                    //字体数
                    int wordCount=text.length();
                    float textSize=textView.getTextSize();//字体像素
                    //控件宽度
                    Log.i("time","字体像素："+textSize+"，控件宽度："+width);
                    // Estimates how many characters fit on one line by taking each to be about
                    // textSize wide; width/textSize is float division, then floored.
                    double count=Math.floor(width/textSize);//number of words in each line
                    if(wordCount>count){
                        // Keeps the layout's current width and sets only a new height. The
                        // replacement params are always LinearLayout.LayoutParams.
                        int linearWidth= linearLayout.getLayoutParams().width;
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                               linearWidth, (int) (height+(int)(wordCount/count)*textSize)));

                    }
                    return true;
                }
                return true;
            }
        });
    }

    @OnClick({R.id.icon_back, R.id.icon_call_phone, R.id.bt_call_phone, R.id.bt_send_sms,R.id.icon_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.icon_call_phone:
            case R.id.bt_call_phone:
                // Calling asks first. The dialog shows the confirm_call_phone string followed by
                // the number, callPhone runs only on confirm, and cancel does nothing.
                if (linkman != null && !TextUtils.isEmpty(linkman.getTel())) {
                    ChoiceDialogHelper.getInstance().showTwoChoiceDialog(DetailsActivity.this, getString(R.string.confirm_call_phone)+linkman.getTel(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // linkman is read again when the user confirms, not when the dialog
                            // opened.
                            callPhone(linkman.getTel());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    AppUtils.getInstance().showToast(getString(R.string.error_not_have_phone));
                }
                break;
            case R.id.bt_send_sms:
                // SMS goes straight to sendSms with no confirmation dialog.
                if (linkman != null && !TextUtils.isEmpty(linkman.getTel())) {
                    sendSms(linkman.getTel());
                } else {
                    AppUtils.getInstance().showToast(getString(R.string.error_not_have_phone));
                }
                break;
            //编辑联系人
            case R.id.icon_edit:
                // Opens the editor with the current contact, which may be null. The edited contact
                // comes back through onEventReceived.
                launchActivityWithParams(EditLinkmanActivity.class,linkman);
                break;
        }
    }

    @Override
    public void onEventReceived(Object data, String type) {
        // Only "edit_linkman" events are handled. data is cast to LinkmanBean, so any other
        // payload type throws ClassCastException. A null payload clears linkman, after which
        // showLinkman does nothing and call or SMS show the no-phone toast.
        if (type == "edit_linkman"){
            linkman= (LinkmanBean) data;
        showLinkman();
        }
    }
}
