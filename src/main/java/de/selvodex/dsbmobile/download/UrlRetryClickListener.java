/*
 * Retry action of the download error dialog: starts the fragment's download again with the URL and
 * file the failed listener held.
 */
package de.selvodex.dsbmobile.download;

import android.view.View;

class UrlRetryClickListener implements View.OnClickListener {

    final UrlDownloadListener listener;

    UrlRetryClickListener(UrlDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.downloadFile(listener.url, listener.file);
    }
}
