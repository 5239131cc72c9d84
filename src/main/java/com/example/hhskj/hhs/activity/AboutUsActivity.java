/*
 * Shows the installed version name in about_version and closes on the back button; initViews wires
 * everything, so initListeners stays empty.
 */
package com.example.hhskj.hhs.activity;

import android.view.View;
import android.widget.TextView;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.utils.VersionUtils;

/**
 * About: the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, VersionUtils.getVersionName(this)));
        // finish returns to whichever screen launched this one.
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
    }
}
