/*
 * Decodes an image file into a Bitmap off the UI thread and passes the result to a BitmapListener,
 * with doInBackground delegating to loadBitmap and onPostExecute to onBitmapLoaded.
 */
package de.selvodex.dsbmobile.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/*
 * Ermöglicht das asynchrone einlesen von einem Bild im Hintergrund
 */

public class BitmapLoadTask extends AsyncTask<Void, Integer, Bitmap> {

    private final File file;
    private final BitmapListener listener;

    public BitmapLoadTask(File file, BitmapListener listener) {
        this.file = file;
        this.listener = listener;
    }

    /*
     * Bildvorschau wird geladen
     */
    protected Bitmap loadBitmap(Void... params) {
        // A missing file yields null, and so does a file BitmapFactory cannot decode, so the
        // listener has to accept null.
        if(file.exists())
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        else
            return null;
    }

    /*
     * Ergebnis wird zurückgegeben
     */
    protected void onBitmapLoaded(Bitmap result) {
        super.onPostExecute(result);
        // Reached from onPostExecute, so the listener runs on the UI thread.
        listener.onLoaded(result);
    }

    //### OVERRIDE-Methoden ############

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBitmapLoaded(result);
    }
}
