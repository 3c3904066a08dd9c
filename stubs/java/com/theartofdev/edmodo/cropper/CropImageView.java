// Stand-in for android-image-cropper's CropImageView: shows the image; its crop window is the whole image, so the cropped bitmap is the loaded image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {

        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    private static final int MAX_SIDE = 2048;

    private final ImageView imageView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnCropImageCompleteListener listener;
    private Uri imageUri;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        bitmap = null;
        imageView.setImageDrawable(null);
        new Thread(() -> {
            // The image is not turned to its EXIF orientation here, unlike the library, which
            // rotates it on load.
            Bitmap decoded = decode(uri);
            mainHandler.post(() -> {
                if (uri.equals(imageUri)) {
                    bitmap = decoded;
                    imageView.setImageBitmap(decoded);
                }
            });
        }).start();
    }

    // Nothing is delivered until the image has loaded.
    public void getCroppedImageAsync() {
        if (bitmap == null) return;
        Bitmap cropped = bitmap;
        Uri original = imageUri;
        mainHandler.post(() -> {
            if (listener != null) listener.onCropImageComplete(this, new CropResult(cropped, original));
        });
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            // A stream that cannot be opened or read leaves the view empty and reports no error,
            // unlike the library, which passes the error to its set-image-complete listener.
            return null;
        }
    }
}
