// Stands in for the image library's entry (com.bumptech.glide.Glide; an AAR, not on the class path): a request for one
// view, loaded at once on the calling thread.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    /**
     * A new manager on every call with no lifecycle tracking, where Glide reuses one per
     * application or activity scope.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
