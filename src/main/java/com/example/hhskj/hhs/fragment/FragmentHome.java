package com.example.hhskj.hhs.fragment;

import android.Manifest;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseManagerFragment;

/**
 * 识别: the recognition tab, with its two entries, the card scan and the star look-alike.
 */
public class FragmentHome extends BaseManagerFragment {

    /** What the look-alike flow (camera photo or gallery picture) needs granted. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onEventReceived(Object data, String tag) {
    }
}
