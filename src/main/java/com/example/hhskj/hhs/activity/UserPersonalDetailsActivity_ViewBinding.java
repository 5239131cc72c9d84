/*
 * Binds the profile screen's views: the back and edit icons become fields with click listeners,
 * nine display views become plain fields, and the send-card view gets a listener without a field.
 * All three listeners forward to the same onViewClicked, which switches on the id. Views that
 * carry listeners are also kept here so unbind can detach them; unbind nulls every field it set in
 * the activity and may be called only once.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPersonalDetailsActivity_ViewBinding implements Unbinder {
    private UserPersonalDetailsActivity target;

    private View viewIconBack;
    private View viewSendCard;
    private View viewIconEdit;

    @UiThread
    public UserPersonalDetailsActivity_ViewBinding(UserPersonalDetailsActivity target) {
        // With no explicit source, ids are searched from the window's decor view down.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPersonalDetailsActivity_ViewBinding(final UserPersonalDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, naming this field and
        // method in its message; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.icon_back, "field 'mIconBack' and method 'onViewClicked'");
        target.mIconBack = Utils.castView(view, R.id.icon_back, "field 'mIconBack'", ImageView.class);
        viewIconBack = view;
        // The debouncing listener lets one click through and ignores rapid repeats until it
        // re-enables.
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
        // findRequiredViewAsType does lookup and cast in one step; these views get no listener, so
        // no reference to them is kept here.
        target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", CircleImageView.class);
        target.mProfession = Utils.findRequiredViewAsType(source, R.id.profession, "field 'mProfession'", TextView.class);
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.company, "field 'mCompany'", TextView.class);
        target.mWechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'mWechat'", TextView.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mRemark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemark'", TextView.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
        // The description names only the method because no field is bound for send_card.
        view = Utils.findRequiredView(source, R.id.send_card, "method 'onViewClicked'");
        viewSendCard = view;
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
        UserPersonalDetailsActivity target = this.target;
        // target is nulled before clearing, so a second unbind fails here with a clear message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIconBack = null;
        target.mIconEdit = null;
        target.mPhoto = null;
        target.mProfession = null;
        target.mCompany = null;
        target.mWechat = null;
        target.mEmail = null;
        target.mAddress = null;
        target.mUserName = null;
        target.mRemark = null;
        target.mPhone = null;

        // Detaching each listener drops its hold on the activity, which the anonymous listener
        // captured.
        viewIconBack.setOnClickListener(null);
        viewIconBack = null;
        viewIconEdit.setOnClickListener(null);
        viewIconEdit = null;
        viewSendCard.setOnClickListener(null);
        viewSendCard = null;
    }
}
