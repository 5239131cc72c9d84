/*
 * Tests the welcome guide shown at app start. On a first launch the pager has four pages with one
 * dot each, the register and login buttons show only on the last page, and the highlighted dot's
 * left margin equals the page index times the spacing between dots. A "login_status_changed" event
 * finishes the screen. Pressing skip clears the first-launch flag in UserManager and opens
 * MainActivity, so a WelcomeActivity started later finishes at once and forwards there.
 */
package com.example.hhskj.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.hhskj.hhs.activity.WelcomeActivity;
import com.example.hhskj.hhs.application.App;
import com.example.hhskj.hhs.timolib.EventBus;
import com.example.hhskj.hhs.timolib.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App start and the welcome guide (first launch vs later launches). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The application must be App, since the guide relies on what App sets up at start.
     */
    @Test
    public void firstLaunchShowsFourPagesWithDotsAndButtonsOnTheLastPageOnly() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isFinishing());
        ViewPager pager = welcome.findViewById(R.id.in_viewpager);
        LinearLayout dots = welcome.findViewById(R.id.in_ll);
        View register = welcome.findViewById(R.id.bt_register);
        View login = welcome.findViewById(R.id.login);
        View lightDot = welcome.findViewById(R.id.iv_light_dots);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertEquals(View.GONE, register.getVisibility());

        // Tapping the fourth dot moves the pager to index 3.
        dots.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals(View.VISIBLE, login.getVisibility());
        // If the dots are 20 px apart, page 3 puts the highlight at 60 px and page 1 at 20 px.
        int spacing = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        assertTrue(spacing > 0);
        assertEquals(3 * spacing, ((RelativeLayout.LayoutParams) lightDot.getLayoutParams()).leftMargin);

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, register.getVisibility());
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(spacing, ((RelativeLayout.LayoutParams) lightDot.getLayoutParams()).leftMargin);

        // The event is posted with a null sender; only its name decides that the screen closes.
        EventBus.getInstance().post(null, "login_status_changed");
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipMarksFirstLaunchDoneAndTheNextStartGoesStraightToMain() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // Each test starts with the first-launch flag set.
        assertTrue(UserManager.getInstance().isFirstLaunch());
        welcome.findViewById(R.id.btn_tiaoguo).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(UserManager.getInstance().isFirstLaunch());

        // The flag stays cleared, so this start finishes in setup and forwards straight away.
        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
