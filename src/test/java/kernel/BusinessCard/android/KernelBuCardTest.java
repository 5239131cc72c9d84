/*
 * Two checks on the business-card UI: KernelBuCardMainActivity's content root has a plain
 * FrameLayout as its first child, and MyProgressBar turns a progress value into a percent label in
 * its text field, for example 42 -> "42%".
 */
package kernel.BusinessCard.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KernelBuCardTest {

	@Test
	public void mainActivityShowsRecogIdCardLayout() {
		KernelBuCardMainActivity activity = Robolectric.setupActivity(KernelBuCardMainActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertNotNull(content);
		assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
	}

	@Test
	public void progressBarShowsPercentOfItsProgress() {
		MyProgressBar bar = new MyProgressBar(RuntimeEnvironment.getApplication());
		bar.setProgress(42);
		assertEquals("42%", bar.text);
	}
}
