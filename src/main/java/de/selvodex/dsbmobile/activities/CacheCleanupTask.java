/*
 * Posted by BaseActivity.onStop when no activity is resumed, it saves changed settings and passes
 * the content directory and collected items to FileUtils.deleteUnlisted.
 */
package de.selvodex.dsbmobile.activities;

import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

class CacheCleanupTask implements Runnable {
    final BaseActivity activity;

    CacheCleanupTask(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        // The delay gives BaseActivity.onStart time to clear the flag, and a clear flag skips
        // everything here.
        if (BaseActivity.backgrounded) {
            App.getSettings().saveIfChanged();
            ArrayList list = FileUtils.collectContentItems();

            FileUtils.deleteUnlisted(new File(FileUtils.contentDir), list);
        }
    }
}
