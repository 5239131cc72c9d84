/*
 * Checks MainActivity's shell under Robolectric. It covers which bottom-bar fragment is visible,
 * how the social and my tabs switch panels on login and logout, the toasts shown at start, and the
 * update prompt that leads either to AppUpdateService or to the unknown-sources settings. Helpers
 * start the activity and idle the main looper, select a tab, and find the single visible fragment.
 * logIn stores a user built by TestBackend.user directly in UserManager, with no login request.
 * Each test resets shared statics first and settles pending work last.
 */
package com.example.hhskj.hhs;

import static com.example.hhskj.hhs.TestBackend.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.hhskj.hhs.activity.LoginActivity;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.fragment.FragmentHome;
import com.example.hhskj.hhs.fragment.FragmentMy;
import com.example.hhskj.hhs.fragment.FragmentSocial;
import com.example.hhskj.hhs.service.AppUpdateService;
import com.example.hhskj.hhs.timolib.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** MainActivity's tabs, its start toasts and version check, and the logged-out/in tab panels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the one fragment that is added and not hidden, failing the test if a second one is
     * found; null when none is.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertTrue("one tab at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Idling after selectTab lets the fragment switch run before shown inspects the fragment
     * manager.
     */
    private static Fragment select(MainActivity main, int tab) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }


    private static void logIn() {
        UserManager.getInstance().saveUser(TestBackend.user("s1", "13800000000"));
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.resetStatics();
    }

    @After
    public void tearDown() throws Exception {
        TestBackend.settle();
    }

    @Test
    public void opensOnRecognitionAndEachTabShowsItsFragment() {
        MainActivity main = start();
        // Position 1, the home tab, is selected when the activity opens.
        assertEquals(1, ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
        assertTrue(shown(main) instanceof FragmentHome);
        assertTrue(select(main, 0) instanceof FragmentSocial);
        assertTrue(select(main, 2) instanceof FragmentMy);
        assertTrue(select(main, 1) instanceof FragmentHome);
    }

    @Test
    public void recreatedActivityShowsOneTabAndItsBarStillSwitches() {
        // recreate destroys and rebuilds the activity; afterwards exactly one fragment may be
        // visible and the bar must still switch tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FragmentHome);
        assertTrue(select(main, 2) instanceof FragmentMy);
    }

    @Test
    public void loggedInUserGetsTheTabsToo() {
        logIn();
        MainActivity main = start();
        assertTrue(shown(main) instanceof FragmentHome);
        View social = select(main, 0).getView();
        assertEquals(View.GONE, social.findViewById(R.id.fragment_soical_in_login).getVisibility());
        assertEquals(View.VISIBLE, social.findViewById(R.id.fragment_soical_in_shibei).getVisibility());
        View my = select(main, 2).getView();
        assertEquals(View.VISIBLE, my.findViewById(R.id.fragment_my_logined).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.fragment_my_not_login).getVisibility());
    }

    @Test
    public void logoutNoticeTurnsBothTabsBackToTheirLoggedOutPanels() {
        logIn();
        MainActivity main = start();
        View social = select(main, 0).getView();
        View my = select(main, 2).getView();
        // Logout runs on views that already exist, with no tab reselected, so both fragments must
        // update panels they showed before.
        UserManager.getInstance().logout(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.fragment_my_not_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.fragment_my_logined).getVisibility());
        assertEquals(View.VISIBLE, social.findViewById(R.id.fragment_soical_in_login).getVisibility());
    }

    @Test
    public void firstRunShowsTheNetworkToastAndLaterRunsOnlyTheVersionToast() {
        start();
        List<String> first = toasts();
        // Either network toast is accepted; the version toast must come last.
        assertTrue(first.toString(), first.contains("连接网络成功") || first.contains("请连接网络"));
        assertEquals("当前是最新的版本", first.get(first.size() - 1));
        // Clearing the shown toasts between starts leaves the second start's list with only its
        // own toast.
        shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
        start();
        assertEquals(List.of("当前是最新的版本"), toasts());
    }

    @Test
    public void olderInstalledVersionAsksToUpdateAndConfirmStartsTheDownload() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Lowering the installed versionCode to 5 is what makes the start-up check show the update
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 5;
        MainActivity main = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("有新的版本，是否进行更新", shadowOf(dialog).getMessage().toString());

        // With storage granted and install requests allowed, the positive button goes straight to
        // starting AppUpdateService, with an apk address built on ApiUrls.BASE_URL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(ApiUrls.BASE_URL + "/app/downloads/app-1.0.6.apk", download.getStringExtra("apkUrl"));
        // BASE_URL must point at the loopback address, so the update check reaches the local
        // server.
        assertTrue(ApiUrls.BASE_URL.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void returningFromTheInstallSettingsWithoutTheRightOpensThemNoMore() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = 5;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Install requests are refused here, so the positive button must open the unknown-sources
        // settings instead of downloading.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = start();
        // Drops intents queued during start, so the next one read is the settings intent.
        shadowOf(main).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Coming back cancelled must not reopen the settings; the null read shows nothing new was
        // started.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedOutSocialTabShowsTheLoginPanelWhoseButtonOpensLogin() {
        MainActivity main = start();
        View social = select(main, 0).getView();
        assertEquals(View.VISIBLE, social.findViewById(R.id.fragment_soical_in_login).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.fragment_soical_in_shibei).getVisibility());
        assertEquals(View.GONE, social.findViewById(R.id.fragment_soical_in_tonxunlu).getVisibility());
        // Logged out, the social tab shows only its login panel, and that panel's button must open
        // LoginActivity.
        social.findViewById(R.id.fragment_social_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
