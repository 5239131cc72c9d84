/*
 * Connects DetailsActivity to its layout. The two-argument constructor finds each view by id under
 * source, stores it in the activity's fields after a type check, and attaches click listeners that
 * forward to target.onViewClicked. Five clickable views are also kept in this object's own fields
 * so that unbind can detach their listeners. unbind clears target first, so a second call throws
 * IllegalStateException; it then nulls every bound field and removes the listeners.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailsActivity_ViewBinding implements Unbinder {
    private DetailsActivity target;

    private View viewIconBack;

    private View viewIconEdit;

    private View viewBtSendSms;

    private View viewBtCallPhone;

    private View viewIconCallPhone;

    @UiThread
    public DetailsActivity_ViewBinding(DetailsActivity target) {
        // Searches the whole window from its decor view, so the content view must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, with a message naming the field, when the id is missing
        // or the view has another type, so every id here must exist in the layout.
        target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", CircleImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
        target.mProfession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'mProfession'", EditText.class);
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompany'", EditText.class);
        target.mWechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWechat'", EditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", EditText.class);
        target.mSocialDetails = Utils.findRequiredViewAsType(source, R.id.social_details, "field 'mSocialDetails'", LinearLayout.class);
        // Each clickable view is first found as a plain View and then cast for the field, and the
        // same object is saved for unbind.
        view = Utils.findRequiredView(source, R.id.icon_back, "field 'mIconBack' and method 'onViewClicked'");
        target.mIconBack = Utils.castView(view, R.id.icon_back, "field 'mIconBack'", ImageView.class);
        viewIconBack = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_edit, "field 'mIconEdit' and method 'onViewClicked'");
        target.mIconEdit = Utils.castView(view, R.id.icon_edit, "field 'mIconEdit'", ImageView.class);
        viewIconEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", LinearLayout.class);
        target.mZhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'mZhiwei'", TextView.class);
        target.mFragmentReAbove = Utils.findRequiredViewAsType(source, R.id.fragment_re_above, "field 'mFragmentReAbove'", RelativeLayout.class);
        target.mLinTouo = Utils.findRequiredViewAsType(source, R.id.lin_touo, "field 'mLinTouo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_send_sms, "field 'mBtSendSms' and method 'onViewClicked'");
        target.mBtSendSms = Utils.castView(view, R.id.bt_send_sms, "field 'mBtSendSms'", ImageView.class);
        viewBtSendSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_call_phone, "field 'mBtCallPhone' and method 'onViewClicked'");
        target.mBtCallPhone = Utils.castView(view, R.id.bt_call_phone, "field 'mBtCallPhone'", ImageView.class);
        viewBtCallPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSocialMain = Utils.findRequiredViewAsType(source, R.id.social_main, "field 'mSocialMain'", LinearLayout.class);
        // icon_call_phone has no field in the activity, only a click handler, so this object keeps
        // the only reference to it.
        view = Utils.findRequiredView(source, R.id.icon_call_phone, "method 'onViewClicked'");
        viewIconCallPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsActivity target = this.target;
        // target also serves as the "still bound" flag; nulling it next makes any later unbind
        // call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoto = null;
        target.mName = null;
        target.mPhone = null;
        target.mProfession = null;
        target.mCompany = null;
        target.mWechat = null;
        target.mEmail = null;
        target.mAddress = null;
        target.mRemark = null;
        target.mSocialDetails = null;
        target.mIconBack = null;
        target.mIconEdit = null;
        target.mRelativeLayout = null;
        target.mZhiwei = null;
        target.mFragmentReAbove = null;
        target.mLinTouo = null;
        target.mBtSendSms = null;
        target.mBtCallPhone = null;
        target.mSocialMain = null;

        // Listeners are detached through the saved views, because the activity's fields were
        // nulled just above.
        viewIconBack.setOnClickListener(null);
        viewIconBack = null;
        viewIconEdit.setOnClickListener(null);
        viewIconEdit = null;
        viewBtSendSms.setOnClickListener(null);
        viewBtSendSms = null;
        viewBtCallPhone.setOnClickListener(null);
        viewBtCallPhone = null;
        viewIconCallPhone.setOnClickListener(null);
        viewIconCallPhone = null;
    }
}
