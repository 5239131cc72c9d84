/*
 * Shows an image loaded from a file path and closes with RESULT_OK when the confirm button or the
 * camera view is tapped. Tapping the toolbar closes it without a result. initData loads the file
 * named by the "params" string extra, and onCreate binds the views and sets the toolbar listener.
 */
package com.example.hhskj.hhs.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.example.hhskj.hhs.view.CustomToolBar;

import java.io.File;

public class DiscernResultActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.bt_confirm)
    Button mBtConfirm;
    @BindView(R.id.discern_back)
    CustomToolBar mDiscernBack;
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discern_result;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The "params" extra must be present, because new File(null) throws NullPointerException.
        ImageLoader.getInstance().loadImageFile(this, new File(getIntent().getStringExtra("params")), mImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //返回
        mDiscernBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPermissionResult(boolean isGranted) {

    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity, "height");
        ViewUtils.setDimension(activity, "width");
    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    @OnClick({R.id.camera, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 拍摄
            case R.id.camera:
            // Both ids fall through to the same result, so the caller cannot tell which one was
            // tapped.
            case R.id.bt_confirm:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
