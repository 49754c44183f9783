package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in for Glide's RequestManager: holds the default options for the loads it starts.
 */
public class RequestManager {
    private final Context context;
    private RequestOptions defaults = new RequestOptions();

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestManager setDefaultRequestOptions(RequestOptions options) {
        defaults = options;
        return this;
    }

    public RequestManager applyDefaultRequestOptions(RequestOptions options) {
        defaults = new RequestOptions().apply(defaults).apply(options);
        return this;
    }

    /**
     * Only String models load here, while Glide's load also takes Uri, File, resource ids and
     * more.
     */
    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model, defaults);
    }
}
