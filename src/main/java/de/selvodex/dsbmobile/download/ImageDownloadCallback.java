package de.selvodex.dsbmobile.download;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.callback.ResultCallback;

import java.io.File;

/**
 * Handles download results for ImageFragment. It keeps the url and file so a retry repeats the
 * same request.
 */
class ImageDownloadCallback implements ResultCallback {

    final ImageFragment fragment;
    final String        url;
    final File          file;

    ImageDownloadCallback(ImageFragment fragment, String url, File file) {
        this.fragment = fragment;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onProgress(int progress) {
        // update progress bar
        if (this.fragment.isAdded()) {
            this.fragment.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onFile(File result) {
        if (this.fragment.isAdded()) {
            // Progress is reset before the file is decoded.
            this.fragment.progressBar.setProgress(0);
            // show bitmap
            this.fragment.displayFile(result);
        }
    }

    @Override
    public void onError(String text) {
        if (this.fragment.isAdded()) {
            // The message is the error text followed by a fixed resource string. The retry
            // listener is the only listener passed; the other is null.
            this.fragment.progressBar.setProgress(0);
            // show retry dialog
            this.fragment.getHostActivity().showDialog(
                this.fragment.getResources().getString(R.string.text7),
                text + this.fragment.getResources().getString(R.string.error_text22),
                this.fragment.getResources().getString(R.string.text9),
                new RetryClickListener(this),
                this.fragment.getResources().getString(R.string.text10),
                null
            );
        }
    }
}
