/*
 * Runnable posted to the main looper that passes a decoded bitmap, which may be null, to the
 * callback of the thread that loaded it.
 */
package de.selvodex.dsbmobile.util;

import android.graphics.Bitmap;

class BitmapDelivery implements Runnable {

    final BitmapLoadThread loader;
    final Bitmap bitmap;

    BitmapDelivery(BitmapLoadThread loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.callback.onBitmapLoaded(bitmap);
    }
}
