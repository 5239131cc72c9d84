/*
 * Wires four views of an UnidentifiedActivity's layout to its fields and gives each a click
 * listener that forwards to the activity's single onViewClicked handler, which tells them apart by
 * the view it receives. The constructor looks up each id under the source view, casts it to the
 * field's declared type and keeps the raw view so unbind can detach its listener later. Binding
 * must happen after the layout is in place, because a missing id makes the lookup fail at once.
 * unbind reverses every assignment and may run only once.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UnidentifiedActivity_ViewBinding implements Unbinder {
    private UnidentifiedActivity target;

    private View viewActivityDetailImgFailHead;
    private View viewDetailLinShishi;
    private View viewActivityStarImgBack;
    private View viewUdExperience;

    @UiThread
    public UnidentifiedActivity_ViewBinding(UnidentifiedActivity target) {
        // With no explicit source, lookups start at the window's decor view, so an id anywhere in
        // the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnidentifiedActivity_ViewBinding(final UnidentifiedActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and this description string names the field
        // and method in that error; castView then fails if the view is not a CircleImageView.
        view = Utils.findRequiredView(source, R.id.activity_detail_img_fail_head, "field 'mActivityDetailImgFailHead' and method 'onViewClicked'");
        target.mActivityDetailImgFailHead = Utils.castView(view, R.id.activity_detail_img_fail_head, "field 'mActivityDetailImgFailHead'", CircleImageView.class);
        viewActivityDetailImgFailHead = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.detail_lin_shishi, "field 'mDetailLinShishi' and method 'onViewClicked'");
        target.mDetailLinShishi = Utils.castView(view, R.id.detail_lin_shishi, "field 'mDetailLinShishi'", LinearLayout.class);
        viewDetailLinShishi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_star_img_back, "field 'mActivityStarImgBack' and method 'onViewClicked'");
        target.mActivityStarImgBack = Utils.castView(view, R.id.activity_star_img_back, "field 'mActivityStarImgBack'", ImageView.class);
        viewActivityStarImgBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ud_experience, "field 'mUdExperience' and method 'onViewClicked'");
        target.mUdExperience = Utils.castView(view, R.id.ud_experience, "field 'mUdExperience'", TextView.class);
        viewUdExperience = view;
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
        UnidentifiedActivity target = this.target;
        // Nulling target first makes a second unbind fail here instead of touching the view fields
        // that were already cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActivityDetailImgFailHead = null;
        target.mDetailLinShishi = null;
        target.mActivityStarImgBack = null;
        target.mUdExperience = null;

        // Removing the listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        viewActivityDetailImgFailHead.setOnClickListener(null);
        viewActivityDetailImgFailHead = null;
        viewDetailLinShishi.setOnClickListener(null);
        viewDetailLinShishi = null;
        viewActivityStarImgBack.setOnClickListener(null);
        viewActivityStarImgBack = null;
        viewUdExperience.setOnClickListener(null);
        viewUdExperience = null;
    }
}
