/*
 * Carries the unzip callbacks of a downloaded archive back to its WebFragment. It fills the second
 * half of the progress bar. When extraction ends, it clears the fragment's extracting flag and
 * deletes the archive. On success it reads the start page's name from the .class file in the
 * extracted folder and loads that page into the web view as a file URL.
 */
package de.selvodex.dsbmobile.download;

import android.util.Log;

import de.selvodex.dsbmobile.network.ZipListener;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;

/**
 * Receives extraction events for a downloaded archive. Every callback does nothing once the
 * fragment is no longer active.
 */
class ArchiveExtractListener implements ZipListener {

    final WebFragment fragment;
    final File zipFile;

    ArchiveExtractListener(WebFragment fragment, File zipFile) {
        this.fragment = fragment;
        this.zipFile = zipFile;
    }


    @Override
    public void onProgress(int progress) {
        // Example: extraction at 40 percent shows 70 on the bar, and a finished extraction shows
        // 100.
        if(fragment.isAdded()) {
            // extraction fills the second half of the progress bar
            fragment.progressBar.setProgress(Math.round(progress * 0.5F) + 50);
        }
    }

    @Override
    public void onSuccess(File outputFolder) {
        if(fragment.isAdded()) {
            // While the fragment is active, the archive is deleted after extraction on success and
            // on error. The log only records whether the delete worked.
            Log.w(fragment.tag, "Zip: " + (zipFile.delete() ? "deleted" : "not deleted"));
            // extracting is cleared only while the fragment is added; a callback after detaching
            // leaves the flag as it was.
            fragment.extracting = false;
            String folderName = outputFolder.getAbsolutePath();
            // The slice runs from the last "/" (kept) to the last "_". For example,
            // "/data/x/plan_3" gives "/plan", so the class file is "/data/x/plan_3/plan.class". A
            // folder name with no "_" after its last "/" makes substring throw.
            String name = folderName.substring(folderName.lastIndexOf("/"), folderName.lastIndexOf("_"));
            // the .class file inside the extracted folder names the start page
            File classFile = new File(folderName, name + ".class");
            // The start file is looked up in the same folder as the .class file, under the name
            // that file contains.
            File index = new File(classFile.getParentFile(), FileUtils.readStartFileName(classFile));

            // Nothing is shown unless the named start file exists and the web view is still there.
            if(index.exists()) {
                if(fragment.webView != null) {
                    fragment.webView.loadUrl("file:///" + index.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        if(fragment.isAdded()) {
            Log.e(fragment.tag, error + (zipFile.delete() ? "Deleted" : "Not Deleted"));
            // On error the bar drops back to 0 rather than staying partly filled.
            fragment.progressBar.setProgress(0);
            fragment.extracting = false;
        }
    }
}
