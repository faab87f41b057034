/*
 * Keeps the list of saved users, of which at most one is marked active, and stores it as a JSON
 * array in Users2.dsb. The constructor first reads and deletes Users.dsb, a serialized
 * UserStorage, and reads Users2.dsb only if that yielded no users. It then saves at once, so the
 * list lands in Users2.dsb. Methods that change the list work in memory only, and callers must
 * call save to persist them.
 */
package de.selvodex.dsbmobile.global;

import android.util.Log;

import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserManager {

    private final static String FILENAME = "Users.dsb";
    private final static String FILENAME2 = "Users2.dsb";

    private final ArrayList users;
    private static String TAG = UserManager.class.getSimpleName();

    protected UserManager() {
        ArrayList temp = readOldUsers();

        this.users = temp.size() == 0 ? readUsers() : temp;

        save();
    }
    /**
     * Deletes Users.dsb right after reading it, whether or not its content deserializes. On any
     * exception it tries the delete again and returns the list built so far.
     */
    private static ArrayList readOldUsers()  {
        ArrayList temp = new ArrayList<>();

        File file = new File(App.getAppContext().getFilesDir(), FILENAME);
        boolean fileExists = file.exists();

        try {
            if (fileExists) {
                byte[] content = FileUtils.readBytes(file);
                Log.w(TAG, "File: " + (file.delete() ? "deleted" : "not deleted"));
                if (content != null) {
                    Object obj = org.apache.commons.lang3.SerializationUtils.deserialize(content);
                    if (obj instanceof UserStorage) {
                        UserStorage cache = (UserStorage) obj;
                        if (cache.users != null)
                            temp.addAll(cache.users);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.w(TAG, "File: " +  (file.delete() ? "deleted" : "not deleted"));
        }

        return temp;
    }
    /**
     * Any failure in reading or parsing is logged, the file is deleted and an empty list is
     * returned.
     */
    private static ArrayList readUsers () {

        ArrayList temp = new ArrayList<>();

        File file = new File(App.getAppContext().getFilesDir(),FILENAME2);
        if (file.exists()) {

            try {
                 String json = org.apache.commons.io.FileUtils.readFileToString(file);

                com.google.gson.Gson gson = new com.google.gson.Gson();
                User[] usersArr = gson.fromJson(json, User[].class);
                temp = new ArrayList<>(Arrays.asList(usersArr));
            } catch (Exception ex) {
                Log.e(TAG, "Error: " + ex.toString() + " File: " + (file.delete() ? "deleted" : "not deleted"));
            }
        }
        return temp;
    }

    
    /**
     * Clears only the first active user found, relying on there being at most one.
     */
    private void removeActive () {
        for (Object o : users) {
            User user = (User) o;
            if (user.isActive()) {
                user.setActive(false);
                break;
            }
        }
    }


    
    /**
     * Users whose toJSON returns null are left out of the array.
     */
    public JSONArray toJSON () {
        JSONArray jArray = new JSONArray();
        for (Object o : users) {
            User user = (User) o;
            JSONObject jObj = user.toJSON();
            if (jObj != null)
                jArray.put(jObj);
        }
        return jArray;
    }

    public int activePosition () {
        for (int i=0; i<users.size();i++)
            if (((User) users.get(i)).isActive())
                return i;
        return -1;
    }
    /**
     * Ignores a user whose identifier already exists, compared ignoring case. A new active user
     * first deactivates the current one. The list is resorted by name afterwards, so positions
     * from activePosition may change.
     */
    public UserManager addUser (User user) {
        if (!existUser(user)) {
            if (user.isActive())
                removeActive();
            users.add(user);
            resort();
        }
        return this;
    }

    public boolean existUser (User user) {
        for (Object o : users) {
            User temp = (User) o;
            if (temp.getIdentifier().equalsIgnoreCase(user.getIdentifier())) {
                return true;
            }
        }
        return false;
    }
    public User getActive () {
        for (Object o : users) {
            User user = (User) o;
            if (user.isActive()) {
                return user;
            }
        }
        return null;
    }
    public ArrayList getUsers() {
        return users;
    }

    /**
     * Out-of-range positions are ignored. If the removed user was active, the first remaining user
     * becomes active: with [A, B active, C], removeUser(1) leaves [A active, C].
     */
    public void removeUser (int pos) {
        if (pos < users.size() && pos > -1) {
            User user = (User) users.remove(pos);
            if (users.size() > 0 && user.isActive())
                ((User) users.get(0)).setActive(true);
        }
    }
    public void resort()
    {
        Collections.sort(users, new UserNameComparator(this));
    }

    public void save () {
        try {

            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = gson.toJson((User[]) users.toArray(new User[users.size()]), User[].class);

            FileUtils.writeText(new File(App.getAppContext().getFilesDir(), FILENAME2), json);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
            ex.printStackTrace();
        }
    }
    /**
     * An index at or past the end is ignored. Otherwise the current active user is cleared before
     * user i is set active, so at most one stays active.
     */
    public void setActive (int i) {
        if (i < users.size()) {
            removeActive();
            ((User)users.get(i)).setActive(true);
        }
    }

}
