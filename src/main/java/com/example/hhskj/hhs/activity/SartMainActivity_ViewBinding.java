/*
 * Binds SartMainActivity's views from a root view and routes their clicks back to the activity. It
 * looks up four clickable views and one plain image, stores each in the matching activity field,
 * and sends every click on the four to the activity's single onViewClicked(View), which tells them
 * apart by view id. The clickable views are also kept here so that unbind() can detach their
 * listeners. unbind() may run only once, and it leaves the activity's bound fields null.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

public class SartMainActivity_ViewBinding implements Unbinder {
    private SartMainActivity target;

    /**
     * The clickable views are held here as well as in the target. unbind() drops the target
     * reference first but still needs these views to remove their listeners.
     */
    private View viewStarImgBack;
    private View viewStarImgHead;
    private View viewStarImgTackPto;
    private View viewStarLinSelecte;

    @UiThread
    public SartMainActivity_ViewBinding(SartMainActivity target) {
        // This form binds against the window's decor view, so every id below must exist in the
        // activity's content view before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SartMainActivity_ViewBinding(final SartMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string is used in that
        // error. The same found view fills the field and receives the click handler.
        view = Utils.findRequiredView(source, R.id.activity_star_img_back, "field 'mActivityStarImgBack' and method 'onViewClicked'");
        target.mActivityStarImgBack = Utils.castView(view, R.id.activity_star_img_back, "field 'mActivityStarImgBack'", ImageView.class);
        viewStarImgBack = view;
        // DebouncingOnClickListener swallows a click that arrives while an earlier accepted click
        // is still pending, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_star_img_head, "field 'mActivityStarImgHead' and method 'onViewClicked'");
        target.mActivityStarImgHead = Utils.castView(view, R.id.activity_star_img_head, "field 'mActivityStarImgHead'", ImageView.class);
        viewStarImgHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_star_img_tackPto, "field 'mActivityStarImgTackPto' and method 'onViewClicked'");
        // Despite its name this is cast to LinearLayout, and castView throws if the layout
        // declares a different type.
        target.mActivityStarImgTackPto = Utils.castView(view, R.id.activity_star_img_tackPto, "field 'mActivityStarImgTackPto'", LinearLayout.class);
        viewStarImgTackPto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_star_lin_selecte, "field 'mActivityStarLinSelecte' and method 'onViewClicked'");
        target.mActivityStarLinSelecte = Utils.castView(view, R.id.activity_star_lin_selecte, "field 'mActivityStarLinSelecte'", LinearLayout.class);
        viewStarLinSelecte = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view is bound without a click handler, so it is not kept for unbind().
        target.mSartImg = Utils.findRequiredViewAsType(source, R.id.sart_img, "field 'mSartImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SartMainActivity target = this.target;
        // A second unbind() throws here instead of failing on the views that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityStarImgBack = null;
        target.mActivityStarImgHead = null;
        target.mActivityStarImgTackPto = null;
        target.mActivityStarLinSelecte = null;
        target.mSartImg = null;

        // Removing the listeners means the views no longer hold the anonymous handlers, which
        // capture the activity.
        viewStarImgBack.setOnClickListener(null);
        viewStarImgBack = null;
        viewStarImgHead.setOnClickListener(null);
        viewStarImgHead = null;
        viewStarImgTackPto.setOnClickListener(null);
        viewStarImgTackPto = null;
        viewStarLinSelecte.setOnClickListener(null);
        viewStarLinSelecte = null;
    }
}
