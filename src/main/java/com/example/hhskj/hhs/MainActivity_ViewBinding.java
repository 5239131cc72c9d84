/*
 * Looks up the content frame and the bottom navigation bar by id, stores them in the activity's
 * fields, and routes clicks on both to onViewClicked through debouncing listeners. unbind reverses
 * all of this and may run only once.
 */
package com.example.hhskj.hhs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View frameLayoutView;
  private View bottomNavView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root view given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
          // findRequiredView throws if the id is missing from the layout, so binding fails at once
          // instead of leaving a null field.
          view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    frameLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar' and method 'onViewClicked'");
    target.bottomNavigationBar = Utils.castView(view, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    bottomNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target also serves as the bound marker; clearing it first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.bottomNavigationBar = null;

    // The listeners are removed so the views no longer reference the activity after unbinding.
    frameLayoutView.setOnClickListener(null);
    frameLayoutView = null;
    bottomNavView.setOnClickListener(null);
    bottomNavView = null;
  }
}
