package com.example.hhskj.hhs.timolib;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hhskj.hhs.R;
import com.example.hhskj.hhs.application.App;

/**
 * Toast统一管理类
 */
public class ToastUtils {

    /**
     * Created lazily on the first getInstance call; every later call returns this same object.
     */
    private static ToastUtils instance = null;
    /**
     * Taken once from App.getInstance() in the constructor, and used for every Toast and inflated
     * view this class builds.
     */
    private Context context;
    /**
     * The Toast shared by the showCustom overload when isCancelPrior is false. It is created on
     * first use and kept for the life of this instance.
     */
    private Toast defaultToast;

    /**
     * Private, so instances come only from getInstance. App.getInstance() must already return a
     * usable context before the first call.
     */
    private ToastUtils() {
        this.context = App.getInstance();
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * @param message 显示消息
     * @return Toast with centered message
     */
    public Toast showToast(@NonNull String message) {
        // Defaults are a short duration, no icon and the normal background colour.
        return showToast(message, Toast.LENGTH_SHORT, null);
    }

    /**
     * @param message 显示消息
     * @return Toast with centered message
     */
    public Toast showToast(@NonNull String message, Drawable icon) {
        return showToast(message, Toast.LENGTH_SHORT, icon);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @return Toast with centered message
     */
    public Toast showToast(@NonNull String message, int duration) {
        return showToast(message, duration, null);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @param icon     图标
     * @return Toast with image icon inside spinner styled toast
     */
    public Toast showToast(@NonNull String message, int duration, Drawable icon) {
        // Every showToast overload ends here, with background AppPaths.normalColor. The overload
        // without isCancelPrior is used, so each call builds a new Toast.
        return showColored(message, icon, AppPaths.normalColor, duration);
    }

    /**
     * @param message 显示消息
     * @return Warning toast with image icon inside spinner styled toast
     */
    public Toast showWarning(@NonNull String message) {
        return showWarning(message, Toast.LENGTH_SHORT, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @return Warning toast with image icon inside spinner styled toast
     */
    public Toast showWarning(@NonNull String message, int duration) {
        return showWarning(message, duration, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @param withIcon 是否显示
     * @return Warning toast with image icon inside spinner styled toast
     */
    public Toast showWarning(
            @NonNull String message,
            int duration,
            boolean withIcon) {
        // When withIcon is false the icon is null, and showCustom then hides the icon view. The
        // warning drawable is loaded again on every call.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance().getDrawable(R.drawable.toast_warning) : null, AppPaths.warningColor,
                duration);
    }

    /**
     * @param message 显示消息
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showInfo(@NonNull String message) {
        return showInfo(message, Toast.LENGTH_SHORT, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showInfo(@NonNull String message, int duration) {
        return showInfo(message, duration, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @param withIcon 是否显示
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showInfo(
            @NonNull String message,
            int duration,
            boolean withIcon) {
        // Same pattern as showWarning, with the info drawable and AppPaths.infoColor.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance().getDrawable(R.drawable.toast_info) : null, AppPaths.infoColor,
                duration);
    }

    /**
     * @param message       显示消息
     * @param duration      显示时间
     * @param withIcon      是否显示图标
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showInfo(
            @NonNull String message,
            int duration,
            boolean withIcon,
            boolean isCancelPrior) {
        // isCancelPrior is passed through unchanged. With false, the shared defaultToast is
        // reused.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance().getDrawable(R.drawable.toast_info) : null, AppPaths.infoColor,
                duration, isCancelPrior);
    }

    /**
     * @param message 显示消息
     * @return Success toast with image icon inside spinner styled toast
     */
    public Toast showSuccess(@NonNull String message) {
        return showSuccess(message, Toast.LENGTH_SHORT, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @return Success toast with image icon inside spinner styled toast
     */
    public Toast showSuccess(@NonNull String message, int duration) {
        return showSuccess(message, duration, true);
    }

    /**
     * @param message  显示消息
     * @param duration 显示时间
     * @param withIcon 是否显示图标
     * @return Success toast with image icon inside spinner styled toast
     */
    public Toast showSuccess(
            @NonNull String message,
            int duration,
            boolean withIcon) {
        // Same pattern as showWarning, with the success drawable and AppPaths.successColor.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance()
                .getDrawable(R.drawable.toast_success) : null, AppPaths.successColor, duration
        );
    }

    /**
     * @param message       显示消息
     * @param duration      显示时间
     * @param withIcon      是否显示图标
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Success toast with image icon inside spinner styled toast
     */
    public Toast showSuccess(
            @NonNull String message,
            int duration,
            boolean withIcon,
            boolean isCancelPrior) {
        // isCancelPrior is passed through unchanged. With false, the shared defaultToast is
        // reused.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance()
                .getDrawable(R.drawable.toast_success) : null, AppPaths.successColor, duration, isCancelPrior
        );
    }

    /**
     * @param message 显示消息
     * @return Error toast with image icon inside spinner styled toast
     */
    public Toast showError(@NonNull String message) {
        return showError(message, Toast.LENGTH_SHORT, true);
    }

    /**
     * @param message       显示消息
     * @param duration      显示时间
     * @return Error toast with image icon inside spinner styled toast
     */
    public Toast showError(@NonNull String message, int duration) {
        return showError(message, duration, true);
    }

    /**
     * @param message       显示消息
     * @param duration      显示时间
     * @param withIcon      是否显示图标
     * @return Error toast with image icon inside spinner styled toast
     */
    public Toast showError(
            @NonNull String message,
            int duration,
            boolean withIcon) {
        // Same pattern as showWarning, with the error drawable and AppPaths.errorColor.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance()
                .getDrawable(R.drawable.toast_error) : null, AppPaths.errorColor, duration);
    }

    /**
     * @param message       显示消息
     * @param duration      显示时间
     * @param withIcon      是否显示图标
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Error toast with image icon inside spinner styled toast
     */
    public Toast showError(
            @NonNull String message,
            int duration,
            boolean withIcon,
            boolean isCancelPrior) {
        // isCancelPrior is passed through unchanged. With false, the shared defaultToast is
        // reused.
        return showColored(message, (withIcon) ? ResourceUtils.getInstance()
                .getDrawable(R.drawable.toast_error) : null, AppPaths.errorColor, duration, isCancelPrior);
    }

    /**
     * @param message 显示消息
     * @param color   自定义颜色
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(@NonNull String message, @ColorInt int color) {
        // No icon and a short duration. In every showColored overload the text colour is always
        // AppPaths.textColor.
        return showCustom(message, null, AppPaths.textColor, color, Toast.LENGTH_SHORT);
    }

    /**
     * @param message       显示消息
     * @param color         自定义颜色
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(@NonNull String message, @ColorInt int color, boolean isCancelPrior) {
        return showCustom(message, null, AppPaths.textColor, color, Toast.LENGTH_SHORT,isCancelPrior);
    }

    /**
     * @param message 显示消息
     * @param icon    图标
     * @param color   自定义颜色
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            Drawable icon,
            @ColorInt int color) {
        return showCustom(message, icon, AppPaths.textColor, color, Toast.LENGTH_SHORT);
    }

    /**
     * @param message       显示消息
     * @param icon          图标
     * @param color         自定义颜色
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            Drawable icon,
            @ColorInt int color, boolean isCancelPrior) {
        return showCustom(message, icon, AppPaths.textColor, color, Toast.LENGTH_SHORT, isCancelPrior);
    }

    /**
     * @param message       显示消息
     * @param color         自定义颜色
     * @param duration      显示时间
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            @ColorInt int color,
            int duration) {
        // Argument order matters here: this overload takes (message, color, duration), while
        // others take (message, icon, color, duration). Colour and duration are both int, so
        // swapping them still compiles.
        return showCustom(message, null, AppPaths.textColor, color, duration);
    }

    /**
     * @param message       显示消息
     * @param color         自定义颜色
     * @param duration      显示时间
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            @ColorInt int color,
            int duration, boolean isCancelPrior) {
        return showCustom(message, null, AppPaths.textColor, color, duration, isCancelPrior);
    }

    /**
     * @param message  显示消息
     * @param icon     图标
     * @param color    自定义颜色
     * @param duration 显示时间
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            Drawable icon,
            @ColorInt int color,
            int duration) {
        return showCustom(message, icon, AppPaths.textColor, color, duration);
    }

    /**
     * @param message       显示消息
     * @param icon          图标
     * @param color         自定义颜色
     * @param duration      显示时间
     * @param isCancelPrior 为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showColored(
            @NonNull String message,
            Drawable icon,
            @ColorInt int color,
            int duration, boolean isCancelPrior) {
        return showCustom(message, icon, AppPaths.textColor, color, duration, isCancelPrior);
    }

    /**
     * @param message         显示消息
     * @param icon            图标资源
     * @param textColor       文字颜色
     * @param backgroundColor 背景颜色
     * @param duration        显示时间
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showWithIcon(
            @NonNull String message,
            @DrawableRes int icon,
            @ColorInt int textColor,
            @ColorInt int backgroundColor, int duration) {

        // The resource id is resolved on every call, and an id that is not a drawable fails inside
        // ContextCompat.getDrawable.
        return showCustom(message, ResourceUtils.getInstance().getDrawable(icon), textColor, backgroundColor, duration);
    }

    /**
     * @param message         显示消息
     * @param icon            图标资源
     * @param textColor       文字颜色
     * @param backgroundColor 背景颜色
     * @param duration        显示时间
     * @param isCancelPrior   为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showWithIcon(
            @NonNull String message,
            @DrawableRes int icon, @ColorInt int textColor, @ColorInt int backgroundColor,
            int duration, boolean isCancelPrior) {

        return showCustom(message, ResourceUtils.getInstance().getDrawable(icon), textColor, backgroundColor, duration, isCancelPrior);
    }

    /**
     * @param message         显示消息
     * @param icon            图标
     * @param textColor       文字颜色
     * @param backgroundColor 背景颜色
     * @param duration        显示时间
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showCustom(
            @NonNull String message,
            Drawable icon,
            @ColorInt int textColor,
            @ColorInt int backgroundColor, int duration) {

        // A new Toast and a new view are built on every call, so toasts from this overload never
        // replace one another.
        Toast myToast = new Toast(context);
        // The view is inflated against a throwaway LinearLayout with attachToRoot false. The root
        // layout params from the XML are read, but the view stays unattached until setView.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, new LinearLayout(context), false);
        ImageView toastIcon = view.findViewById(R.id.xtoast_icon);
        TextView toastTextView = view.findViewById(R.id.xtoast_text);

        // SRC_IN keeps the frame's shape and alpha and replaces its colour with backgroundColor.
        Drawable drawableFrame = ResourceUtils.getInstance().getDrawable(R.drawable.toast_frame);
        drawableFrame.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
        ResourceUtils.getInstance().setBackground(view, drawableFrame);

        // A null icon sets the icon view to GONE, so no empty space sits beside the text.
        // Otherwise the icon becomes the view's background, not its image.
        if (icon == null)
            toastIcon.setVisibility(View.GONE);
        else
            ResourceUtils.getInstance().setBackground(toastIcon, icon);

        toastTextView.setTextColor(textColor);
        toastTextView.setText(message);
        toastTextView.setTypeface(Typeface.SANS_SERIF);

        // All view setup is finished before setView and show.
        myToast.setView(view);
        myToast.setDuration(duration);
        myToast.show();
        return myToast;
    }

    /**
     * @param message         显示消息
     * @param icon            图标
     * @param textColor       文字颜色
     * @param backgroundColor 背景颜色
     * @param duration        显示时间
     * @param isCancelPrior   为true时新建Toast，否则复用同一个Toast
     * @return Information toast with image icon inside spinner styled toast
     */
    public Toast showCustom(
            @NonNull String message,
            Drawable icon,
            @ColorInt int textColor,
            @ColorInt int backgroundColor, int duration, boolean isCancelPrior) {
        // Both branches inflate a fresh view. Only the Toast object that carries it differs.
        Toast mToast;
        // With true, a new Toast is built exactly as in the five-argument showCustom.
        if (isCancelPrior) {
            mToast = new Toast(context);
            View view = LayoutInflater.from(context).inflate(R.layout.toast_view, new LinearLayout(context), false);
            ImageView toastIcon = view.findViewById(R.id.xtoast_icon);
            TextView toastTextView = view.findViewById(R.id.xtoast_text);

            Drawable drawableFrame = ResourceUtils.getInstance().getDrawable(R.drawable.toast_frame);
            drawableFrame.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            ResourceUtils.getInstance().setBackground(view, drawableFrame);

            if (icon == null)
                toastIcon.setVisibility(View.GONE);
            else
                ResourceUtils.getInstance().setBackground(toastIcon, icon);

            toastTextView.setTextColor(textColor);
            toastTextView.setText(message);
            toastTextView.setTypeface(Typeface.SANS_SERIF);

            mToast.setView(view);
            mToast.setDuration(duration);
            mToast.show();
        } else {
            // Created once on the first call with isCancelPrior false, then shared by all later
            // such calls.
            if (defaultToast == null) {
                defaultToast = new Toast(context);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.toast_view, new LinearLayout(context), false);
            ImageView toastIcon = view.findViewById(R.id.xtoast_icon);
            TextView toastTextView = view.findViewById(R.id.xtoast_text);

            Drawable drawableFrame = ResourceUtils.getInstance().getDrawable(R.drawable.toast_frame);
            drawableFrame.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
            ResourceUtils.getInstance().setBackground(view, drawableFrame);

            if (icon == null)
                toastIcon.setVisibility(View.GONE);
            else
                ResourceUtils.getInstance().setBackground(toastIcon, icon);

            toastTextView.setTextColor(textColor);
            toastTextView.setText(message);
            toastTextView.setTypeface(Typeface.SANS_SERIF);

            // The shared Toast receives the newly built view and is shown again with the new
            // duration.
            defaultToast.setView(view);
            defaultToast.setDuration(duration);
            defaultToast.show();
            // Every caller on this path gets the same Toast instance, so cancelling it affects
            // whatever message it currently holds.
            mToast = defaultToast;
        }
        return mToast;
    }
}
