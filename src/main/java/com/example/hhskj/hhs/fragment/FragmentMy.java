/*
 * Builds the "My" tab, which shows either a logged-in or a logged-out container and handles
 * profile display, cache clearing, APK updating and logout from one click handler. onCreateView
 * binds the views and calls iniView, which picks the visible container, loads profile details for
 * a logged-in user and shows the cache size; onResume reloads the profile and reapplies immersive
 * mode. The update flow runs in order: storage permission, then install-unknown-apps permission
 * from Android 8.0 on, then AppUpdateService downloads the APK. Logout runs as an Rx request whose
 * Subscription is kept so onDestroy can cancel it, and a login-status event rebuilds the view
 * through iniView.
 */
package com.example.hhskj.hhs.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.activity.AboutUsActivity;
import com.example.hhskj.hhs.activity.LoginActivity;
import com.example.hhskj.hhs.activity.RemakePasswordActivity;
import com.example.hhskj.hhs.activity.UserPersonalDetailsActivity;
import com.example.hhskj.hhs.application.ToastUtil;
import com.example.hhskj.hhs.base.BaseManagerFragment;
import com.example.hhskj.hhs.bean.ApiUserDetailBean;
import com.example.hhskj.hhs.bean.LoginOutBean;
import com.example.hhskj.hhs.bean.UserDetailBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.network.ApiClient;
import com.example.hhskj.hhs.service.AppUpdateService;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.CacheUtils;
import com.example.hhskj.hhs.timolib.ImageLoader;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.NetErrorHelper;
import com.example.hhskj.hhs.timolib.PreferenceHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.StatusCallback;
import com.example.hhskj.hhs.view.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class FragmentMy extends BaseManagerFragment {

    public String userName;
    public String userPhone;

    public String cacheFilePath;

    @BindView(R.id.bg_to_login)
    ImageView mBgToLogin;
    @BindView(R.id.fragment_my_lin_tou)
    LinearLayout mFragmentMyLinTou;
    @BindView(R.id.fragment_my_tuoxiang)
    ImageView mFragmentMyTuoxiang;
    @BindView(R.id.fragment_my_beijing)
    ImageView mFragmentMyBeijing;
    @BindView(R.id.fragment_login_lin_xinxi)
    LinearLayout mFragmentLoginLinXinxi;
    @BindView(R.id.fragment_view_login_ge)
    View mFragmentViewLoginGe;
    @BindView(R.id.fragment_my_weidenglu)
    TextView mFragmentMyWeidenglu;
    @BindView(R.id.fragment_item_lin_xinxi)
    LinearLayout mFragmentItemLinXinxi;
    @BindView(R.id.fragment_re_above)
    RelativeLayout mFragmentReAbove;
    @BindView(R.id.fragment_view_ge)
    View mFragmentViewGe;
    @BindView(R.id.fragment_login_re_above)
    RelativeLayout mFragmentLoginReAbove;
    @BindView(R.id.all_cache)
    TextView mAllCache;
    @BindView(R.id.logined_photo)
    CircleImageView mLoginedPhoto;
    @BindView(R.id.logined_name)
    TextView mLoginedName;
    @BindView(R.id.logined_phone)
    TextView mLoginedPhone;
    @BindView(R.id.logined_profession)
    TextView mLoginedProfession;
    @BindView(R.id.logined_company)
    TextView mLoginedCompany;
    @BindView(R.id.logined_remake_password)
    LinearLayout mLoginedRemakePassword;
    @BindView(R.id.logined_clear_cache)
    LinearLayout mLoginedClearCache;
    @BindView(R.id.logined_about_us)
    LinearLayout mLoginedAboutUs;
    @BindView(R.id.bt_logout)
    Button mBtLogout;
    @BindView(R.id.wei_relativeLayout)
    LinearLayout mWeiRelativeLayout;
    @BindView(R.id.login_relativeLayout)
    LinearLayout mLoginRelativeLayout;
    @BindView(R.id.not_login_clear_cache)
    LinearLayout mNotLoginClearCache;
    @BindView(R.id.not_login_about_us)
    LinearLayout mNotLoginAboutUs;
    @BindView(R.id.not_login_all_cache)
    TextView mNotLoginAllCache;

    Unbinder unbinder;

    private View loggedInView;
    private View notLoggedInView;

    private LoadingDialog cacheDialog;

    private Subscription subscription;

    @BindView(R.id.logined_gengxin)
    LinearLayout mLoginedGengxin;
    @BindView(R.id.not_login_gengxin)
    LinearLayout mNotLoginGengxin;

    /**
     * Only message 0 is handled: it dismisses the cache-clearing dialog. The cache click posts it
     * with a 1000 ms delay, so the dialog stays on screen about one second after clearing starts,
     * however fast the clearing is.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (cacheDialog != null) {
                        cacheDialog.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Request codes that tell the two callbacks apart: 1002 comes back in
     * onRequestPermissionsResult and 2001 in onActivityResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 1002;

    /**
     * The downloaded APK is written as hhskj.apk at the root of external storage, which is why the
     * WRITE_EXTERNAL_STORAGE grant is needed before a download starts.
     */
    private String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhskj.apk";

    /**
     * The download address is one fixed file under ApiUrls.BASE_URL. It is not chosen by any
     * version check in this class.
     */
    private String apkUrl = ApiUrls.BASE_URL + "/hhsapp/downloads/hhsapp-1.0.6.apk";
    private Boolean updateChecked = false;

    private static final int REQUEST_UNKNOWN_SOURCES = 2001;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    @Subscribe
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With the initial field value true, the first call turns on full screen and sets
        // fullScreen to false, so a later view recreation calls setFullScreen(false) instead.
        setFullScreen(fullScreen);
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        loggedInView = view.findViewById(R.id.fragment_my_logined);
        notLoggedInView = view.findViewById(R.id.fragment_my_not_login);
        // The returned boolean is discarded here; onResume is where the result actually decides
        // whether immersive mode is applied.
        hasNavigationBar(getActivity());
        iniView();
        return view;
    }

    Context context;

    /**
     * Also stores the context field that startApkUpdate later passes to AppUpdateService. Every
     * shown path into startApkUpdate starts here, so the field is set by the time it is read.
     */
    private void requestStoragePermission() {
        context = getContext();
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 无权限
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 提示用户到设置中开启权限
                ToastUtil.showShort("请到设置-应用管理中开启此应用的读写权限");
            } else {
                // 在这里动态申请,此处为读写权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        } else {
            startApkUpdate();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startApkUpdate();
                } else {
                    // 用户拒绝
                    ToastUtil.showShort("请到设置-应用管理中打开应用的读写权限");
                }
                break;
        }
    }

    /**
     * Android 8.0 and later also needs the per-app "install unknown apps" grant. Without it the
     * settings screen is opened, and onActivityResult resumes the flow.
     */
    private void startApkUpdate(){
/*8.0及以上先用canRequestPackageInstalls()检查安装未知应用的授权，有授权就下载更新apk，
        没有就打开授权设置页面；8.0以下直接下载更新apk*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getActivity().getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                //具有安装权限的话就直接下载更新apk
                AppUpdateService.startDownload(context, apkPath, apkUrl);
            } else  {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES);
            }
        } else {
            AppUpdateService.startDownload(context, apkPath, apkUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UNKNOWN_SOURCES:
                //从授权设置页返回后，已授权才重新尝试更新
                if (getActivity().getPackageManager().canRequestPackageInstalls()) {
                    startApkUpdate();
                }
                break;
        }
    }

    boolean fullScreen = true;

    /**
     * Toggles state: the field is set to the opposite of the argument, so passing fullScreen flips
     * between the two modes on each call. The off branch only clears FLAG_FULLSCREEN and leaves
     * the system UI visibility flags as they are.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
        }
        fullScreen = !isFullScreen;
    }


    /**
     * Does nothing when no user is logged in. Otherwise it sends the session id as the request's
     * second form parameter and fills the logged-in header from the reply.
     */
    private void loadUserDetail() {
        if (UserManager.getInstance().isLoggedIn()) {
            FormParams formParams = new FormParams();
            formParams.setParam2(UserManager.getInstance().getUser().getSessionId());
            HttpRequester.getInstance().requestStatusData(getActivity(), ApiUrls.SHOW_USER_INFO_URL, formParams, ApiUserDetailBean.class, new StatusCallback<ApiUserDetailBean>() {
                @Override
                public void onSuccess(ApiUserDetailBean data) {
                    //视图已销毁（控件已解绑）时不再填充
                    if (getView() == null) {
                        return;
                    }
                    UserDetailBean userDetail = data.getReturnData().getResult();
                    if (userDetail != null) {
                        AppUtils.getInstance().setTextOrEmpty(userDetail.getName(),mLoginedName);

                        // The phone number always comes from the locally stored user, not from the
                        // server reply. For example, a stored phone of 13800000000 is shown as
                        // "(13800000000)", and a null phone is shown as an empty string.
                        if (mLoginedPhone != null && UserManager.getInstance().getUser() != null) {
                            mLoginedPhone.setText(UserManager.getInstance().getUser().getPhone() == null ?
                                    "" : "(" + UserManager.getInstance().getUser().getPhone() + ")");
                        }

                        // The profession label gets its background in both branches, even when its
                        // text ends up empty.
                        mLoginedProfession.setBackgroundResource(R.drawable.bg_orical);
                        AppUtils.getInstance().setTextOrEmpty(userDetail.getPosition(),mLoginedProfession);
                        AppUtils.getInstance().setTextOrEmpty(userDetail.getCompany(),mLoginedCompany);

                        //设置头像
                        if (!TextUtils.isEmpty(userDetail.getPicture())) {
                            ImageLoader.getInstance().loadImage(getActivity(), userDetail.getPicture(), mLoginedPhoto);
                        } else {
                            mLoginedPhoto.setImageResource(R.drawable.fragment_my_head);
                        }
                    } else {
                        AppUtils.getInstance().setTextOrEmpty("",mLoginedName);

                        if (mLoginedPhone != null && UserManager.getInstance().getUser() != null) {
                            mLoginedPhone.setText(UserManager.getInstance().getUser().getPhone() == null ?
                                    "" : "(" + UserManager.getInstance().getUser().getPhone() + ")");
                        }

                        mLoginedProfession.setBackgroundResource(R.drawable.bg_orical);
                        AppUtils.getInstance().setTextOrEmpty("",mLoginedProfession);
                        AppUtils.getInstance().setTextOrEmpty("",mLoginedCompany);

                        //设置头像
                        mLoginedPhoto.setImageResource(R.drawable.fragment_my_head);
                    }
                }

                // A server message and a transport failure both end in the same generic network
                // error; the message text itself is never shown.
                @Override
                public void onMessage(String message) {
                    NetErrorHelper.getInstance().showNetError();
                }

                @Override
                public void onFailure(String errMsg) {
                    NetErrorHelper.getInstance().showNetError();
                }
            });
        }
    }

    /**
     * 加载视图
     */
    @Subscribe
    public void iniView() {
        // Exactly one of the two containers is visible at a time, decided by the same login check
        // that gates the profile request below.
        if (UserManager.getInstance().isLoggedIn()) {
            loggedInView.setVisibility(View.VISIBLE);
            notLoggedInView.setVisibility(View.GONE);
        } else {
            loggedInView.setVisibility(View.GONE);
            notLoggedInView.setVisibility(View.VISIBLE);
        }
        // 加载用户信息
        if (UserManager.getInstance().isLoggedIn()) {
            loadUserDetail();
        }
        // 获取缓存大小
        refreshCacheSize();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so edits made in the profile or password screens appear on
        // return. loadUserDetail itself skips the request when the user is logged out.
        loadUserDetail();

        if (hasNavigationBar(getActivity())){
            setImmersiveMode(getActivity().getWindow());
        }
    }

    /**
     * 是否存在NavigationBar
     * true存在，false不存在
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        // Starts from the framework's config_showNavigationBar boolean. If that resource is not
        // found, the id is 0 and the default of false is kept.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            // The system property qemu.hw.mainkeys is read through reflection and overrides the
            // resource value: "1" forces false and "0" forces true. Any other value, or any
            // reflection failure caught below, keeps the resource-based answer.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    public void setImmersiveMode(Window window){
        int uiOptions;
        // KitKat and later get sticky immersive mode, where swiped-in bars hide again by
        // themselves. Older versions fall back to the low-profile flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;

        }

        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView. Callbacks that arrive later must
        // check the view before touching bound fields, as loadUserDetail does.
        unbinder.unbind();
    }

    /**
     * The logged-in and logged-out containers have their own copies of the clear-cache, about-us
     * and update rows, so each pair of ids shares one case.
     */
    @Subscribe
    @OnClick({R.id.logined_remake_password,R.id.logined_clear_cache, R.id.not_login_clear_cache,
            R.id.logined_about_us, R.id.not_login_about_us,R.id.logined_gengxin,R.id.bt_logout,R.id.bg_to_login,
            R.id.not_login_gengxin,R.id.icon_to_user_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logined_remake_password:
                launchActivity(RemakePasswordActivity.class);
                break;

            case R.id.logined_clear_cache:
            case R.id.not_login_clear_cache:
                // The dialog is built once and reused. It cannot be cancelled, so only the delayed
                // handler message closes it.
                if (cacheDialog == null) {
                    cacheDialog = new LoadingDialog.DialogBuilder(getContext()).setMessage(getString(R.string.cache_clearing)).setCancelable(false).create();
                }
                cacheDialog.show();
                CacheUtils.clearAllCache(getActivity());
                // Refreshes the cache label right after clearAllCache returns, so it shows the
                // size that is left over.
                refreshCacheSize();
                handler.sendEmptyMessageDelayed(0, 1000);
                break;
            case R.id.logined_about_us:
            case R.id.not_login_about_us:
                launchActivity(AboutUsActivity.class);
                break;
            case R.id.logined_gengxin:
                requestStoragePermission();
                break;
            case R.id.bt_logout:
                // The logout token is read from the "user_session" preference, with an empty
                // string when it is missing, rather than from UserManager's user object.
                String logoutToken = (String) PreferenceHelper.getInstance().getValue("user_session", "");
                Logger.getInstance().logMessage("zzzzzzzz "+logoutToken);
                logout(logoutToken);
                break;
            case R.id.bg_to_login:
                // The header background opens the login screen only for a logged-out user; when
                // logged in the tap does nothing.
                if (!UserManager.getInstance().isLoggedIn()) {
                    launchActivity(LoginActivity.class);
                }
                break;
            case R.id.not_login_gengxin:
                requestStoragePermission();
                break;
            case R.id.icon_to_user_detail:
                launchActivity(UserPersonalDetailsActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Each call replaces the stored subscription, and onDestroy unsubscribes only the most recent
     * one. The request runs on the io scheduler and its result is delivered on the main thread,
     * where the toasts are shown.
     */
    private void logout(String logoutToken){
      subscription =   ApiClient.getApi(getContext()).loginOut(logoutToken).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Subscriber<LoginOutBean>() {
                      @Override
                      public void onNext(LoginOutBean loginOutBean) {
                          handleLogout(loginOutBean);
                      }

                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable throwable) {
                          NetErrorHelper.getInstance().showNetError();
                      }

                      // Only status 100 clears the local login through UserManager. Status 101,
                      // 404 and any other status leave the user logged in and differ only in the
                      // toast shown.
                      public void handleLogout(LoginOutBean bean) {
                          switch (bean.getStatus()) {
                              case 100:
                                  AppUtils.getInstance().showToast(getString(R.string.success));
                                  UserManager.getInstance().logout(getActivity());
                                  break;
                              case 101:
                                  AppUtils.getInstance().showToast(getString(R.string.logout_fail));
                                  break;
                              case 404:
                                  AppUtils.getInstance().showToast(getString(R.string.error_404));
                                  break;
                              default:
                                  AppUtils.getInstance().showToast(getString(R.string.logout_fail));
                          }
                      }
                  }
                );
    }



    /**
     * 监听登录事件
     */
    @Override
    public void onEventReceived(Object event, String tag) {
        // A login-status event rebuilds the view through iniView, which swaps the containers,
        // reloads the profile and refreshes the cache size.
        if (tag == "login_status_changed") {
            iniView();
        }
    }

    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        try {
            String size = CacheUtils.getTotalCacheSize(getActivity());
            if (!TextUtils.isEmpty(size)) {
                mAllCache.setText(size);
                mNotLoginAllCache.setText(size);
            } else {
                mAllCache.setText(getString(R.string.all_cache));
                mNotLoginAllCache.setText(getString(R.string.all_cache));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mAllCache.setText(getString(R.string.all_cache));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the logout request, if one was started, so its callbacks do not run after the
        // fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
