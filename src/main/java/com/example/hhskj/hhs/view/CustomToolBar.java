/*
 * A TextView that puts a back-arrow character and two spaces before its XML text and centres it
 * vertically; clicks are left to the screen.
 */
package com.example.hhskj.hhs.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A screen's top bar: a back arrow before the title (android:text). Its screen handles the click.
 */
public class CustomToolBar extends AppCompatTextView {

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor has already applied android:text, so getText holds it here and the
        // prefix is added once per inflation.
        setText("‹  " + getText());
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
