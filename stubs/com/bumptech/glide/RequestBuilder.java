// Stands in for the image library's request (com.bumptech.glide.RequestBuilder): sets the loaded drawable on the
// view, else the error drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RequestBuilder<T> {
    private final Context context;
    private final Drawable drawable;
    private int errorId;
    private int placeholderId;
    private boolean centerCrop;

    RequestBuilder(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
    }

    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> error(int resId) {
        errorId = resId;
        return this;
    }

    public RequestBuilder<T> placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    /**
     * Runs at once; Glide shows the placeholder while loading in the background, and its
     * centerCrop crops the bitmap instead of setting the scale type.
     */
    public void into(ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else if (errorId != 0) {
            view.setImageResource(errorId);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
    }

    /** The loaded image as a bitmap, at once (null when nothing loaded). */
    public java.util.concurrent.Future<android.graphics.Bitmap> submit() {
        android.graphics.Bitmap bitmap = drawable instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap() : null;
        return java.util.concurrent.CompletableFuture.completedFuture(bitmap);
    }
}
