/*
 * Holds the user's app settings and persists the whole object to Settings.dsb in the app's files
 * directory with Java serialization. load restores it, or builds defaults when the file is
 * missing, unreadable or deserializes to null, deleting a bad file. Setters that change a value
 * set dirty, and saveIfChanged writes the file only then, so callers must call it after changing
 * settings. A per-install AppIdentifier lives apart in SharedPreferences and is created or
 * restored by the constructor and load.
 */
package de.selvodex.dsbmobile.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import de.selvodex.dsbmobile.model.enums.SortType;
import de.selvodex.dsbmobile.util.DeviceInfo;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class AppSettings implements Serializable {

    private static String tag = AppSettings.class.getSimpleName();

    /**
     * Copied into SharedPreferences by load when no AppIdentifier is stored there.
     */
    private String previousIdentifier;
    private String schoolName;
    /**
     * Set by the setters that change a value, and saveIfChanged writes only when it is set.
     * setToken, setLastUpdate, setDebugMode and setMandantId don't set it, so their values reach the
     * file only together with another change.
     */
    private boolean dirty = false;

    // The field names are stored in Settings.dsb. showTimetable holds the preview images setting,
    // compactView high resolution, rememberLogin the animations and offlineMode moving to back.
    private boolean autoLoginEnabled = true;
    private boolean notifications = true;
    private boolean showTimetable = true;
    private boolean compactView = true;
    private boolean rememberLogin = true;
    private boolean debugMode = false;
    private String token = null;
    private boolean offlineMode = false;
    private Date lastUpdate;
    /**
     * The school's MandantId from the last GetData answer; it opens encrypted XAP archives.
     */
    private String mandantId;


    /**
     * Raw list of SortedFolder entries, indexed by position through groupAt.
     */
    private ArrayList groups;
    /**
     * Starts at 1 and returns to 1 on reset.
     */
    private int startPage;



    /**
     * Ensures SharedPreferences holds an AppIdentifier, creating a random UUID only when none
     * exists, and starts with an empty groups list and start page 1. dirty is still false here, so
     * the saveIfChanged call writes nothing.
     */
    private AppSettings() {
        SharedPreferences sp = App.getAppContext()
                .getSharedPreferences(DeviceInfo.getPreferencesName(), Context.MODE_PRIVATE);
        if (!sp.contains("AppIdentifier")) {
            sp.edit().putString("AppIdentifier", UUID.randomUUID().toString()).apply();
        }

        this.groups = new ArrayList<>();
        this.startPage = 1;
        this.lastUpdate = new Date();

        saveIfChanged();
    }

    protected static AppSettings load () {

        // The same file name is used by saveIfChanged.
        File file = new File(App.getAppContext().getFilesDir(),"Settings.dsb");
        if (file.exists()) {
            try {
                byte[] content = FileUtils.readBytes(file);
                // Any exception here, including a ClassCastException from the cast below, falls to
                // the catch, which deletes the file and returns defaults.
                Object obj = org.apache.commons.lang3.SerializationUtils.deserialize(content);
                if (obj == null) {
                    if (!file.delete())
                        Log.w(tag, "Can't delete Settings File");

                    return new AppSettings();
                }
                else {
                    AppSettings settings = (AppSettings) obj;
                    SharedPreferences sp = App.getAppContext().getSharedPreferences(
                            DeviceInfo.getPreferencesName(), Context.MODE_PRIVATE);
                    // Only fills a missing AppIdentifier from the stored previousIdentifier; an
                    // existing one is kept.
                    if (!sp.contains("AppIdentifier"))
                        sp.edit().putString("AppIdentifier", settings.previousIdentifier).apply();
                    return settings;
                }
            }
            catch (Exception ex)
            {
                Log.e(tag, ex.toString());
                if (!file.delete())
                    Log.w(tag, "Can't delete Settings File");
                return new AppSettings();
            }
        }

        return new AppSettings();
    }

    /**
     * Returns the folder at pos, or appends a new one named folderName and sorted by date
     * descending when pos is past the end. It goes at the end, not at pos, so with two groups
     * groupAt(5, name) adds it at index 2. Appending does not set dirty.
     */
    public SortedFolder groupAt (int pos, String folderName) {

        if (pos >= groups.size()) {
            SortedFolder folder = new SortedFolder(folderName, SortType.Date_Descending);
            groups.add(folder);
            return folder;
        }
        else return (SortedFolder) groups.get(pos);
    }
    /**
     * Changes the sort type of a folder from groups and, like the other setters, marks the
     * settings dirty.
     */
    public void setSortType(SortedFolder folder, SortType sortType) {
        if (folder.getSortType() != sortType) {
            folder.setSortType(sortType);
            this.dirty = true;
        }
    }

    public void setStartPage(int startPage) {
        if (this.startPage != startPage) {
            this.startPage = startPage;
            this.dirty = true;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMandantId(String mandantId) {
        this.mandantId = mandantId;
    }

    public String getMandantId() {
        return mandantId;
    }

    public boolean isAutoLoginEnabled() {
        return autoLoginEnabled;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setMoveToBack(boolean offlineMode) {
        if (this.offlineMode != offlineMode) {
            this.offlineMode = offlineMode;
            this.dirty = true;
        }
    }
    /**
     * Read from SharedPreferences on each call; returns an empty string if no AppIdentifier is
     * stored.
     */
    public String getAppIdentifier () {

        SharedPreferences sp = App.getAppContext().getSharedPreferences(
                DeviceInfo.getPreferencesName(), Context.MODE_PRIVATE);
        Log.e(tag, "Old: " + previousIdentifier + " New: " + sp.getString("AppIdentifier", ""));
        return sp.getString("AppIdentifier", "");
    }
    public void setNotifications(boolean notifications) {
        if (this.notifications != notifications) {
            this.notifications = notifications;
            dirty = true;
        }
    }


    /**
     * Restores defaults for the token, which becomes an empty string, the display flags, groups,
     * start page and moving to back, and marks dirty; debugMode, lastUpdate, mandantId and
     * schoolName keep their values.
     */
    public void reset () {
        this.token = "";

        this.notifications = true;
        this.showTimetable = true;
        this.compactView = true;
        this.autoLoginEnabled = true;
        this.rememberLogin = true;
        this.groups = new ArrayList<>();

        this.startPage = 1;

        dirty = true;
        offlineMode = false;
    }
    public void setHighResolution(boolean compactView) {
        if (this.compactView != compactView) {
            this.compactView = compactView;
            dirty = true;
        }
    }

    public void setShowPreviews(boolean showTimetable) {
        if (this.showTimetable != showTimetable) {
            this.showTimetable = showTimetable;
            dirty = true;
        }
    }

    public boolean shouldMoveToBack() {
        return offlineMode;
    }
    public void setAnimationEnabled(boolean rememberLogin) {
        if (this.rememberLogin != rememberLogin) {
            this.rememberLogin = rememberLogin;
            dirty = true;
        }
    }

    public boolean isHighResolution() {
        return compactView;
    }
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    public boolean isNotifications() {
        return notifications;
    }
    public int getStartPage() {
        return startPage;
    }
    public boolean isShowPreviews() {
        return showTimetable;
    }
    /**
     * Clears dirty before writing, so a failed write is not repeated by a later call unless
     * another change sets it again. On IOException the file is deleted, and the next load then
     * returns defaults.
     */
    public void saveIfChanged() {
        if (dirty) {
            dirty = false;
            // Serializes the whole object, including groups and its SortedFolder entries, which is
            // why SortedFolder is Serializable too.
            byte[] data = org.apache.commons.lang3.SerializationUtils.serialize(this);
            File file = new File(App.getAppContext().getFilesDir(),"Settings.dsb");
            try {
                FileUtils.writeBytes(file, data);
            } catch (IOException e) {
                if (!file.delete())
                    Log.w("Settings", "Settings not deleted");
                Log.e("Settings", e.toString());
            }
        }
    }

    public boolean isAnimationEnabled() {
        return rememberLogin;
    }
    public ArrayList getGroups() {
        return groups;
    }
    public Date getLastUpdate() {
        return lastUpdate;
    }
    public boolean isDebugMode() {
        return debugMode;
    }
    public String getToken() {
        return token;
    }
    public String getSchoolName() {
        return schoolName;
    }

}
