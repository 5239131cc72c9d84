/*
 * Binds ten views of ForgetPwdActivity's layout into its fields and sends clicks on the confirm
 * button, the captcha image and the get-code button to onViewClicked(View). The back toolbars are
 * only bound here; their listener is set elsewhere. unbind() clears the fields, then detaches the
 * three listeners through references kept in this object, and fails if called a second time.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.CustomToolBar;

/**
 * The anonymous listeners capture the activity, so the views keep it reachable until unbind()
 * removes them.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Kept apart from the activity's fields so that unbind() can detach listeners after those fields
   * have been nulled.
   */
  private View viewRegisterBtnSure;

  private View viewRegisterBtnGetTuyzm;

  private View viewRegisterBtnGetYzm;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // The decor view is the search root, so the layout must already be set on the window before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.mRegisterEdtPhone = Utils.findRequiredViewAsType(source, R.id.register_edt_phone, "field 'mRegisterEdtPhone'", EditText.class);
    target.mRegisterEdtYzm = Utils.findRequiredViewAsType(source, R.id.register_edt_yzm, "field 'mRegisterEdtYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn_sure, "field 'mRegisterBtnSure' and method 'onViewClicked'");
    target.mRegisterBtnSure = Utils.castView(view, R.id.register_btn_sure, "field 'mRegisterBtnSure'", Button.class);
    viewRegisterBtnSure = view;
    // The debouncing listener drops rapid repeat taps, so a fast double tap on confirm sends one
    // examine request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImgForgetTouxiang = Utils.findRequiredViewAsType(source, R.id.img_forget_touxiang, "field 'mImgForgetTouxiang'", ImageView.class);
    target.mImgRegisterTouxiang = Utils.findRequiredViewAsType(source, R.id.img_register_touxiang, "field 'mImgRegisterTouxiang'", ImageView.class);
    target.mRegisterEdtTuyzm = Utils.findRequiredViewAsType(source, R.id.register_edt_tuyzm, "field 'mRegisterEdtTuyzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn_get_tuyzm, "field 'mRegisterBtnGetTuyzm' and method 'onViewClicked'");
    target.mRegisterBtnGetTuyzm = Utils.castView(view, R.id.register_btn_get_tuyzm, "field 'mRegisterBtnGetTuyzm'", ImageView.class);
    viewRegisterBtnGetTuyzm = view;
    // Tapping the captcha image reaches onViewClicked, which runs refreshCaptcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both toolbars are bound, but neither gets a listener from this class.
    target.mForgetBack = Utils.findRequiredViewAsType(source, R.id.forget_back, "field 'mForgetBack'", CustomToolBar.class);
    target.mRegisterBack = Utils.findRequiredViewAsType(source, R.id.register_back, "field 'mRegisterBack'", CustomToolBar.class);
    view = Utils.findRequiredView(source, R.id.register_btn_get_yzm, "field 'mRegisterBtnGetYzm' and method 'onViewClicked'");
    target.mRegisterBtnGetYzm = Utils.castView(view, R.id.register_btn_get_yzm, "field 'mRegisterBtnGetYzm'", TextView.class);
    viewRegisterBtnGetYzm = view;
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
    ForgetPwdActivity target = this.target;
    // A second unbind() fails here instead of clearing an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterEdtPhone = null;
    target.mRegisterEdtYzm = null;
    target.mRegisterBtnSure = null;
    target.mImgForgetTouxiang = null;
    target.mImgRegisterTouxiang = null;
    target.mRegisterEdtTuyzm = null;
    target.mRegisterBtnGetTuyzm = null;
    target.mForgetBack = null;
    target.mRegisterBack = null;
    target.mRegisterBtnGetYzm = null;

    // Detaching listeners releases the anonymous objects that still reference the old activity
    // through target.
    viewRegisterBtnSure.setOnClickListener(null);
    viewRegisterBtnSure = null;
    viewRegisterBtnGetTuyzm.setOnClickListener(null);
    viewRegisterBtnGetTuyzm = null;
    viewRegisterBtnGetYzm.setOnClickListener(null);
    viewRegisterBtnGetYzm = null;
  }
}
