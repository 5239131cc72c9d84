/*
 * Connects RegsterActivity to its layout: looks up every annotated view in the source view, casts
 * it, and stores it in the activity's fields. The four clickable views send their clicks to
 * onViewClicked through debouncing listeners. Those views are also kept in fields of their own so
 * unbind can remove the listeners. unbind nulls every field, and a second call throws.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.CustomToolBar;

public class RegsterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private RegsterActivity target;

  private View registerBtnSureView;

  private View registerBackView;

  private View registerBtnGetTuyzmView;

  private View registerBtnGetYzmView;

  /**
   * Searches the activity's whole decor view, so the layout must already be inflated; otherwise
   * findRequiredView throws because a required view is missing.
   */
  @UiThread
  public RegsterActivity_ViewBinding(RegsterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegsterActivity_ViewBinding(final RegsterActivity target, View source) {
    this.target = target;

    View view;
    target.mReLayoutContent = Utils.findRequiredViewAsType(source, R.id.re_layout_content, "field 'mReLayoutContent'", LinearLayout.class);
    target.mImgRegisterTouxiang = Utils.findRequiredViewAsType(source, R.id.img_register_touxiang, "field 'mImgRegisterTouxiang'", ImageView.class);
    target.mRegisterEdtPhone = Utils.findRequiredViewAsType(source, R.id.register_edt_phone, "field 'mRegisterEdtPhone'", EditText.class);
    target.mRegisterEdtYzm = Utils.findRequiredViewAsType(source, R.id.register_edt_yzm, "field 'mRegisterEdtYzm'", EditText.class);
    // findRequiredView returns a plain View for the listener, and castView checks that the same
    // view is a Button for the field; the message text names both uses in case the lookup fails.
    view = Utils.findRequiredView(source, R.id.register_btn_sure, "field 'mRegisterBtnSure' and method 'onViewClicked'");
    target.mRegisterBtnSure = Utils.castView(view, R.id.register_btn_sure, "field 'mRegisterBtnSure'", Button.class);
    registerBtnSureView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap normally calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImgForgetTouxiang = Utils.findRequiredViewAsType(source, R.id.img_forget_touxiang, "field 'mImgForgetTouxiang'", ImageView.class);
    target.mRegisterEdtTuyzm = Utils.findRequiredViewAsType(source, R.id.register_edt_tuyzm, "field 'mRegisterEdtTuyzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_btn_get_tuyzm, "field 'mRegisterBtnGetTuyzm' and method 'onViewClicked'");
    target.mRegisterBtnGetTuyzm = Utils.castView(view, R.id.register_btn_get_tuyzm, "field 'mRegisterBtnGetTuyzm'", ImageView.class);
    registerBtnGetTuyzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back toolbar gets both a field and a click route to onViewClicked, where it finishes the
    // activity.
    view = Utils.findRequiredView(source, R.id.register_back, "field 'mRegisterBack' and method 'onViewClicked'");
    target.mRegisterBack = Utils.castView(view, R.id.register_back, "field 'mRegisterBack'", CustomToolBar.class);
    registerBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // forget_back is bound only as a field; its click listener is set in RegsterActivity.onCreate.
    target.mForgetBack = Utils.findRequiredViewAsType(source, R.id.forget_back, "field 'mForgetBack'", CustomToolBar.class);
    view = Utils.findRequiredView(source, R.id.register_btn_get_yzm, "field 'mRegisterBtnGetYzm' and method 'onViewClicked'");
    target.mRegisterBtnGetYzm = Utils.castView(view, R.id.register_btn_get_yzm, "field 'mRegisterBtnGetYzm'", TextView.class);
    registerBtnGetYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegsterActivity target = this.target;
    // Guards against a second unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReLayoutContent = null;
    target.mImgRegisterTouxiang = null;
    target.mRegisterEdtPhone = null;
    target.mRegisterEdtYzm = null;
    target.mRegisterBtnSure = null;
    target.mImgForgetTouxiang = null;
    target.mRegisterEdtTuyzm = null;
    target.mRegisterBtnGetTuyzm = null;
    target.mRegisterBack = null;
    target.mForgetBack = null;
    target.mRegisterBtnGetYzm = null;

    // Removing the listeners stops the retained views from calling onViewClicked on an activity
    // that has been torn down.
    registerBtnSureView.setOnClickListener(null);
    registerBtnSureView = null;
    registerBtnGetTuyzmView.setOnClickListener(null);
    registerBtnGetTuyzmView = null;
    registerBackView.setOnClickListener(null);
    registerBackView = null;
    registerBtnGetYzmView.setOnClickListener(null);
    registerBtnGetYzmView = null;
  }
}
