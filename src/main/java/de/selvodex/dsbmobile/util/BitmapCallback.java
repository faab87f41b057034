/*
 * Receives the result of an asynchronous bitmap load on the main thread.
 */
package de.selvodex.dsbmobile.util;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
