/*
 * Stand-in for the Glide image library (an AAR: its classes never reach the class path). Only the calls the tree
 * makes: with(ctx).load(res|url).into(view) and with(ctx).asBitmap().load(url).submit(), decoding through BitmapFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asBitmap() {
        return this;
    }

    public Request load(int resId) {
        return new Request(context, resId, null);
    }

    public Request load(String url) {
        return new Request(context, 0, url);
    }

    public static final class Request {
        private final Context context;
        private final int resId;
        private final String url;

        Request(Context context, int resId, String url) {
            this.context = context;
            this.resId = resId;
            this.url = url;
        }

        Bitmap decode() throws Exception {
            if (url == null) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
            if (!url.startsWith("http")) {
                return BitmapFactory.decodeFile(url);
            }
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        }

        public void into(final ImageView view) {
            if (url == null) {
                view.setImageResource(resId);
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    final Bitmap bitmap = decode();
                    if (bitmap != null) {
                        main.post(() -> view.setImageBitmap(bitmap));
                    }
                } catch (Exception ignored) {
                    // the view keeps what it shows
                }
            }).start();
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return decode();
                }
            });
            new Thread(task).start();
            return task;
        }
    }
}
