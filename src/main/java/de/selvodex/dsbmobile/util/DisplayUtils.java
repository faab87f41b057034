/*
 * Static UI helpers for screen size in pixels, blocking window touches, fragment replacement, and
 * bitmap size and sampling. loadBitmapAsync starts a BitmapLoadThread, which calls back into
 * calculateSampleSize and then delivers the result on the main thread.
 */
package de.selvodex.dsbmobile.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class DisplayUtils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        return new Point(width, height);
    }

    // true lets the window receive touches again, false blocks all touch input
    public static void setTouchable(Activity activity, boolean touchable) {
        if (touchable) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment,
            int containerId, int enterAnim, int exitAnim, boolean isBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Resource ids are positive, so passing 0 for both means no custom animation.
        if (enterAnim > 0 || exitAnim > 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }

        if (isBackStack) {
            // Lets the back button undo this replace.
            transaction.addToBackStack(null);
        }

        // Replace current fragment
        transaction.replace(containerId, fragment);
        transaction.commit();
    }

    public static void loadBitmapAsync(File file, int reqWidth, int reqHeight, BitmapCallback callback) {
        // Starts a new thread on every call; the callback runs on the main thread.
        new BitmapLoadThread(file, reqWidth, reqHeight, callback).start();
    }

    public static int[] getImageSize(String absolutePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // A bounds-only decode allocates no pixels; for an unreadable file both sizes come back as
        // -1.
        BitmapFactory.decodeFile(absolutePath, options);

        return new int[] { options.outWidth, options.outHeight };
    }

    /**
     * Returns a power-of-two factor that keeps the decoded image at least the requested size.
     * Example: 4000x3000 with 1000x1000 requested halves to 2000x1500; since 2000 > 1000 and 1500
     * > 1000 the factor doubles to 2, then 2000 / 2 = 1000 is not > 1000, so 2 is returned. An
     * 800x600 image gives 1.
     */
    static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1; // if too small(!)

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
