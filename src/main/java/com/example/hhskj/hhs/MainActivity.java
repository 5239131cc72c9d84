/*
 * Main screen that hosts three tab fragments in one FrameLayout, switched by a bottom navigation
 * bar, and drives an in-app update. onCreate runs one-time first-launch checks, clears the cache
 * directory, builds the bar and fragments, then compares the installed version code with
 * latestVersionCode. When the installed version is older, the update dialog starts a chain of
 * steps: storage permission, then install-from-unknown-sources permission, then an
 * AppUpdateService download. Each step that leaves the activity resumes from its result callback.
 * Fragments are kept alive and hidden or shown rather than replaced, with currentFragment tracking
 * the visible one. The login time is recorded on first run and written to preferences in
 * onDestroy.
 */
package com.example.hhskj.hhs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.hhskj.hhs.application.App;
import com.example.hhskj.hhs.application.ToastUtil;
import com.example.hhskj.hhs.base.BaseManagerActivity;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.fragment.FragmentHome;
import com.example.hhskj.hhs.fragment.FragmentMy;
import com.example.hhskj.hhs.fragment.FragmentSocial;
import com.example.hhskj.hhs.service.AppUpdateService;
import com.example.hhskj.hhs.timolib.AppPaths;
import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.Logger;
import com.example.hhskj.hhs.timolib.PermissionHelper;
import com.example.hhskj.hhs.timolib.UserManager;
import com.example.hhskj.hhs.utils.NetworkUtils;
import com.example.hhskj.hhs.utils.SystemUiUtils;
import com.example.hhskj.hhs.utils.VersionUtils;
import com.example.hhskj.hhs.view.UpdateDialog;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseManagerActivity implements BottomNavigationBar.OnTabSelectedListener {

    private static final int TAB_COUNT = 4;
    /**
     * Request code for the storage permission dialog; onRequestPermissionsResult acts only when it
     * receives this value.
     */
    private static final int REQUEST_WRITE_STORAGE = 1002;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult checks it before
     * retrying the download.
     */
    private static final int REQUEST_UNKNOWN_SOURCES = 2001;
    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * Assigned in requestStoragePermission and later passed to AppUpdateService by downloadApk, so
     * the download path relies on that method having run first.
     */
    private Context context;
    private LocalBroadcastManager broadcastManager;
    public String appName;
    Intent launchIntent;
    boolean updateChecked = false;
    Boolean flag = false;
    /**
     * Destination of the downloaded APK, a fixed file name directly under the external storage
     * root, computed once when the activity instance is constructed.
     */
    private String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "app-update.apk";
    private String apkUrl = ApiUrls.BASE_URL + "/app/downloads/app-1.0.6.apk";
    private Boolean isDownloading =false;
    private ProgressBar progressBar;
    private long downloadStartTime;
    /**
     * Version code treated as the newest release; onCreate prompts when the installed code is
     * lower, so installed 5 against 6 shows the dialog while 6 does not.
     */
    int latestVersionCode = 6;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

        App.getInstance();
        // The adjust flag is read before prepareActivity and prepareWindow run, and adjustWindow
        // is applied only afterwards and only when that earlier reading was true.
        boolean needsWindowAdjust = App.needsWindowAdjust(this);
        App.getInstance();
        App.prepareActivity(this);
        App.getInstance();
        App.prepareWindow(this);

        if (needsWindowAdjust) {
            App.getInstance();
            App.adjustWindow(this);
        }
    }

    @Override
    protected void onPermissionResult(boolean granted) {
    }

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;

    private FragmentHome homeFragment;
    private FragmentSocial socialFragment;
    private FragmentMy myFragment;
    /**
     * The fragment currently shown; switchFragment hides it before showing another, and it stays
     * null until initFragments sets it to the home fragment.
     */
    private Fragment currentFragment;
    private TextView titleView;
    private TextView subtitleView;
    private SharedPreferences preferences;
    /**
     * Nothing in this class assigns it, so it stays zero and is the fallback when the numSize
     * preference is absent.
     */
    private int defaultNumSize;
    private int numSize;
    private DownloadManager downloadManager;
    /**
     * Formatted timestamp set only by recordLoginTime; onDestroy persists it when it is non-null.
     */
    private String loginTime;
    private UpdateDialog updateDialog;
    private Dialog dialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads numSize from its own preference file, falling back to defaultNumSize when the
        // key is missing.
        preferences = getSharedPreferences("numSize", MODE_PRIVATE);
        numSize = preferences.getInt("numSize", defaultNumSize);
        Log.e("onNewIntent", "onNewIntent: ");
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added to the window, so it
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        hasNavigationBar(this);
        // isFirstRun flips its stored flag on the first call, so the network check, its toast and
        // the login-time record happen only on the very first launch.
        if (isFirstRun()) {
            NetworkUtils.checkNetwork(this);
            boolean connectSuccess = NetworkUtils.isNetworkConnected(this);
            if (connectSuccess) {
                AppUtils.getInstance().showToast("连接网络成功");
            } else {
                AppUtils.getInstance().showToast("请连接网络");
            }
            recordLoginTime();
        }

        logIpAddress();
        {
            PermissionHelper.getInstance().requestCameraPermissions(this);
            // Cache cleanup failures are logged and swallowed so that startup continues.
            try {
                clearCacheFiles();
            } catch (Exception e) {
                Logger.getInstance().logThrowable(e);
            }
            // After recreation the fragment manager restores the old fragments; they are removed
            // first so that initFragments does not stack fresh copies over them in the frame.
            if (savedInstanceState != null) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
                initBottomNavigation();
                bottomNavigationBar.setTabSelectedListener(this);
                initFragments();
            } else {
                // numSize is only assigned in onNewIntent, so on a fresh start it is zero and the
                // else branch runs.
                if (numSize > 0) {
                    switchFragment(socialFragment);
                    onTabSelected(0);
                } else {
                    // At this point socialFragment, homeFragment and currentFragment are all still
                    // null, so both switch calls compare null with null and do nothing; the
                    // visible fragment comes from initFragments, which adds the home fragment.
                    switchFragment(socialFragment);
                    onTabSelected(1);
                    initBottomNavigation();
                    bottomNavigationBar.setTabSelectedListener(this);
                    initFragments();
                    preferences = getSharedPreferences("main_prefs", MODE_PRIVATE);
                }
            }
        }

        initData();
        // Only when an on-screen navigation bar is reported is the root content view adjusted for
        // it.
        boolean hasNavigationBar = SystemUiUtils.hasNavigationBar(this);
        if (hasNavigationBar) {
            View view = findViewById(android.R.id.content);
            SystemUiUtils.adjustForNavigationBar(view);
        }
        int version = VersionUtils.getVersionCode(this);
        //获取app当前版本
        String versionName = VersionUtils.getVersionName(this);
        Log.e("qqqqqqqqqqqq", versionName);
        // An installed version below latestVersionCode opens the update prompt; otherwise a long
        // toast reports that the app is current.
        if (version < latestVersionCode){
            showUpdateDialog();
        }else {
            AppUtils.getInstance().showLongToast("当前是最新的版本");

        }

    }
    /**
     * Confirming starts the permission-and-download chain and closes the dialog; cancelling only
     * closes it, and the prompt is not shown again until onCreate runs again.
     */
    private void showUpdateDialog() {
        updateDialog = new UpdateDialog(this);
        updateDialog.setTitle(R.string.tips);
        updateDialog.setMessage("有新的版本，是否进行更新");
        updateDialog.setPositiveButton("确定", new UpdateDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                requestStoragePermission();
                updateDialog.dismiss();
            }
        });
        updateDialog.setNegativeButton("取消", new UpdateDialog.CancelListener() {
            @Override
            public void onCancel() {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    /**
     * 写sd卡的权限
     */
    @Subscribe
    private void requestStoragePermission() {
        context = MainActivity.this;
        // If permission is missing and the system reports a rationale is due, which happens after
        // an earlier refusal, only a toast pointing to settings is shown and no request is made;
        // otherwise the system dialog is raised with REQUEST_WRITE_STORAGE. When permission is
        // already held, the download starts directly.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtil.showShort("请到设置-应用管理中开启此应用的读写权限");
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);
            }
        } else {
            downloadApk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The already-granted path and the just-granted path both converge on downloadApk, so the
        // rest of the chain is the same either way.
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // 请求被中断时结果数组为空
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showShort("请到设置-应用管理中打开应用的读写权限");
            } else {
                downloadApk();
            }
        }
    }

    private void downloadApk() {
        // From Android 8.0 installing an APK needs the per-app unknown-sources grant, so it is
        // checked before downloading; without it the settings screen opens and onActivityResult
        // retries. Earlier versions download straight away.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                //有权限，开始下载更新
                AppUpdateService.startDownload(context, apkPath, apkUrl);
            } else {
                //无权限，申请权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, REQUEST_UNKNOWN_SOURCES);
            }
        }else{
            AppUpdateService.startDownload(context, apkPath, apkUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only if the grant was actually given on the settings screen; backing out without
        // granting ends the chain with no message.
        if(requestCode==REQUEST_UNKNOWN_SOURCES&&getPackageManager().canRequestPackageInstalls()){
            downloadApk();
        }
    }


    public String getVersionName(){
        // Returns the installed versionName, or a fixed fallback message if the package lookup
        // throws.
        String version = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
            Log.e("qqqqqqqqq", version);

        } catch (Exception e) {
            e.printStackTrace();
            version="获取失败";

        }
        return version;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only devices reported to have a soft navigation bar get the immersive flags, and the
        // flags are reapplied each time the activity comes back to the front.
        if (hasNavigationBar(this)) {
            hideSystemUi(getWindow());
        }
    }

    /**
     * Starts from the framework resource config_showNavigationBar, or false if that id is not
     * found. It then reads a system property through reflection on the hidden SystemProperties
     * class: "1" forces false and "0" forces true. Any other value, or any reflection failure,
     * keeps the resource result.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNav = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    @Override
    public void hideSystemUi(Window window) {
        // The base set hides the status and navigation bars with LOW_PROFILE; on KitKat and later
        // LOW_PROFILE is replaced by IMMERSIVE_STICKY, so a swipe shows the bars only temporarily.
        // The LAYOUT_ flags lay content out as if the bars were absent, so it does not shift when
        // they reappear.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private boolean isFirstRun() {
        boolean isFirstRun = false;
        SharedPreferences prefs = this.getSharedPreferences("share",
                Context.MODE_PRIVATE);
        // The flag defaults to true when absent and commit writes false synchronously, so only the
        // first call after install or a data clear returns true.
        if (prefs.getBoolean("isFirstRun", true)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            isFirstRun = true;
        }
        return isFirstRun;
    }

    private void logIpAddress() {
        getLocalIpAddress();
    }

    /**
     * Walks every network interface and collects the matching addresses one per line. A
     * SocketException stops the walk, and whatever was gathered so far is printed and returned.
     */
    public String getLocalIpAddress() {
        StringBuilder sb = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        sb.append(inetAddress.getHostAddress() + "\n");
                    }
                }
            }
        } catch (SocketException ex) {
        }
        System.out.println("ip地址-----" + sb);
        return sb.toString();
    }

    public void recordLoginTime() {
        SharedPreferences sh = getSharedPreferences("LastLoginTime", MODE_PRIVATE);
        String lastLoginTime = sh.getString("LoginTime", "2017-04-08");
        // Formats the current time to the second in the device locale; onDestroy stores the result
        // under LoginTime in the LastLoginTime file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.loginTime = sdf.format(new Date());
        if (lastLoginTime.equals(this.loginTime)) {//判断时间
        }
    }

    private void clearCacheFiles() {
        // The filter accepts every entry, and only top-level items are deleted. File.delete fails
        // on a non-empty directory, so nested content survives. listFiles returns null when the
        // path is not a readable directory, hence the check below.
        File[] files = new File(AppPaths.CACHE_DIR).listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return true;
            }
        });
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Rebuilds the bar and then restyles its tabs by reflection with margin 6, 60dp icons and
        // 10dp text.
        initBottomNavigation();
        styleTabs(bottomNavigationBar, 6, 60, 10);
    }


    @Override
    public boolean isDoubleBackExit() {
        return false;
    }

    /**
     * Creates all three fragments but adds only home to the frame; the others are added the first
     * time switchFragment targets them.
     */
    private void initFragments() {
        homeFragment = new FragmentHome();
        socialFragment = new FragmentSocial();
        myFragment = new FragmentMy();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, homeFragment)
                .commit();
        currentFragment = homeFragment;
    }

    //初始化底部bar的样式
    private void initBottomNavigation() {
        // Three items are added, and position 1 is preselected so the highlighted tab matches the
        // home fragment that initFragments shows.
        bottomNavigationBar.setActiveColor(R.color.colorPrimary)
                .setInActiveColor(R.color.fragment_social_edite_btn)
                .setBarBackgroundColor("#FFFFFF");
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);

        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        bottomNavigationBar
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem
                        (R.drawable.tongxun, "通讯录"))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem
                        (R.drawable.ic_s, "识别"))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem
                        (R.drawable.wop, "我的"))
                .setFirstSelectedPosition(1)
                .initialise();

    }

    //点击tab时
    @Override
    public void onTabSelected(int position) {
        // Positions follow the bar's item order: 0 shows social, 1 shows home and 2 shows my; any
        // other position is ignored.
        switch (position) {
            case 0:
                switchFragment(socialFragment);
                break;
            case 1:
                switchFragment(homeFragment);
                break;
            case 2:
                switchFragment(myFragment);
                break;
        }
    }

    private void switchFragment(Fragment targetFragment) {
        // Selecting the visible fragment does nothing. Fragments are hidden and shown rather than
        // replaced, so each keeps its views and state once added, and a target not yet added is
        // added on first use. currentFragment must already be set whenever the target differs.
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .add(R.id.frameLayout, targetFragment)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(currentFragment)
                        .show(targetFragment)
                        .commit();
            }
            currentFragment = targetFragment;
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    @Override
    public void onEventReceived(Object event, String eventTag) {

    }

    @Override
    protected void onKeyboardShown() {
    }

    @Override
    protected void onKeyboardHidden() {
    }

    @OnClick({R.id.frameLayout, R.id.bottom_navigation_bar})
    public void onViewClicked(View view) {
        // Only clicks on the content frame are handled; clicks on the bar view also arrive here
        // but match no case.
        switch (view.getId()) {
            case R.id.frameLayout:
                UserManager.getInstance().handleContentClick();
                break;
        }
    }

    private void styleTabs(BottomNavigationBar bottomNavigationBar, int margin, int iconSize, int textSize) {
        // Finds the library's private mTabContainer field by name and restyles each child tab; if
        // no field has that name, nothing changes.
        Field[] declaredFields = bottomNavigationBar.getClass().getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            Field field = declaredFields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout fixedContainer = (LinearLayout) field.get(bottomNavigationBar);
                    for (int index = 0; index < fixedContainer.getChildCount(); index++) {
                        View fixedContainerChild = fixedContainer.getChildAt(index);
                        // Each tab container becomes full width and 56dp tall, with 12dp padding
                        // on both sides.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                dpToPx(56));
                        FrameLayout textLayout = fixedContainerChild.findViewById(R.id.fixed_bottom_navigation_container);
                        textLayout.setLayoutParams(params);
                        textLayout.setPadding(dpToPx(12), dpToPx(0), dpToPx(12), dpToPx(0));
                        TextView textView = fixedContainerChild.findViewById(R.id.fixed_bottom_navigation_title);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        textView.setIncludeFontPadding(false);
                        // The bottom padding lifts the label: with textSize 10 and margin 6 it is
                        // 20 - 10 - 3 = 7dp.
                        textView.setPadding(0, 0, 0, dpToPx(20 - textSize - margin / 2));
                        ImageView iconView = fixedContainerChild.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams iconLayoutParam = new FrameLayout.LayoutParams(dpToPx(iconSize), dpToPx(iconSize));
                        // Unlike the padding above, this margin is passed as raw pixels, so margin
                        // 6 leaves a 3px gap under the icon, which is anchored bottom-centre.
                        iconLayoutParam.setMargins(0, 0, 0, margin / 2);
                        iconLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        iconView.setLayoutParams(iconLayoutParam);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 7dp at density
        // 1.5 gives 10.5 + 0.5 = 11px.
        return (int) (dp * getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loginTime is set only on a first run, so later sessions write nothing here.
        if (loginTime != null) {
            saveLoginTime(loginTime);
        }
    }

    private void saveLoginTime(String loginTime) {
        SharedPreferences timeshare = MainActivity.this.getSharedPreferences("LastLoginTime", MODE_PRIVATE);
        SharedPreferences.Editor editor = timeshare.edit();
        editor.putString("LoginTime", loginTime);
        // apply writes asynchronously, so saving does not block the teardown.
        editor.apply();
    }
}
