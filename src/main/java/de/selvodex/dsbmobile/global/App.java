/*
 * Application subclass that builds the app-wide singletons in onCreate and hands them out through
 * static getters, which return null until onCreate has run. It installs a handler so that any
 * uncaught exception ends in handleCrash, which saves the stack trace to a file and kills the
 * process.
 */
package de.selvodex.dsbmobile.global;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class App extends Application {

    public static ContentItem defaultModel = null;
    public static int resumedActivities = 0;

    private final static ApiClient apiClient = new ApiClient();


    private static Context appContext;

    private static AppSettings settings;
    private static UserManager userManager;
    private static DownloadManager downloadManager;

    private static ArrayList cachedItems;
    private static ContentItem currentModel;

    public static ApiClient getApiClient() {
        return apiClient;
    }
    /**
     * Writes the stack trace to FileUtils.errorFile and to the log, then ends the process; a
     * failed file write is only logged, and the process is still killed.
     */
    void handleCrash(Throwable ex) {

        Writer wr = new StringWriter();
        PrintWriter pw = new PrintWriter(wr);

        ex.printStackTrace(pw);
        try {
            FileUtils.writeText(FileUtils.errorFile, wr.toString());
        } catch (IOException e) {
            Log.e("App", "Error File not writeable");
        }
        Log.e("App", wr.toString());

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(1);
    }
    public static void setCachedItems(ArrayList items) {
        App.cachedItems = items;
    }
    public static AppSettings getSettings() {
        return settings;
    }
    public static ContentItem getCurrentModel() {
        return currentModel;
    }
    public static UserManager getUserManager() {
        return userManager;
    }
    public static ArrayList getCachedItems() {
        return cachedItems;
    }
    public static Context getAppContext() {
        return appContext;
    }
    public static DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public static void setCurrentModel(ContentItem currentModel) {
        App.currentModel = currentModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed first so that an exception in the setup below also reaches handleCrash.
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(this));

        // Must be set before the managers are built, since UserManager and AppSettings.load read
        // files through getAppContext.
        appContext = getApplicationContext();

        downloadManager = new DownloadManager();
        userManager = new UserManager();
        settings = AppSettings.load();

    }

}
