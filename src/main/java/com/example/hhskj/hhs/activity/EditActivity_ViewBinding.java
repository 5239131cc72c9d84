/*
 * Finds views by id under a root view, casts each to the widget type its field declares, and
 * stores it in the matching field of an EditActivity. Thirteen of the views also get a debouncing
 * click listener that forwards the click to the target's onViewClicked, so one handler serves them
 * all and tells them apart by view id. Three LinearLayouts are only assigned and get no listener.
 * The constructor must run before the target reads any bound field. unbind reverses the binding
 * once: it clears the target fields, then removes each listener through this class's own view
 * references.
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

public class EditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value marks the binding as
   * already released.
   */
  private EditActivity target;

  /**
   * The clickable views are kept here as well as in the target, because unbind clears the target
   * fields before it detaches the listeners.
   */
  private View viewEditCriImg;

  private View viewEditEdtName;

  private View viewEditEdtPhone;

  private View viewEditEdtAddTitle;

  private View viewEditEdtAddCompany;

  private View viewEditEdtAddAddress;

  private View viewEditEdtAddWeChat;

  private View viewEditEdtAddEmail;

  private View viewEditEdtAddEdit;

  private View viewEditBtnAddCancel;

  private View viewEditBtnAddSure;

  private View viewEditEdtAddPhone;

  private View viewEditAgin;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window content.
   */
  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.edit_cri_img, "field 'mEditCriImg' and method 'onViewClicked'");
    target.mEditCriImg = Utils.castView(view, R.id.edit_cri_img, "field 'mEditCriImg'", CircleImageView.class);
    viewEditCriImg = view;
    // Butter Knife's debouncing listener drops a repeat click that arrives before the previous
    // click has been handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_name, "field 'mEditEdtName' and method 'onViewClicked'");
    target.mEditEdtName = Utils.castView(view, R.id.edit_edt_name, "field 'mEditEdtName'", ClearEditText.class);
    viewEditEdtName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_phone, "field 'mEditEdtPhone' and method 'onViewClicked'");
    target.mEditEdtPhone = Utils.castView(view, R.id.edit_edt_phone, "field 'mEditEdtPhone'", ClearEditText.class);
    viewEditEdtPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. This layout gets no
    // listener because no click method is bound to it.
    target.mFragmentEditLinBeijing = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing, "field 'mFragmentEditLinBeijing'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_edt_add_title, "field 'mEditEdtAddTitle' and method 'onViewClicked'");
    target.mEditEdtAddTitle = Utils.castView(view, R.id.edit_edt_add_title, "field 'mEditEdtAddTitle'", ClearEditText.class);
    viewEditEdtAddTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_add_company, "field 'mEditEdtAddCompany' and method 'onViewClicked'");
    // This field is cast to a plain EditText, while the other text inputs are ClearEditText. The
    // cast must match the declared field type, or the binding throws.
    target.mEditEdtAddCompany = Utils.castView(view, R.id.edit_edt_add_company, "field 'mEditEdtAddCompany'", EditText.class);
    viewEditEdtAddCompany = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_add_address, "field 'mEditEdtAddAddress' and method 'onViewClicked'");
    target.mEditEdtAddAddress = Utils.castView(view, R.id.edit_edt_add_address, "field 'mEditEdtAddAddress'", ClearEditText.class);
    viewEditEdtAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_add_weChat, "field 'mEditEdtAddWeChat' and method 'onViewClicked'");
    target.mEditEdtAddWeChat = Utils.castView(view, R.id.edit_edt_add_weChat, "field 'mEditEdtAddWeChat'", ClearEditText.class);
    viewEditEdtAddWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_add_email, "field 'mEditEdtAddEmail' and method 'onViewClicked'");
    target.mEditEdtAddEmail = Utils.castView(view, R.id.edit_edt_add_email, "field 'mEditEdtAddEmail'", ClearEditText.class);
    viewEditEdtAddEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFragmentEditLinBeijing1 = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing1, "field 'mFragmentEditLinBeijing1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_edt_add_edit, "field 'mEditEdtAddEdit' and method 'onViewClicked'");
    target.mEditEdtAddEdit = Utils.castView(view, R.id.edit_edt_add_edit, "field 'mEditEdtAddEdit'", ClearEditText.class);
    viewEditEdtAddEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFragmentEditLinBeijing2 = Utils.findRequiredViewAsType(source, R.id.fragment_edit_lin_beijing2, "field 'mFragmentEditLinBeijing2'", LinearLayout.class);
    // The two buttons share the same onViewClicked target as the text fields. The handler tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.edit_btn_add_cancel, "field 'mEditBtnAddCancel' and method 'onViewClicked'");
    target.mEditBtnAddCancel = Utils.castView(view, R.id.edit_btn_add_cancel, "field 'mEditBtnAddCancel'", Button.class);
    viewEditBtnAddCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_btn_add_sure, "field 'mEditBtnAddSure' and method 'onViewClicked'");
    target.mEditBtnAddSure = Utils.castView(view, R.id.edit_btn_add_sure, "field 'mEditBtnAddSure'", Button.class);
    viewEditBtnAddSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_edt_add_phone, "field 'mEditEdtAddPhone' and method 'onViewClicked'");
    // This view is bound as a TextView, not an editable field, but it still forwards clicks like
    // the others.
    target.mEditEdtAddPhone = Utils.castView(view, R.id.edit_edt_add_phone, "field 'mEditEdtAddPhone'", TextView.class);
    viewEditEdtAddPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_agin, "field 'mEditAgin' and method 'onViewClicked'");
    target.mEditAgin = Utils.castView(view, R.id.edit_agin, "field 'mEditAgin'", ImageView.class);
    viewEditAgin = view;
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
    // The target is copied to a local and the field is nulled before any other work. A second
    // unbind then fails at the check instead of clearing fields twice.
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are nulled, so the activity no longer holds the views after
    // unbinding.
    target.mEditCriImg = null;
    target.mEditEdtName = null;
    target.mEditEdtPhone = null;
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
    target.mEditEdtAddPhone = null;
    target.mEditAgin = null;

    // Listeners are removed through this class's own references, because the target fields above
    // are already null. Each reference is nulled after its listener is removed.
    viewEditCriImg.setOnClickListener(null);
    viewEditCriImg = null;
    viewEditEdtName.setOnClickListener(null);
    viewEditEdtName = null;
    viewEditEdtPhone.setOnClickListener(null);
    viewEditEdtPhone = null;
    viewEditEdtAddTitle.setOnClickListener(null);
    viewEditEdtAddTitle = null;
    viewEditEdtAddCompany.setOnClickListener(null);
    viewEditEdtAddCompany = null;
    viewEditEdtAddAddress.setOnClickListener(null);
    viewEditEdtAddAddress = null;
    viewEditEdtAddWeChat.setOnClickListener(null);
    viewEditEdtAddWeChat = null;
    viewEditEdtAddEmail.setOnClickListener(null);
    viewEditEdtAddEmail = null;
    viewEditEdtAddEdit.setOnClickListener(null);
    viewEditEdtAddEdit = null;
    viewEditBtnAddCancel.setOnClickListener(null);
    viewEditBtnAddCancel = null;
    viewEditBtnAddSure.setOnClickListener(null);
    viewEditBtnAddSure = null;
    viewEditEdtAddPhone.setOnClickListener(null);
    viewEditEdtAddPhone = null;
    viewEditAgin.setOnClickListener(null);
    viewEditAgin = null;
  }
}
