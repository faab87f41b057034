/*
 * Reports a download's progress, result and failure back to its WebFragment. Progress moves the
 * fragment's progress bar. A finished file is loaded into its web view by file URL. An error
 * deletes any existing target file, resets the bar and shows a dialog whose first action retries
 * the same URL into the same file. Every callback does nothing once the fragment is no longer
 * added.
 */
package de.selvodex.dsbmobile.download;

import android.util.Log;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.callback.ResultCallback;

import java.io.File;

class UrlDownloadListener implements ResultCallback {

    final WebFragment fragment;
    final File file;
    final String url;

    UrlDownloadListener(WebFragment fragment, File file, String url) {
        this.fragment = fragment;
        this.file = file;
        this.url = url;
    }

    @Override
    public void onProgress(int progress) {
        if(fragment.isAdded()) {
            fragment.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onFile(File file) {
        if(fragment.isAdded()) {

            // Loads the file passed in, not the field, and skips loading when the web view is
            // null.
            if(fragment.webView != null)
                fragment.webView.loadUrl("file:///" + file.getAbsolutePath());
        }
    }

    @Override
    public void onError(String response) {
        if(fragment.isAdded()) {

            if(this.file.exists())
                Log.w(fragment.tag, "File " + (file.delete() ? "deleted" : "not deleted"));

            fragment.progressBar.setProgress(0);
            fragment.getHostActivity().showDialog(fragment.getContext().getString(R.string.text7), response + fragment.getContext().getString(R.string.error_text22), fragment.getContext().getString(R.string.text9), new UrlRetryClickListener(this), fragment.getContext().getString(R.string.text10), null);
        }
    }
}
