/*
 * Connects a DistinguishActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and wires two of them, the back image and the take-photo
 * layout, to the activity's onViewClicked. unbind reverses all of this. Views are searched under
 * the window's decor view unless another root is passed in, and a missing id or a view of the
 * wrong type makes the lookup throw, quoting the field description. unbind may run only once, and
 * afterwards every bound field of the activity is null.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class DistinguishActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; setting it to null marks the bindings as
   * cleared.
   */
  private DistinguishActivity target;

  /**
   * The two clickable views are also held here, apart from the activity's fields, so unbind can
   * still detach their listeners after those fields are nulled.
   */
  private View diBackView;

  private View tackPtoView;

  @UiThread
  public DistinguishActivity_ViewBinding(DistinguishActivity target) {
    // The one-argument form searches the whole window's decor view, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistinguishActivity_ViewBinding(final DistinguishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_star_img_di_back, "field 'mActivityStarImgDiBack' and method 'onViewClicked'");
    target.mActivityStarImgDiBack = Utils.castView(view, R.id.activity_star_img_di_back, "field 'mActivityStarImgDiBack'", ImageView.class);
    diBackView = view;
    // Both listeners call the same onViewClicked with the tapped view, so the activity tells the
    // back image from the take-photo layout by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mDetailTeSuSimilar = Utils.findRequiredViewAsType(source, R.id.detail_te_su_similar, "field 'mDetailTeSuSimilar'", TextView.class);
    target.mDetailTeSuDescribe = Utils.findRequiredViewAsType(source, R.id.detail_te_su_describe, "field 'mDetailTeSuDescribe'", TextView.class);
    target.mActivityStarImgSuXs = Utils.findRequiredViewAsType(source, R.id.activity_star_img_su_xs, "field 'mActivityStarImgSuXs'", CircleImageView.class);
    target.mDetailTeSuName = Utils.findRequiredViewAsType(source, R.id.detail_te_su_name, "field 'mDetailTeSuName'", TextView.class);
    target.mActivityStarImgSuHead = Utils.findRequiredViewAsType(source, R.id.activity_star_img_su_head, "field 'mActivityStarImgSuHead'", CircleImageView.class);
    target.mDetailLinImgSuHe = Utils.findRequiredViewAsType(source, R.id.detail_lin_img_su_he, "field 'mDetailLinImgSuHe'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_detail_img_su_tackPto, "field 'mActivityDetailImgSuTackPto' and method 'onViewClicked'");
    target.mActivityDetailImgSuTackPto = Utils.castView(view, R.id.activity_detail_img_su_tackPto, "field 'mActivityDetailImgSuTackPto'", LinearLayout.class);
    tackPtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActivityDetailLinSuSelecte = Utils.findRequiredViewAsType(source, R.id.activity_detail_lin_su_selecte, "field 'mActivityDetailLinSuSelecte'", LinearLayout.class);
    target.mActivityStarImgHead = Utils.findRequiredViewAsType(source, R.id.activity_star_img_head, "field 'mActivityStarImgHead'", CircleImageView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.detail_te_agin_shi, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistinguishActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing twice; target is nulled
    // before the fields, so this check catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityStarImgDiBack = null;
    target.mDetailTeSuSimilar = null;
    target.mDetailTeSuDescribe = null;
    target.mActivityStarImgSuXs = null;
    target.mDetailTeSuName = null;
    target.mActivityStarImgSuHead = null;
    target.mDetailLinImgSuHe = null;
    target.mActivityDetailImgSuTackPto = null;
    target.mActivityDetailLinSuSelecte = null;
    target.mActivityStarImgHead = null;
    target.mLinearLayout = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity, which they
    // captured through the final target parameter.
    diBackView.setOnClickListener(null);
    diBackView = null;
    tackPtoView.setOnClickListener(null);
    tackPtoView = null;
  }
}
