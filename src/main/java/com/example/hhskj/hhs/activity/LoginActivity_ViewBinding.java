/*
 * Connects LoginActivity's annotated fields to the views in its layout and sends clicks on the
 * login button, register link and forgot-password link to onViewClicked. The constructor fills the
 * fields and installs the listeners. unbind clears both and may be called only once.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View viewLoginTeForgetPwd;

  private View viewLoginBtnLogin;

  private View viewLoginTeRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or the view has a different
    // type, so a layout change fails at bind time rather than on first use.
    target.mLoginEdtPhone = Utils.findRequiredViewAsType(source, R.id.login_edt_phone, "field 'mLoginEdtPhone'", EditText.class);
    target.mLoginEdtPwd = Utils.findRequiredViewAsType(source, R.id.login_edt_pwd, "field 'mLoginEdtPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtnLogin' and method 'onViewClicked'");
    target.mLoginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLoginBtnLogin'", Button.class);
    viewLoginBtnLogin = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // sends a single login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_te_register, "field 'mLoginTeRegister' and method 'onViewClicked'");
    target.mLoginTeRegister = Utils.castView(view, R.id.login_te_register, "field 'mLoginTeRegister'", TextView.class);
    viewLoginTeRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_te_forget_pwd, "field 'mLoginTeForgetPwd' and method 'onViewClicked'");
    target.mLoginTeForgetPwd = Utils.castView(view, R.id.login_te_forget_pwd, "field 'mLoginTeForgetPwd'", TextView.class);
    viewLoginTeForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLoginLinBackgroud = Utils.findRequiredViewAsType(source, R.id.login_lin_backgroud, "field 'mLoginLinBackgroud'", LinearLayout.class);
    target.mLoginLinBelow = Utils.findRequiredViewAsType(source, R.id.login_lin_below, "field 'mLoginLinBelow'", LinearLayout.class);
    target.mLoginLin = Utils.findRequiredViewAsType(source, R.id.login_lin, "field 'mLoginLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw "Bindings already cleared." instead of
    // touching released views.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginEdtPhone = null;
    target.mLoginEdtPwd = null;
    target.mLoginBtnLogin = null;
    target.mLoginTeRegister = null;
    target.mLoginTeForgetPwd = null;
    target.mLoginLinBackgroud = null;
    target.mLoginLinBelow = null;
    target.mLoginLin = null;

    // Removing the listeners drops their references to the activity, so a view that outlives the
    // activity does not keep it in memory.
    viewLoginBtnLogin.setOnClickListener(null);
    viewLoginBtnLogin = null;
    viewLoginTeRegister.setOnClickListener(null);
    viewLoginTeRegister = null;
    viewLoginTeForgetPwd.setOnClickListener(null);
    viewLoginTeForgetPwd = null;
  }
}
