/*
 * Binds DiscernResultActivity's image, confirm button and toolbar fields, and sends clicks on
 * bt_confirm and camera to onViewClicked through debouncing listeners. The two clickable views are
 * saved here so that unbind can detach their listeners after nulling the activity's fields; a
 * second unbind call throws IllegalStateException.
 */
package com.example.hhskj.hhs.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.view.CustomToolBar;

public class DiscernResultActivity_ViewBinding implements Unbinder {
    private DiscernResultActivity target;

    private View viewBtConfirm;

    private View viewCamera;

    @UiThread
    public DiscernResultActivity_ViewBinding(DiscernResultActivity target) {
        // Uses the decor view as the search root, so the content view has to be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscernResultActivity_ViewBinding(final DiscernResultActivity target, View source) {
        this.target = target;

        View view;
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'mBtConfirm' and method 'onViewClicked'");
        target.mBtConfirm = Utils.castView(view, R.id.bt_confirm, "field 'mBtConfirm'", Button.class);
        viewBtConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDiscernBack = Utils.findRequiredViewAsType(source, R.id.discern_back, "field 'mDiscernBack'", CustomToolBar.class);
        // camera is only a click target with no field, but its id must still exist in the layout
        // or the lookup throws.
        view = Utils.findRequiredView(source, R.id.camera, "method 'onViewClicked'");
        viewCamera = view;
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
        DiscernResultActivity target = this.target;
        // A null target means unbind already ran, so it is cleared before anything else to make a
        // repeated call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mBtConfirm = null;
        target.mDiscernBack = null;

        viewBtConfirm.setOnClickListener(null);
        viewBtConfirm = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
    }
}
