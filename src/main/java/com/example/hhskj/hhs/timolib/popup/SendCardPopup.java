/*
 * Full-width popup window, as tall as its content, built from the send-card layout. The
 * constructor inflates the layout before configuring the window, because setupWindow installs
 * contentView and attaches a touch listener to it. A touch released anywhere on the content closes
 * the popup.
 */
package com.example.hhskj.hhs.timolib.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.hhskj.hhs.R;

public class SendCardPopup extends PopupWindow {

    private View contentView;

    public SendCardPopup(Context context) {
        super(context);
        inflateContent(context);
        setupWindow();
    }

    private void inflateContent(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_send_card, new LinearLayout(context), false);

    }

    @SuppressLint("InlinedApi")
    private void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the window take input, such as the back key, while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // A fully transparent background, so the window has a drawable without any visible fill.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int contentTop = contentView.findViewById(R.id.popup_send_card_root).getTop();//弹窗内容顶部位置
                int y = (int) event.getY();//点击时高度位置
                // The popup is dismissed on ACTION_UP only, whether the release point is above the
                // content root's top or not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < contentTop) {//点击位置在弹窗内容上方
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
