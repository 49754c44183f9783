package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide (its jar needs androidx fragment and lifecycle, which are not served here):
 * with(context) gives a RequestManager that loads images into ImageViews.
 */
public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
