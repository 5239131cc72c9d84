/*
 * Binds EditLinkmanActivity's layout views into its fields by id and sends clicks on the cancel
 * button, the confirm button and the back view to the activity's one onViewClicked method. Each
 * lookup fails at bind time if a view is missing or has the wrong class, so a layout change shows
 * up when the screen opens rather than as a later null. The three clickable views are kept in this
 * object so that unbind can detach their listeners after it has cleared the activity's fields.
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
import com.example.hhskj.hhs.view.ClearEditText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Connects the views of EditLinkmanActivity to its fields and routes its three clicks to
 * onViewClicked; unbind undoes all of it once.
 */
public class EditLinkmanActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind. A null value is how a second unbind call is
   * detected.
   */
  private EditLinkmanActivity target;

  /**
   * The clickable views are kept here because the back view has no field on target, and unbind
   * clears target's fields before it removes the listeners.
   */
  private View cancelButtonView;

  private View sureButtonView;

  private View backView;

  @UiThread
  public EditLinkmanActivity_ViewBinding(EditLinkmanActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // content; the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLinkmanActivity_ViewBinding(final EditLinkmanActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.mEditCriImg = Utils.findRequiredViewAsType(source, R.id.edit_cri_img, "field 'mEditCriImg'", CircleImageView.class);
    target.mEditAgin = Utils.findRequiredViewAsType(source, R.id.edit_agin, "field 'mEditAgin'", ImageView.class);
    target.mEditEdtName = Utils.findRequiredViewAsType(source, R.id.edit_edt_name, "field 'mEditEdtName'", ClearEditText.class);
    target.mEditEdtPhone = Utils.findRequiredViewAsType(source, R.id.edit_edt_phone, "field 'mEditEdtPhone'", ClearEditText.class);
    target.mEditEdtAddPhone = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_phone, "field 'mEditEdtAddPhone'", TextView.class);
    target.mFragmentEditLinBeijing = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing, "field 'mFragmentEditLinBeijing'", LinearLayout.class);
    target.mEditEdtAddTitle = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_title, "field 'mEditEdtAddTitle'", ClearEditText.class);
    target.mEditEdtAddCompany = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_company, "field 'mEditEdtAddCompany'", EditText.class);
    target.mEditEdtAddAddress = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_address, "field 'mEditEdtAddAddress'", ClearEditText.class);
    target.mEditEdtAddWeChat = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_weChat, "field 'mEditEdtAddWeChat'", ClearEditText.class);
    target.mEditEdtAddEmail = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_email, "field 'mEditEdtAddEmail'", ClearEditText.class);
    target.mFragmentEditLinBeijing1 = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing1, "field 'mFragmentEditLinBeijing1'", LinearLayout.class);
    target.mEditEdtAddEdit = Utils.findRequiredViewAsType(source, R.id.edit_edt_add_edit, "field 'mEditEdtAddEdit'", ClearEditText.class);
    target.mFragmentEditLinBeijing2 = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing2, "field 'mFragmentEditLinBeijing2'", LinearLayout.class);
    // The button is first found as a plain View and then cast, so one reference serves the field,
    // the listener and the saved view used by unbind.
    view = Utils.findRequiredView(source, R.id.edit_btn_add_cancel, "field 'mEditBtnAddCancel' and method 'onViewClicked'");
    target.mEditBtnAddCancel = Utils.castView(view, R.id.edit_btn_add_cancel, "field 'mEditBtnAddCancel'", Button.class);
    cancelButtonView = view;
    // The debouncing listener drops rapid repeated clicks. All three views call the same
    // onViewClicked, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_add_sure, "field 'mEditBtnAddSure' and method 'onViewClicked'");
    target.mEditBtnAddSure = Utils.castView(view, R.id.edit_btn_add_sure, "field 'mEditBtnAddSure'", Button.class);
    sureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back view is bound only for its click, so no field of target receives it.
    view = Utils.findRequiredView(source, R.id.edit_linkman_back, "method 'onViewClicked'");
    backView = view;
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
    EditLinkmanActivity target = this.target;
    // A second unbind stops here instead of calling setOnClickListener on views that were already
    // set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCriImg = null;
    target.mEditAgin = null;
    target.mEditEdtName = null;
    target.mEditEdtPhone = null;
    target.mEditEdtAddPhone = null;
    target.mFragmentEditLinBeijing = null;
    target.mEditEdtAddTitle = null;
    target.mEditEdtAddCompany = null;
    target.mEditEdtAddAddress = null;
    target.mEditEdtAddWeChat = null;
    target.mEditEdtAddEmail = null;
    target.mFragmentEditLinBeijing1 = null;
    target.mEditEdtAddEdit = null;
    target.mFragmentEditLinBeijing2 = null;
    target.mEditBtnAddCancel = null;
    target.mEditBtnAddSure = null;

    // Removing the listeners stops these views from calling into the activity, which the listeners
    // would otherwise keep reachable.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    sureButtonView.setOnClickListener(null);
    sureButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
