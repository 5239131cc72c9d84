/*
 * Gives every screen the same start-up sequence and a set of hooks it may override: permission
 * results, keyboard shown or hidden, and a double-back exit. The launch helpers start other
 * screens, optionally with a Serializable under PARAMS and optionally finishing this one.
 */
package com.example.hhskj.hhs.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.utils.KeyboardHelper;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout of getLayoutId(), binds it, sets up the status bar and
 * runs the init hooks in order (initPlatform, initViews, initListeners, initData).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The extra key of launchActivityWithParams*. */
    public static final String PARAMS = "params";

    /**
     * Set to this at the start of onCreate, before any hook runs.
     */
    protected Activity activity;
    protected ImmersionBar immersionBar;
    /**
     * Time in milliseconds of the last back press that only warned; 0 until then.
     */
    private long lastBackPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        beforeInit();
        // beforeInit runs before the layout exists, so it must not look up views.
        setContentView(getLayoutId());
        // Binding straight after setContentView fills the ButterKnife fields before initStatusBar
        // and the init hooks read them.
        ButterKnife.bind(this);
        initStatusBar();
        watchKeyboard();
        initPlatform();
        initViews();
        initListeners();
        initData();
        afterInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected void initData() {
    }

    public void initPlatform() {
    }

    protected void beforeInit() {
    }

    protected void afterInit() {
    }

    protected void initStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.colorPrimaryDark).fitsSystemWindows(true).init();
    }

    /** Called with true when every permission asked for was granted. */
    protected void onPermissionResult(boolean granted) {
    }

    /** True: the first back press only warns, a second one within two seconds leaves. */
    public boolean isDoubleBackExit() {
        return false;
    }

    protected void onKeyboardShown() {
    }

    protected void onKeyboardHidden() {
    }

    public void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void watchKeyboard() {
        KeyboardHelper keyboard = new KeyboardHelper(this);
        keyboard.setOnKeyboardListener(new KeyboardHelper.OnKeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                BaseActivity.this.onKeyboardShown();
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                BaseActivity.this.onKeyboardHidden();
            }
        });
        keyboard.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as not granted; otherwise one denial makes the whole result
        // false, so [GRANTED, DENIED] gives false. requestCode is ignored.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(granted);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms warns; a press at 11500 ms is within 2000 ms and leaves; a
        // press at 13000 ms would warn again. lastBackPress starts at 0, so the first press always
        // warns.
        if (isDoubleBackExit() && System.currentTimeMillis() - lastBackPress > 2000) {
            lastBackPress = System.currentTimeMillis();
            AppUtils.getInstance().showToast("再按一次退出");
            return;
        }
        super.onBackPressed();
    }

    public void launchActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void launchActivityAndFinish(Class<?> target) {
        launchActivity(target);
        finish();
    }

    public void launchActivityWithParams(Class<?> target, Serializable params) {
        startActivity(new Intent(this, target).putExtra(PARAMS, params));
    }

    public void launchActivityWithParamsAndFinish(Class<?> target, Serializable params) {
        launchActivityWithParams(target, params);
        finish();
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialler with the number filled in, so no call permission is
        // needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void sendSms(String phone) {
        // smsto: opens a messaging app addressed to phone without sending anything.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }
}
