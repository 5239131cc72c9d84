/*
 * A full-width, wrap-height PopupWindow inflated from popup_photo, whose three buttons all route
 * to one onClick, and that click passes the raw View on to the listener. Showing and dismissing
 * the window are left to the caller.
 */
package com.example.hhskj.hhs.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.hhskj.hhs.R;

/**
 * A bottom popup with take photo, pick photo and cancel; a tap on any of them goes to the listener.
 */
public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The listener tells the buttons apart by v.getId() (takePhotoBtn, pickPhotoBtn, cancelBtn);
     * nothing here closes the window on a tap.
     */
    public interface OnPhotoItemClickListener {
        void setOnItemClick(View v);
    }

    private OnPhotoItemClickListener listener;

    public PhotoPopupWindow(Activity activity) {
        super(activity);
        // Inflated with a null root, so the layout's root params are ignored and the size comes
        // from setWidth and setHeight below.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_photo, null);
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(this);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(this);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the window takes key input, including back.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A non-null transparent background is what lets a focusable PopupWindow be dismissed by
        // outside touches and back on older Android releases.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are dropped.
        if (listener != null) {
            listener.setOnItemClick(v);
        }
    }
}
