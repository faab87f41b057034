/*
 * Decodes an image file off the main thread in two passes and posts the bitmap back to the main
 * looper. The first decode reads only the bounds, so calculateSampleSize can choose a power-of-two
 * reduction; the second decodes pixels at that size. BitmapDelivery then calls the callback on the
 * UI thread, passing null if the file could not be decoded.
 */
package de.selvodex.dsbmobile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

final class BitmapLoadThread extends Thread {

    final File file;
    final int reqWidth;
    final int reqHeight;
    final BitmapCallback callback;

    BitmapLoadThread(File file, int reqWidth, int reqHeight, BitmapCallback callback) {
        this.file = file;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.callback = callback;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        options.inSampleSize = DisplayUtils.calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap loadedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        new Handler(Looper.getMainLooper()).post(new BitmapDelivery(this, loadedBitmap));
    }
}
