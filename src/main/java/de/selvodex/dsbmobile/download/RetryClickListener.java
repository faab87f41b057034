package de.selvodex.dsbmobile.download;

import android.view.View;

/**
 * Repeats the failed download with the same url and target file, through a new
 * ImageDownloadCallback.
 */
class RetryClickListener implements View.OnClickListener {

    final ImageDownloadCallback callback;

    RetryClickListener(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // start download again
        this.callback.fragment.downloadFile(this.callback.url, this.callback.file);
    }
}
