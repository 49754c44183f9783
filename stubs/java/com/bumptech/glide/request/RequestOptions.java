package com.bumptech.glide.request;

import android.widget.ImageView;

/**
 * Stand-in for Glide's RequestOptions: the placeholder and error images of a load, and fitCenter,
 * which makes the ImageView scale the image to fit inside it.
 */
public class RequestOptions {
    private int placeholderId;
    private int errorId;
    private ImageView.ScaleType scaleType;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Takes over the options that the other one sets. */
    public RequestOptions apply(RequestOptions other) {
        if (other.placeholderId != 0) {
            placeholderId = other.placeholderId;
        }
        if (other.errorId != 0) {
            errorId = other.errorId;
        }
        if (other.scaleType != null) {
            scaleType = other.scaleType;
        }
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
