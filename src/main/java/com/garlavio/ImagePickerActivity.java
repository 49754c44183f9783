/*
 * Runs without a layout. onCreate launches the camera or the gallery for a result, and
 * onActivityResult turns the reply into a Bitmap, passes it through fit and writes it under
 * cache/camera. It finishes whatever the outcome. showImagePickerOptions offers the two sources
 * through PickerOptionListener, and clearCache empties the same folder the results are written to.
 */
package com.garlavio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garlavio.application.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera app or picks one from the gallery (extra image_picker_option 0
 * or 1), cuts it to the aspect ratio and scales it down to the maximum size when the extras ask,
 * saves it as a JPEG in the app's cache and returns its file:// Uri as the extra "path".
 */
public class ImagePickerActivity extends CustomActivity {

    /**
     * Each request code pairs a startActivityForResult call with its branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        new AlertDialog.Builder(context).setTitle("Set profile image")
                .setItems(new String[]{"Take a picture", "Choose from gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in the items array: 0 is the camera, and any other
                        // index is the gallery.
                        if (which == 0) {
                            listener.onTakeCameraSelected();
                        } else {
                            listener.onChooseGallerySelected();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Deletes the images saved by earlier picks. */
    public static void clearCache(Context context) {
        // listFiles returns null when the folder does not exist yet, for example before the first
        // pick, hence the null check. The result of delete is ignored.
        File[] files = new File(context.getCacheDir(), "camera").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, for example after rotation, the picker was already launched. Returning
        // here avoids starting a second one, and the pending result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        try {
            // Any value other than 0 picks the gallery, including the default -1 when the extra is
            // absent.
            if (getIntent().getIntExtra("image_picker_option", -1) == 0) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            }
        } catch (ActivityNotFoundException e) {
            MyApp.showMassage(this, "No app found to pick an image");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bitmap stays null on cancel. In that case no result is set, so the caller gets the
        // default RESULT_CANCELED.
        Bitmap bitmap = null;
        try {
            if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
                // The capture intent carries no output Uri, so only the small bitmap in the "data"
                // extra comes back.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null) {
                File dir = new File(getCacheDir(), "camera");
                dir.mkdirs();
                // A millisecond timestamp names each file, so successive picks do not overwrite
                // each other.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                fit(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(file)));
            }
        } catch (Exception e) {
            MyApp.showMassage(this, "Could not read the image");
        }
        // Reached on success, on cancel and after a caught exception.
        finish();
    }

    /** The centre of the image at the locked aspect ratio, no larger than the maximum size. */
    private Bitmap fit(Bitmap bitmap) {
        Intent in = getIntent();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (in.getBooleanExtra("lock_aspect_ratio", false)) {
            // Integer math applies. A 1000x600 image with x=y=1 gives w=min(1000,600)=600 and
            // h=600, and the crop starts at (200, 0).
            int x = in.getIntExtra("aspect_ratio_x", 1), y = in.getIntExtra("aspect_ratio_Y", 1);
            w = Math.min(w, h * x / y);
            h = w * y / x;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        if (in.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // The scale is capped at 1, so images are only ever shrunk. A 600x600 image with max
            // 300x400 gives min(0.5, 0.667)=0.5, so the result is 300x300. When a max is absent it
            // defaults to the current size, which gives a ratio of 1.
            float scale = Math.min(1f, Math.min(in.getIntExtra("max_width", w) / (float) w, in.getIntExtra("max_height", h) / (float) h));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
        }
        return bitmap;
    }
}
