// Stands in for the image library's request manager (com.bumptech.glide.RequestManager): starts a request from a
// local file path, a bitmap or a drawable resource.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A local file path (a remote URL gives no image). */
    public RequestBuilder<Drawable> load(String path) {
        // Glide also fetches URLs and content URIs in the background; here a file path is decoded
        // at once.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return new RequestBuilder<>(context, bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
    }

    public RequestBuilder<Drawable> load(Bitmap bitmap) {
        return new RequestBuilder<>(context, bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
    }

    /** A drawable resource; 0 or an unknown id gives no image. */
    public RequestBuilder<Drawable> load(Integer resId) {
        Drawable drawable = null;
        try {
            drawable = resId == null || resId == 0 ? null : context.getDrawable(resId);
        } catch (Exception ignored) {
        }
        return new RequestBuilder<>(context, drawable);
    }

    /** Requests as a bitmap (ImageCache's fallback decode); the same request here. */
    public RequestManager asBitmap() {
        // Glide's asBitmap gives a RequestBuilder<Bitmap> instead.
        return this;
    }
}
