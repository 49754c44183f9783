package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.garlavio.application.MyApp;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Glide's RequestBuilder: into() shows the placeholder, reads the image off the main
 * thread (http(s) URL, file path, file:// or content URI) and shows it, or the error image when it
 * cannot be read. The request is kept as the ImageView's tag, so only the latest load of a view
 * is shown.
 */
public class RequestBuilder {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "glide-stand-in");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final String model;
    private final RequestOptions options;

    RequestBuilder(Context context, String model, RequestOptions options) {
        this.context = context;
        this.model = model;
        this.options = options;
    }

    public void into(final ImageView view) {
        view.setTag(this);
        if (options.getScaleType() != null) {
            view.setScaleType(options.getScaleType());
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        } else {
            view.setImageDrawable(null);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            final Bitmap bitmap = read();
            main.post(() -> {
                if (view.getTag() != this) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (options.getErrorId() != 0) {
                    view.setImageResource(options.getErrorId());
                }
            });
        });
    }

    private Bitmap read() {
        if (model == null || model.isEmpty()) {
            return null;
        }
        try {
            InputStream in;
            Uri uri = Uri.parse(model);
            if (model.startsWith("http://") || model.startsWith("https://")) {
                // The app's server setting applies to images too: with it, no image is fetched
                // from the hosts the code names.
                HttpURLConnection connection = (HttpURLConnection) new URL(MyApp.serverUrl(model)).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                in = new FileInputStream(uri.getScheme() == null ? model : uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
