/*
 * Fills FragmentSocial's four ButterKnife fields from the given root view and clears them again in
 * unbind. Unlike FragmentMy's binding, it registers no listeners. Each lookup throws if the id is
 * missing or the view has the wrong type.
 */
package com.example.hhskj.hhs.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

public class FragmentSocial_ViewBinding implements Unbinder {
  private FragmentSocial target;

  @UiThread
  public FragmentSocial_ViewBinding(FragmentSocial target, View source) {
    this.target = target;

    target.mFragmentSocialShibie = Utils.findRequiredViewAsType(source, R.id.fragment_social_shibie, "field 'mFragmentSocialShibie'", LinearLayout.class);
    target.mFragmentListviewItem = Utils.findRequiredViewAsType(source, R.id.fragment_listview_item, "field 'mFragmentListviewItem'", ListView.class);
    target.mFragmentSocialLogin = Utils.findRequiredViewAsType(source, R.id.fragment_social_login, "field 'mFragmentSocialLogin'", Button.class);
    target.mFragmentSocialLinLogin = Utils.findRequiredViewAsType(source, R.id.fragment_social_lin_login, "field 'mFragmentSocialLinLogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSocial target = this.target;
    // Because target is cleared first, any second unbind throws here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentSocialShibie = null;
    target.mFragmentListviewItem = null;
    target.mFragmentSocialLogin = null;
    target.mFragmentSocialLinLogin = null;
  }
}
