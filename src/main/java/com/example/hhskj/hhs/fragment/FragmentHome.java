package com.example.hhskj.hhs.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.activity.SartMainActivity;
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
        getView().findViewById(R.id.fragment_home_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStar();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onEventReceived(Object data, String tag) {
    }

    // star (look-alike): SartMainActivity opens once REQUIRED_PERMISSIONS are granted
    private static final int REQUEST_STAR_PERMISSIONS = 9;

    private void openStar() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(REQUIRED_PERMISSIONS, REQUEST_STAR_PERMISSIONS);
                return;
            }
        }
        launchActivity(SartMainActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STAR_PERMISSIONS) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                launchActivity(SartMainActivity.class);
            }
        }
    }
}
