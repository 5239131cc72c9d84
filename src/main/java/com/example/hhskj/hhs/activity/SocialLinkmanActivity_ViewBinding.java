/*
 * Binds SocialLinkmanActivity's photo view and its eight text fields from a root view. It also
 * attaches click handlers to three buttons that are used only as click targets, with no matching
 * fields. Every click is routed to the activity's onViewClicked(View), which tells them apart by
 * id. The buttons are kept here so that unbind() can detach their listeners. unbind() may run only
 * once.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialLinkmanActivity_ViewBinding implements Unbinder {
    private SocialLinkmanActivity target;

    /**
     * The activity has no fields for these three buttons, so this class is the only holder able to
     * remove their listeners later.
     */
    private View viewAddPhone;
    private View viewBtCancel;
    private View viewBtConfirm;

    @UiThread
    public SocialLinkmanActivity_ViewBinding(SocialLinkmanActivity target) {
        // This binds against the window's decor view, so every id below must be present in the
        // content view already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SocialLinkmanActivity_ViewBinding(final SocialLinkmanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The string is used in that error.
        target.mIconPhoto = Utils.findRequiredViewAsType(source, R.id.icon_photo, "field 'mIconPhoto'", CircleImageView.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", ClearEditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", ClearEditText.class);
        target.mEtProfession = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'mEtProfession'", ClearEditText.class);
        target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", ClearEditText.class);
        target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", ClearEditText.class);
        target.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", ClearEditText.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", ClearEditText.class);
        target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", ClearEditText.class);
        // The description names only the method, because this view is a click target and is not
        // stored in the activity.
        viewAddPhone = Utils.findRequiredView(source, R.id.add_phone, "method 'onViewClicked'");
        // Debouncing swallows a click that arrives while an earlier one is still pending.
        viewAddPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewBtCancel = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        viewBtCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewBtConfirm = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
        viewBtConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialLinkmanActivity target = this.target;
        // A second unbind() throws here instead of failing on nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so that the activity no longer references views after unbinding.
        target.mIconPhoto = null;
        target.mEtName = null;
        target.mEtPhone = null;
        target.mEtProfession = null;
        target.mEtCompany = null;
        target.mEtAddress = null;
        target.mEtWechat = null;
        target.mEtEmail = null;
        target.mEtRemark = null;

        // Removing the listeners releases the anonymous handlers, which capture the activity.
        viewAddPhone.setOnClickListener(null);
        viewAddPhone = null;
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
    }
}
