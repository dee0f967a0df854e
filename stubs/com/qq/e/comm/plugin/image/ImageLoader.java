/*
 * Stand-in for the ad plug-in core: the image loader (no network images here: the view is left as is) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();
    public static ImageLoader getInstance() { return INSTANCE; }
    public void load(String url, ImageView view) { }
}
