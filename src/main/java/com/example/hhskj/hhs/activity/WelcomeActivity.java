/*
 * Runs the first-launch guide: four pages inflated from layouts are shown in a ViewPager, with
 * four dots in a row beneath and a separate highlight image that slides along the dots as pages
 * scroll. Users for whom isFirstLaunch is false are sent to MainActivity. On the last page the
 * register and login buttons appear; skip records that the guide was seen and goes to
 * MainActivity, while register and login open their screens through launchActivity. The order in
 * onCreate matters: the pages must exist before the adapter is built, and the dots must be added
 * before their spacing is measured.
 */
package com.example.hhskj.hhs.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hhskj.hhs.MainActivity;
import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.adapter.ViewPagerAdatper;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.ViewUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseManagerActivity {
    @BindView(R.id.in_viewpager)
    ViewPager mInViewpager;
    @BindView(R.id.bt_register)
    Button mBtRegister;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.in_ll)
    LinearLayout mInLl;
    @BindView(R.id.iv_light_dots)
    ImageView mIvLightDots;
    @BindView(R.id.rl_dots)
    RelativeLayout mRlDots;
    @BindView(R.id.btn_tiaoguo)
    Button mBtnTiaoguo;
    /**
     * The four inflated guide pages in display order; index i matches dot i and ViewPager position
     * i.
     */
    private List<View> pageViews;
    /**
     * Pixel distance between neighbouring dots, measured after layout; it is 0 until the first
     * layout pass, so the highlight sits at the left edge until then.
     */
    private int dotSpacing;
    /**
     * The dots are fields so bindDotClickListeners can attach handlers after initIndicatorDots
     * adds them.
     */
    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPermissionResult(boolean isOk) {

    }

    @Override
    public void initPlatform() {
        ViewUtils.setDimension(activity,"height");
        ViewUtils.setDimension(activity,"width");
    }

    @Override
    protected void onKeyboardShown() {

    }

    @Override
    protected void onKeyboardHidden() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Dark status-bar icons on a white bar, with content not fitted inside the system windows.
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).fitsSystemWindows(false).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Users for whom isFirstLaunch is false go straight to MainActivity and this activity
        // finishes.
        if (!UserManager.getInstance().isFirstLaunch()) {
            launchActivityAndFinish(MainActivity.class);
        }
        //绘制引导页内容
        inflateIndicatorPages();
        // The adapter takes the list filled just above, so inflateIndicatorPages must run first.
        mInViewpager.setAdapter(new ViewPagerAdatper(pageViews));
        //绘制指示灯
        initIndicatorDots();
        // Must come after initIndicatorDots, since the spacing is read from children 0 and 1 of
        // mInLl.
        initPageIndicator();
    }

    @Override
    public boolean isDoubleBackExit() {
        return false;
    }


    private void initPageIndicator() {
        //实现指示灯随viewpager动
        mIvLightDots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Distance between the left edges of the first two dots; if a dot is 20 px wide,
                // adding the 50 px right margin gives 70. The listener is never removed, so it
                // re-measures on every layout pass.
                dotSpacing = mInLl.getChildAt(1).getLeft() - mInLl.getChildAt(0).getLeft();
            }
        });

        mInViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Interpolates between dots: at position 1 with offset 0.5 and spacing 70, the
                // highlight's left margin is 70 × 1.5 = 105 px.
                float leftMargin = dotSpacing * (position + positionOffset);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvLightDots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                mIvLightDots.setLayoutParams(params);
                // Position 3 is the last of the four pages, so the buttons show only there; at any
                // other position they are hidden again if showing.
                if (position == 3) {
                    mBtRegister.setVisibility(View.VISIBLE);
                    mLogin.setVisibility(View.VISIBLE);
                }
                if (position != 3) {
                    if (mBtRegister.getVisibility() == View.VISIBLE) {
                        mBtRegister.setVisibility(View.GONE);
                        mLogin.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Snaps to the exact dot once a page settles, e.g. page 2 with spacing 70 gives a
                // margin of 140.
                float leftMargin = dotSpacing * position;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvLightDots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                mIvLightDots.setLayoutParams(params);
                if (position == 3) {
                    mBtRegister.setVisibility(View.VISIBLE);
                    mLogin.setVisibility(View.VISIBLE);
                }
                if (position != 3) {
                    if (mBtRegister.getVisibility() == View.VISIBLE) {
                        mBtRegister.setVisibility(View.GONE);
                        mLogin.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 指示灯
     */
    private void initIndicatorDots() {
        dot1 = new ImageView(this);
        dot1.setImageResource(R.drawable.initviewpagertag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object serves all four dots, each getting a 50 px right margin that forms
        // part of dotSpacing.
        params.setMargins(0, 0, 50, 0);
        mInLl.addView(dot1, params);

        dot2 = new ImageView(this);
        dot2.setImageResource(R.drawable.initviewpagertag);
        mInLl.addView(dot2, params);

        dot3 = new ImageView(this);
        dot3.setImageResource(R.drawable.initviewpagertag);
        mInLl.addView(dot3, params);

        dot4 = new ImageView(this);
        dot4.setImageResource(R.drawable.initviewpagertag);
        mInLl.addView(dot4, params);

        // Must follow the adds above, since the listeners are set on the dot fields created here.
        bindDotClickListeners();
    }


    /**
     * 指示灯点击事件
     */
    private void bindDotClickListeners() {
        dot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dot jumps the pager to its own index, 0 to 3, matching the page order.
                mInViewpager.setCurrentItem(0);
            }
        });

        dot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInViewpager.setCurrentItem(1);
            }
        });

        dot3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInViewpager.setCurrentItem(2);
            }
        });

        dot4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInViewpager.setCurrentItem(3);
            }
        });
    }

    /**
     * 绘制引导页内容layout
     */
    private void inflateIndicatorPages() {
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // A throwaway LinearLayout parent with attachToRoot false lets the layout's root params be
        // resolved without attaching the view anywhere.
        View view1 = inflater.inflate(R.layout.we_indicator1, new LinearLayout(this), false);
        View view2 = inflater.inflate(R.layout.we_indicator2, new LinearLayout(this), false);
        View view3 = inflater.inflate(R.layout.we_indicator3, new LinearLayout(this), false);
        View view4 = inflater.inflate(R.layout.we_indicator4, new LinearLayout(this), false);
        pageViews.add(view1);
        pageViews.add(view2);
        pageViews.add(view3);
        pageViews.add(view4);
    }


    @OnClick({R.id.bt_register, R.id.login,R.id.btn_tiaoguo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tiaoguo:
                // Records that the guide was seen before leaving, so later launches take the
                // isFirstLaunch branch in onCreate.
                UserManager.getInstance().setFirstLaunchDone();
                launchActivityAndFinish(MainActivity.class);
                break;
            case R.id.bt_register:
                launchActivity(RegsterActivity.class);
                break;
            case R.id.login:
                launchActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * 接收通知
     */
    @Override
    public void onEventReceived(Object data, String notifyKey) {
        // Only this key closes the guide; other notifications are ignored.
        if ("login_status_changed".equals(notifyKey)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up for this activity.
        ImmersionBar.with(this).destroy();
    }
}
