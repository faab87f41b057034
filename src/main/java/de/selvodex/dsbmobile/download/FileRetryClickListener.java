package de.selvodex.dsbmobile.download;

import android.view.View;

class FileRetryClickListener implements View.OnClickListener {

    final FileRetryDownloadListener listener;

    FileRetryClickListener(FileRetryDownloadListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Restarts the download with the original url and target file.
        listener.fragment.downloadFile(listener.url, listener.file);
    }
}
