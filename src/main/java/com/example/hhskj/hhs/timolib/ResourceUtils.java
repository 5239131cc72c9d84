/*
 * Lazily created single instance that looks up drawables, colors and color state lists through the
 * application object from App.getInstance(), and sets view backgrounds across API levels. Each
 * getter has a plain form that goes through ContextCompat with the application context, and a form
 * that passes an explicit, possibly null, Theme to ResourcesCompat.
 */
package com.example.hhskj.hhs.timolib;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import com.example.hhskj.hhs.application.App;

public class ResourceUtils {
    private static ResourceUtils instance = null;

    private ResourceUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor leaves this as the only way to get one.
     */
    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    /**
     * 设置背景
     */
    public void setBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public Drawable getDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(App.getInstance(), resId);
    }

    public Drawable getDrawable(@DrawableRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(App.getInstance().getResources(), resId, theme);
    }

    public int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(App.getInstance(), resId);
    }

    public int getColor(@ColorRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(App.getInstance().getResources(), resId, theme);
    }

    public ColorStateList getColorStateList(@ColorRes int resId) {
        return ContextCompat.getColorStateList(App.getInstance(), resId);
    }

    public ColorStateList getColorStateList(@ColorRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColorStateList(App.getInstance().getResources(), resId, theme);
    }
}
