/*
 * Binds the views of EditUserPersonalActivity's layout into the activity's fields and sends clicks
 * on the photo icon, the add-phone row, the cancel button and the confirm button to its single
 * onViewClicked(View) method. The constructor looks up every view by id and casts it to the
 * field's type, keeping a separate reference to each clickable view. unbind() must run at most
 * once: it nulls the activity's view fields first, then detaches the listeners through those
 * separate references.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.ClearEditText;
import com.example.hhskj.hhs.view.CustomToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each instance holds one activity, and the anonymous click listeners capture that activity, so
 * they keep it reachable until unbind() removes them.
 */
public class EditUserPersonalActivity_ViewBinding implements Unbinder {
  private EditUserPersonalActivity target;

  /**
   * The clickable views are kept here as well as in the activity so that unbind() can still reach
   * them after it has nulled the activity's fields.
   */
  private View viewIconToPhoto;

  private View viewAddPhone;

  private View viewBtConfirm;

  private View viewBtCancel;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * window when this runs.
   */
  @UiThread
  public EditUserPersonalActivity_ViewBinding(EditUserPersonalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserPersonalActivity_ViewBinding(final EditUserPersonalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_to_photo, "field 'mIconToPhoto' and method 'onViewClicked'");
    target.mIconToPhoto = Utils.castView(view, R.id.icon_to_photo, "field 'mIconToPhoto'", ImageView.class);
    viewIconToPhoto = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so onViewClicked
    // sees one click per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_phone, "field 'mAddPhone' and method 'onViewClicked'");
    target.mAddPhone = Utils.castView(view, R.id.add_phone, "field 'mAddPhone'", LinearLayout.class);
    viewAddPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtProfession = Utils.findRequiredViewAsType(source, R.id.et_profession, "field 'mEtProfession'", ClearEditText.class);
    target.mEtCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'mEtCompany'", ClearEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", ClearEditText.class);
    target.mEtWechat = Utils.findRequiredViewAsType(source, R.id.et_wechat, "field 'mEtWechat'", ClearEditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", ClearEditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel' and method 'onViewClicked'");
    target.mBtCancel = Utils.castView(view, R.id.bt_cancel, "field 'mBtCancel'", Button.class);
    viewBtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onViewClicked'");
    target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEditBack = Utils.findRequiredViewAsType(source, R.id.edit_back, "field 'mEditBack'", CustomToolBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserPersonalActivity target = this.target;
    // A second unbind() fails here rather than silently nulling an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes the guard above trip on any later call.
    this.target = null;

    target.mPhoto = null;
    target.mIconToPhoto = null;
    target.mEtUserName = null;
    target.mPhone = null;
    target.mAddPhone = null;
    target.mEtProfession = null;
    target.mEtCompany = null;
    target.mEtAddress = null;
    target.mEtWechat = null;
    target.mEtEmail = null;
    target.mEtRemark = null;
    target.mBtCancel = null;
    target.mBtConfirm = null;
    target.mEditBack = null;
    target.mRoot = null;

    // Removing the listeners drops the anonymous objects that still point at the old activity
    // through their captured target.
    viewIconToPhoto.setOnClickListener(null);
    viewIconToPhoto = null;
    viewAddPhone.setOnClickListener(null);
    viewAddPhone = null;
    viewBtCancel.setOnClickListener(null);
    viewBtCancel = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
