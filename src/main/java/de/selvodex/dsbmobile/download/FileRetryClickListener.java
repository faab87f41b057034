package de.selvodex.dsbmobile.download;

import android.view.View;

class FileRetryClickListener implements View.OnClickListener {

    final FileRetryDownloadListener listener;

    FileRetryClickListener(FileRetryDownloadListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Restarts the archive download with the original url and target file, so it is unpacked.
        listener.fragment.downloadHtml(listener.url, listener.file);
    }
}
