/*
 * Carries a download's callbacks back to a WebFragment, and each callback first checks isAdded so
 * late events touch no detached views. Progress goes to the fragment's bar, a finished file goes
 * to extractArchive, and an error shows a retry dialog. The retry listener keeps this object so it
 * can reuse url and file.
 */
package de.selvodex.dsbmobile.download;

import android.util.Log;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.callback.ResultCallback;

import java.io.File;

/**
 * Receives download events for an archive. The download fills the first half of the progress bar,
 * and the file is then handed on for extraction.
 */
class ArchiveDownloadListener implements ResultCallback {

    /**
     * url and file are kept only so that a retry can start the same download into the same place.
     */
    final WebFragment fragment;
    final File file;
    final String url;

    ArchiveDownloadListener(WebFragment fragment, File file, String url) {
        this.fragment = fragment;
        this.file = file;
        this.url = url;
    }


    @Override
    public void onProgress(int progress) {
        if(fragment.isAdded()) {
            // Example: 60 percent downloaded shows 30 on the bar. Extraction then continues from
            // 50.
            fragment.progressBar.setProgress(Math.round(progress * 0.5F));
        }
    }

    @Override
    public void onFile(File zip) {
        if(fragment.isAdded())
            fragment.extractArchive(zip);
    }

    @Override
    public void onError(String response) {
        if(fragment.isAdded()) {
            // A text response counts as a failure. The partial file is removed, the bar is reset,
            // and the user may retry into the same file.
            if(file.exists())
                Log.w(fragment.tag, "File " + (file.delete() ? "deleted" : "not deleted"));

            fragment.progressBar.setProgress(0);
            // The first button retries through ArchiveRetryClickListener; the second has no
            // listener and only closes the dialog.
            fragment.getHostActivity().showDialog(fragment.getContext().getString(R.string.text7), response + fragment.getContext().getString(R.string.error_text22), fragment.getContext().getString(R.string.text9), new ArchiveRetryClickListener(this),
                    fragment.getContext().getString(R.string.text10), null);
        }
    }
}
