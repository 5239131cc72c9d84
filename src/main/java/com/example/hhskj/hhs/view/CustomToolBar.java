package com.example.hhskj.hhs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A screen's top bar (its children come from the layout); the screens set its click listener.
 */
public class CustomToolBar extends LinearLayout {
    public CustomToolBar(Context context) {
        super(context);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
