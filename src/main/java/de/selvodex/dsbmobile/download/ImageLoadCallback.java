package de.selvodex.dsbmobile.download;

import android.graphics.Bitmap;
import android.widget.ImageView;

import de.selvodex.dsbmobile.util.BitmapCallback;

/**
 * Applies the scaled bitmap from displayFile with the same view setup as the small-image path,
 * resetting zoom to 1.
 */
class ImageLoadCallback implements BitmapCallback {

    final ImageFragment fragment;

    ImageLoadCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.fragment.imageView.clearColorFilter();
        this.fragment.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.fragment.imageView.setImageBitmap(bitmap);
        this.fragment.imageView.setZoom(1.0f);
    }
}
