/*
 * Runs file downloads on a pool of three threads and keeps one task per target file. A second
 * request for a file in progress only adds its listener to the running task.
 */
package de.selvodex.dsbmobile.global;

import android.util.Log;

import de.selvodex.dsbmobile.model.callback.ResultCallback;
import de.selvodex.dsbmobile.network.FileDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private final static String tag = DownloadManager.class.getSimpleName();

    private final int maxThreads = 3;

    private final ArrayList tasks;
    private final ExecutorService executor;

    protected DownloadManager() {
        this.tasks = new ArrayList<>();
        executor = Executors.newFixedThreadPool(maxThreads);
    }

    /**
     * Matches by absolute path, ignoring case; returns null if no task is registered.
     */
    private FileDownloadTask findTask (String filePath) {
        for (Object o : tasks) {
            FileDownloadTask task = (FileDownloadTask) o;
            if (task.getFilePath().equalsIgnoreCase(filePath))
                return task;
        }
        return null;
    }

    public void removeTask (FileDownloadTask task) {
        Log.w("DownloadManager", tasks.remove(task) ? "Task Removed" : "Nothing to remove");
    }
    /**
     * Returns false only when the file already exists and no task is downloading it. Every other
     * case returns true, including an empty url, which starts nothing. An existing file with a
     * running task counts as still in progress, and the listener joins that task.
     */
    public boolean startDownload (String url, File file, ResultCallback listener) {
        if (!url.equalsIgnoreCase("")) {

            FileDownloadTask find = findTask(file.getAbsolutePath());
            if (file.exists()) {
                if (find == null)
                    return false;
                else
                    find.addListener(listener);
            }
            else if (find != null) {
                find.addListener(listener);
            }
            else {
                FileDownloadTask task = new FileDownloadTask(file, this);
                task.addListener(listener);
                tasks.add(task);
                task.executeOnExecutor(executor, url);
            }

        }

        return true;
    }

}
