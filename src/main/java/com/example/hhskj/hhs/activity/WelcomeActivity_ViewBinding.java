/*
 * Binds the welcome screen: the pager, dot row, highlight image and dot container become plain
 * fields, while the register, login and skip buttons also get click listeners that all forward to
 * onViewClicked. The three clickable views are kept so unbind can detach them. unbind nulls all
 * seven activity fields and fails if called a second time.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View viewBtRegister;
    private View viewLogin;
    private View viewBtnTiaoguo;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // With no explicit source, lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a ViewPager, naming the field in the
        // message.
        target.mInViewpager = Utils.findRequiredViewAsType(source, R.id.in_viewpager, "field 'mInViewpager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'mBtRegister' and method 'onViewClicked'");
        target.mBtRegister = Utils.castView(view, R.id.bt_register, "field 'mBtRegister'", Button.class);
        viewBtRegister = view;
        // The debouncing listener ignores repeat clicks until it re-enables, so one tap launches
        // one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onViewClicked'");
        target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mInLl = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'mInLl'", LinearLayout.class);
        target.mIvLightDots = Utils.findRequiredViewAsType(source, R.id.iv_light_dots, "field 'mIvLightDots'", ImageView.class);
        target.mRlDots = Utils.findRequiredViewAsType(source, R.id.rl_dots, "field 'mRlDots'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_tiaoguo, "field 'mBtnTiaoguo' and method 'onViewClicked'");
        target.mBtnTiaoguo = Utils.castView(view, R.id.btn_tiaoguo, "field 'mBtnTiaoguo'", Button.class);
        viewBtnTiaoguo = view;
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
        WelcomeActivity target = this.target;
        // target is nulled first, so a repeated unbind fails here instead of reaching the cleared
        // view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInViewpager = null;
        target.mBtRegister = null;
        target.mLogin = null;
        target.mInLl = null;
        target.mIvLightDots = null;
        target.mRlDots = null;
        target.mBtnTiaoguo = null;

        // Removing each listener drops the reference it holds to the activity.
        viewBtRegister.setOnClickListener(null);
        viewBtRegister = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewBtnTiaoguo.setOnClickListener(null);
        viewBtnTiaoguo = null;
    }
}
