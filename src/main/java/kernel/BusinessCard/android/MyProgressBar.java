/*
 * A ProgressBar that writes its current value as a white percentage label centered over the bar.
 * setProgress refreshes the label text before passing the value on, and onDraw paints the label
 * after the bar itself. Each constructor creates the paint.
 */
package kernel.BusinessCard.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();

	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();

	}

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {

		setText(progress);

		super.setProgress(progress);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 畫自己要顯示的字上去

		Rect rect = new Rect();

		paint.getTextBounds(text, 0, text.length(), rect);

		// Subtracting the text bounds' center, not half the text width, centers the glyphs
		// themselves. Bounds are measured from the baseline origin, so centerY is negative and
		// pushes the baseline down.
		int x = (getWidth() / 2) - rect.centerX();

		int y = (getHeight() / 2) - rect.centerY();

		canvas.drawText(text, x, y, paint);

	}

	private void initPaint() {

		paint = new Paint();

		paint.setColor(Color.WHITE);

	}

	void setText(int progress) {

		// For example, 42 becomes "42%".
		text = String.valueOf(progress) + "%";

	}

	String text;

	Paint paint;

	public static final String progressBarTag = "MyProgressBar";
}
