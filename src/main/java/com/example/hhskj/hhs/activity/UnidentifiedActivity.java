/*
 * Shows the image file named by the "params" extra in a circular view and offers three actions.
 * Back closes the screen. ud_experience opens MainActivity and leaves this screen on the stack.
 * detail_lin_shishi finishes with RESULT_OK, so a caller waiting for a result can tell it apart
 * from back, which sets no result.
 */
package com.example.hhskj.hhs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.base.BaseActivity;
import com.example.hhskj.hhs.timolib.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UnidentifiedActivity extends BaseActivity {
    @BindView(R.id.activity_star_img_back)
    ImageView mActivityStarImgBack;
    @BindView(R.id.detail_lin_shishi)
    LinearLayout mDetailLinShishi;
    @BindView(R.id.ud_experience)
    TextView mUdExperience;
    @BindView(R.id.activity_detail_img_fail_head)
    CircleImageView mActivityDetailImgFailHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unidentified;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // If the extra is missing, photoPath is null and new File(null) throws
        // NullPointerException.
        String photoPath = getIntent().getStringExtra("params");
        ImageLoader.getInstance().loadImageFile(this, new File(photoPath), mActivityDetailImgFailHead);
    }

    @Override
    protected void onPermissionResult(boolean allowed) {

    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers to this activity's content.
        ButterKnife.bind(this);
    }

    /**
     * The head image id is listed but has no case, so tapping it does nothing.
     */
    @OnClick({R.id.activity_detail_img_fail_head, R.id.detail_lin_shishi, R.id.activity_star_img_back, R.id.ud_experience})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_star_img_back:
                finish();
                break;
            case R.id.ud_experience:
                // This screen is not finished here, so pressing back in MainActivity returns to
                // it.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.detail_lin_shishi:
                // The caller receives RESULT_OK with no data Intent.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
