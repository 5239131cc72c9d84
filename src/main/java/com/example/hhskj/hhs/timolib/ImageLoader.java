/*
 * Hands each request straight to Glide, which loads in the background, caches the result and sets
 * the picture on the view when it is ready.
 */
package com.example.hhskj.hhs.timolib;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Pictures by URL or from a file, through Glide 3.
 */
public class ImageLoader {
    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView view) {
        // Glide.with ties the request to the context's lifecycle. With an activity context, the
        // load stops when that activity is destroyed.
        Glide.with(context).load(url).into(view);
    }

    public void loadImageFile(Context context, File file, ImageView view) {
        Glide.with(context).load(file).into(view);
    }
}
