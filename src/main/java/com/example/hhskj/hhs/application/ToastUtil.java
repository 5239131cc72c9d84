/*
 * Shows short, long or chosen-length toasts through one shared Toast, built from a static context
 * that App sets at startup. The first call creates the Toast. Each later call replaces its text
 * and duration and shows it again, so quick successive messages update one toast instead of lining
 * up many.
 */
package com.example.hhskj.hhs.application;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    
    /**
     * Has to be set before the first show call, because that call creates the Toast from it.
     */
    public static Context context = null;
    
    /**
     * Created on the first call and reused for every later message.
     */
    private static Toast toast = null;

    /**   
     * 显示一个短的Toast
     * 
     * @param msg 要显示的内容   
     */  
    public static void showShort(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            // The duration is set again because the reused toast may still hold the other length
            // from its last call.
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
    
    /**   
     * 显示一个短的Toast
     * 
     * @param msg 要显示的内容   
     */  
    public static void showShort(int msg) {
        // The int overloads take a string resource id, which Toast resolves through the context.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**   
     * 显示一个长的Toast  
     *   
     * @param msg 要显示的内容   
     */  
    public static void showLong(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
    
    /**   
     * 显示一个长的Toast  
     *   
     * @param msg 要显示的内容   
     */  
    public static void showLong(int msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**   
     * 显示一个自定义的Toast 
     * 
     * @param msg 要显示的内容  
     * @param len 显示的时长，Toast.LENGTH_SHORT或Toast.LENGTH_LONG
     */  
    public static void showToast(CharSequence msg, int len){  
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        } else {
            toast.setText(msg);
            toast.setDuration(len);
        }
        toast.show();
    }
    
    /**   
     * 显示一个自定义的Toast   
     *   
     * @param msg 要显示的内容 
     * @param len 显示的时长，Toast.LENGTH_SHORT或Toast.LENGTH_LONG   
     */  
    public static void showToast(int msg, int len){  
        if (toast == null) {
            toast = Toast.makeText(context, msg, len);
        } else {
            toast.setText(msg);
            toast.setDuration(len);
        }
        toast.show();
    }  
}
