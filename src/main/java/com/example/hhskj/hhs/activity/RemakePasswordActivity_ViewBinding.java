/*
 * Connects RemakePasswordActivity to its layout: finds the password field, the next button, the
 * forget-password text and the back toolbar, and stores them in the activity. The button and the
 * text send clicks to onViewClicked through debouncing listeners and are kept here so unbind can
 * detach them. unbind nulls the fields, and a second call throws.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.CustomToolBar;

public class RemakePasswordActivity_ViewBinding implements Unbinder {
  private RemakePasswordActivity target;

  private View btNextView;

  private View forgetPasswordView;

  @UiThread
  public RemakePasswordActivity_ViewBinding(RemakePasswordActivity target) {
    // Uses the decor view, so setContentView must already have run for the required lookups to
    // succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemakePasswordActivity_ViewBinding(final RemakePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEtOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'mEtOldPassword'", EditText.class);
    // bt_next is both a field and a click source; the message text names both uses in case the
    // lookup fails.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'mBtNext' and method 'onViewClicked'");
    target.mBtNext = Utils.castView(view, R.id.bt_next, "field 'mBtNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'mForgetPassword' and method 'onViewClicked'");
    target.mForgetPassword = Utils.castView(view, R.id.forget_password, "field 'mForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The toolbar is bound only as a field; its click listener is set in the activity's onCreate.
    target.mRemakBack = Utils.findRequiredViewAsType(source, R.id.remak_back, "field 'mRemakBack'", CustomToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemakePasswordActivity target = this.target;
    // A null target means unbind already ran; the retained views would also be null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtOldPassword = null;
    target.mBtNext = null;
    target.mForgetPassword = null;
    target.mRemakBack = null;

    // Detaching the listeners stops these views from calling onViewClicked after the activity is
    // gone.
    btNextView.setOnClickListener(null);
    btNextView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
