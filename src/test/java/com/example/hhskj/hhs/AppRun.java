/*
 * Starts the app from its launcher intent, pages through the welcome guide, skips to the main
 * screen and shows each bottom tab, drawing every screen into a PNG under target/screenshots.
 * start turns an intent into a running activity by loading the class its component names, and shot
 * idles the main looper before drawing the decor view. Native graphics mode makes the drawing
 * produce real pixels. A second launch at the end checks that the welcome screen closes and
 * forwards to MainActivity once the guide was skipped.
 */
package com.example.hhskj.hhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as a person starts it, from its launcher entry, against the server of -Dhhs.server
 * (default http://127.0.0.1:8188): each screen it opens is saved as target/screenshots/*.png.
 * Run: mvn -q test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void startFromLauncherThroughWelcomeToEachTab() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = start(launch);
        shot(welcome, "1-welcome-page1");
        ((ViewPager) welcome.findViewById(R.id.in_viewpager)).setCurrentItem(3, false);
        shot(welcome, "2-welcome-page4");

        welcome.findViewById(R.id.btn_tiaoguo).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = start(next);
        shot(main, "3-main-recognise");
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        bar.selectTab(0);
        shot(main, "4-main-contacts");
        bar.selectTab(2);
        shot(main, "5-main-mine");

        // Skipping marked the first launch done, so the same launch intent now finishes at once
        // and forwards to MainActivity.
        Activity again = start(launch);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The cast is unchecked; a component that is not an Activity would fail only when the
        // controller is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void shot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // The bitmap has the decor's laid-out size, which must be non-zero for createBitmap to
        // succeed.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // mkdirs does nothing when the folder exists; files of the same name are overwritten on
        // each run.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
