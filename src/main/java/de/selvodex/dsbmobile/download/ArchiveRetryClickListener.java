/*
 * Starts the same archive download again when the error dialog's retry button is clicked, taking
 * fragment, url and file from the listener that failed.
 */
package de.selvodex.dsbmobile.download;

import android.view.View;

class ArchiveRetryClickListener implements View.OnClickListener {

    final ArchiveDownloadListener listener;

    ArchiveRetryClickListener(ArchiveDownloadListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Restarts the archive download with the original url and target file, so it is unpacked.
        listener.fragment.downloadArchive(listener.url, listener.file);
    }
}
