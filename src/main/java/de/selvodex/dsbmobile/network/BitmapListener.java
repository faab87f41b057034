package de.selvodex.dsbmobile.network;

import android.graphics.Bitmap;

/*
 * Schnittstelle mit <listener> kann überall implementiert werden, wo das Ergebnis des Tasks
 * abgewartet werden muss.
 */
public interface BitmapListener {

    /**
     * Called on the main thread. The result is null when the file is missing or cannot be decoded.
     */
    void onLoaded(Bitmap result);
}
