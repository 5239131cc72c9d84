/*
 * Binds SetPassWordActivity's two password fields, its confirm button and its back toolbar from a
 * root view. Clicks on the fields and the button are routed to the activity's onViewClicked(View),
 * which tells them apart by id. The clickable views are kept so that unbind() can detach their
 * listeners. unbind() may run only once.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.CustomToolBar;

public class SetPassWordActivity_ViewBinding implements Unbinder {
    private SetPassWordActivity target;

    /**
     * These are kept apart from the target's fields because unbind() clears the target first and
     * still needs the views.
     */
    private View viewResetEdtPwd;
    private View viewResetAginEdtPwd;
    private View viewResetBtnSure;

    @UiThread
    public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
        // This binds against the window's decor view, so the layout must already be set when it is
        // constructed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPassWordActivity_ViewBinding(final SetPassWordActivity target, View source) {
        this.target = target;

        View view;
        // The password field serves both as a field and as a click target. Its taps drive the mask
        // toggle in onViewClicked.
        view = Utils.findRequiredView(source, R.id.reset_edt_pwd, "field 'mResetEdtPwd' and method 'onViewClicked'");
        target.mResetEdtPwd = Utils.castView(view, R.id.reset_edt_pwd, "field 'mResetEdtPwd'", EditText.class);
        viewResetEdtPwd = view;
        // Debouncing drops a click that arrives while an earlier one is still pending, so one
        // quick double tap toggles the mask only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_agin_edt_pwd, "field 'mResetAginEdtPwd' and method 'onViewClicked'");
        target.mResetAginEdtPwd = Utils.castView(view, R.id.reset_agin_edt_pwd, "field 'mResetAginEdtPwd'", EditText.class);
        viewResetAginEdtPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_btn_sure, "field 'mResetBtnSure' and method 'onViewClicked'");
        target.mResetBtnSure = Utils.castView(view, R.id.reset_btn_sure, "field 'mResetBtnSure'", Button.class);
        viewResetBtnSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The toolbar is bound without a handler here, because the activity attaches its own back
        // listener.
        target.mSetBack = Utils.findRequiredViewAsType(source, R.id.set_back, "field 'mSetBack'", CustomToolBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SetPassWordActivity target = this.target;
        // A repeated unbind() throws here rather than failing on the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResetEdtPwd = null;
        target.mResetAginEdtPwd = null;
        target.mResetBtnSure = null;
        target.mSetBack = null;

        // Removing the listeners releases the anonymous handlers, which capture the activity.
        viewResetEdtPwd.setOnClickListener(null);
        viewResetEdtPwd = null;
        viewResetAginEdtPwd.setOnClickListener(null);
        viewResetAginEdtPwd = null;
        viewResetBtnSure.setOnClickListener(null);
        viewResetBtnSure = null;
    }
}
