/*
 * Looks up the views of a FragmentMy layout by id, stores them in the fragment's fields, and
 * attaches debounced click listeners that all forward to the fragment's single onViewClicked
 * handler. The constructor does all of the binding from one root view at once. unbind reverses it
 * by nulling the fragment's fields and detaching every listener. The ten clickable views are also
 * kept in this object's own fields, because unbind still needs them after the fragment's
 * references are cleared. The expected order is one construction followed by exactly one unbind; a
 * second unbind throws.
 */
package com.example.hhskj.hhs.fragment;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentMy_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private FragmentMy target;

  /**
   * Each of these ten fields keeps a clickable view only so unbind can remove its listener.
   * userDetailView is the one with no matching field on the fragment.
   */
  private View remakePasswordView;
  private View clearCacheView;
  private View aboutUsView;
  private View updateView;
  private View logoutView;
  private View bgToLoginView;
  private View notLoginClearCacheView;
  private View notLoginAboutUsView;
  private View notLoginUpdateView;
  private View userDetailView;


  /**
   * Every lookup is required: if an id is absent from source, or a view has the wrong type,
   * ButterKnife throws with the quoted description naming the field or method. The layout and the
   * fragment's field types must therefore stay in step.
   */
  @UiThread
  public FragmentMy_ViewBinding(final FragmentMy target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view across its lookup, cast, copy into a field
    // and listener registration.
    View view;
    target.mFragmentMyBeijing = Utils.findRequiredViewAsType(source, R.id.fragment_my_beijing, "field 'mFragmentMyBeijing'", ImageView.class);
    target.mFragmentMyTuoxiang = Utils.findRequiredViewAsType(source, R.id.fragment_my_tuoxiang, "field 'mFragmentMyTuoxiang'", ImageView.class);
    target.mFragmentMyLinTou = Utils.findRequiredViewAsType(source, R.id.fragment_my_lin_tou, "field 'mFragmentMyLinTou'", LinearLayout.class);
    target.mFragmentReAbove = Utils.findRequiredViewAsType(source, R.id.fragment_re_above, "field 'mFragmentReAbove'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made for this field; the same holds for
    // mFragmentViewLoginGe.
    target.mFragmentViewGe = Utils.findRequiredView(source, R.id.fragment_view_ge, "field 'mFragmentViewGe'");
    target.mFragmentMyWeidenglu = Utils.findRequiredViewAsType(source, R.id.fragment_my_weidenglu, "field 'mFragmentMyWeidenglu'", TextView.class);
    target.mAllCache = Utils.findRequiredViewAsType(source, R.id.all_cache, "field 'mAllCache'", TextView.class);
    target.mNotLoginAllCache = Utils.findRequiredViewAsType(source, R.id.not_login_all_cache, "field 'mNotLoginAllCache'", TextView.class);
    target.mLoginedName = Utils.findRequiredViewAsType(source, R.id.logined_name, "field 'mLoginedName'", TextView.class);
    target.mLoginedPhone = Utils.findRequiredViewAsType(source, R.id.logined_phone, "field 'mLoginedPhone'", TextView.class);
    target.mLoginedProfession = Utils.findRequiredViewAsType(source, R.id.logined_profession, "field 'mLoginedProfession'", TextView.class);
    target.mLoginedCompany = Utils.findRequiredViewAsType(source, R.id.logined_company, "field 'mLoginedCompany'", TextView.class);
    target.mLoginedPhoto = Utils.findRequiredViewAsType(source, R.id.logined_photo, "field 'mLoginedPhoto'", CircleImageView.class);
    target.mLoginRelativeLayout = Utils.findRequiredViewAsType(source, R.id.login_relativeLayout, "field 'mLoginRelativeLayout'", LinearLayout.class);
    target.mFragmentLoginReAbove = Utils.findRequiredViewAsType(source, R.id.fragment_login_re_above, "field 'mFragmentLoginReAbove'", RelativeLayout.class);
    target.mFragmentViewLoginGe = Utils.findRequiredView(source, R.id.fragment_view_login_ge, "field 'mFragmentViewLoginGe'");
    // Clickable views are found untyped first and cast separately, so one lookup serves both the
    // typed fragment field and the listener. The description names the method too, so a missing id
    // reports both bindings.
    view = Utils.findRequiredView(source, R.id.logined_remake_password, "field 'mLoginedRemakePassword' and method 'onViewClicked'");
    target.mLoginedRemakePassword = Utils.castView(view, R.id.logined_remake_password, "field 'mLoginedRemakePassword'", LinearLayout.class);
    remakePasswordView = view;
    // ButterKnife's debouncing listener uses one flag shared by all such listeners and re-enables
    // it on the next main-thread pass. A second tap inside that window is dropped, even when it
    // lands on a different bound view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself, so the single handler receives which of the ten views
        // fired.
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.logined_clear_cache, "field 'mLoginedClearCache' and method 'onViewClicked'");
    target.mLoginedClearCache = Utils.castView(view, R.id.logined_clear_cache, "field 'mLoginedClearCache'", LinearLayout.class);
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.logined_about_us, "field 'mLoginedAboutUs' and method 'onViewClicked'");
    target.mLoginedAboutUs = Utils.castView(view, R.id.logined_about_us, "field 'mLoginedAboutUs'", LinearLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.logined_gengxin, "field 'mLoginedGengxin' and method 'onViewClicked'");
    target.mLoginedGengxin = Utils.castView(view, R.id.logined_gengxin, "field 'mLoginedGengxin'", LinearLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            target.mFragmentLoginLinXinxi = Utils.findRequiredViewAsType(source, R.id.fragment_login_lin_xinxi, "field 'mFragmentLoginLinXinxi'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_logout, "field 'mBtLogout' and method 'onViewClicked'");
    target.mBtLogout = Utils.castView(view, R.id.bt_logout, "field 'mBtLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.bg_to_login, "field 'mBgToLogin' and method 'onViewClicked'");
    target.mBgToLogin = Utils.castView(view, R.id.bg_to_login, "field 'mBgToLogin'", ImageView.class);
    bgToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            target.mWeiRelativeLayout = Utils.findRequiredViewAsType(source, R.id.wei_relativeLayout, "field 'mWeiRelativeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.not_login_clear_cache, "field 'mNotLoginClearCache' and method 'onViewClicked'");
    target.mNotLoginClearCache = Utils.castView(view, R.id.not_login_clear_cache, "field 'mNotLoginClearCache'", LinearLayout.class);
    notLoginClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.not_login_about_us, "field 'mNotLoginAboutUs' and method 'onViewClicked'");
    target.mNotLoginAboutUs = Utils.castView(view, R.id.not_login_about_us, "field 'mNotLoginAboutUs'", LinearLayout.class);
    notLoginAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            view = Utils.findRequiredView(source, R.id.not_login_gengxin, "field 'mNotLoginGengxin' and method 'onViewClicked'");
    target.mNotLoginGengxin = Utils.castView(view, R.id.not_login_gengxin, "field 'mNotLoginGengxin'", LinearLayout.class);
    notLoginUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            target.mFragmentItemLinXinxi = Utils.findRequiredViewAsType(source, R.id.fragment_item_lin_xinxi, "field 'mFragmentItemLinXinxi'", LinearLayout.class);
    // This view is bound only for its click and no fragment field receives it, so its reference
    // lives solely in userDetailView.
    view = Utils.findRequiredView(source, R.id.icon_to_user_detail, "method 'onViewClicked'");
    userDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
            
  }

  /**
   * Any subclass that overrides this must call it, as the annotation demands; otherwise the
   * fragment's fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is cleared, so the rest of the method still reaches the
    // fragment while any later unbind hits the null check and throws.
    FragmentMy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops it from holding the view hierarchy once the views
    // are torn down. Code that touches these fields afterwards sees null.
    target.mFragmentMyBeijing = null;
    target.mFragmentMyTuoxiang = null;
    target.mFragmentMyLinTou = null;
    target.mFragmentReAbove = null;
    target.mFragmentViewGe = null;
    target.mFragmentMyWeidenglu = null;
    target.mAllCache = null;
    target.mNotLoginAllCache = null;
    target.mLoginedName = null;
    target.mLoginedPhone = null;
    target.mLoginedProfession = null;
    target.mLoginedCompany = null;
    target.mLoginedPhoto = null;
    target.mLoginRelativeLayout = null;
    target.mFragmentLoginReAbove = null;
    target.mFragmentViewLoginGe = null;
    target.mLoginedRemakePassword = null;
    target.mLoginedClearCache = null;
    target.mLoginedAboutUs = null;
    target.mLoginedGengxin = null;
    target.mFragmentLoginLinXinxi = null;
    target.mBtLogout = null;
    target.mBgToLogin = null;
    target.mWeiRelativeLayout = null;
    target.mNotLoginClearCache = null;
    target.mNotLoginAboutUs = null;
    target.mNotLoginGengxin = null;
    target.mFragmentItemLinXinxi = null;

    // The anonymous listeners capture target, so each one is removed before the view reference is
    // dropped; otherwise the views would keep the fragment reachable.
    remakePasswordView.setOnClickListener(null);
    remakePasswordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    bgToLoginView.setOnClickListener(null);
    bgToLoginView = null;
    notLoginClearCacheView.setOnClickListener(null);
    notLoginClearCacheView = null;
    notLoginAboutUsView.setOnClickListener(null);
    notLoginAboutUsView = null;
    notLoginUpdateView.setOnClickListener(null);
    notLoginUpdateView = null;
    userDetailView.setOnClickListener(null);
    userDetailView = null;

  }
}
