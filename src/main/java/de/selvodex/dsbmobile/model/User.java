/*
 * Holds one account's identifier, password, display name, active flag and push flag, and writes
 * them out as JSON or through Java serialization. The object is changed through setters, and
 * toJSON reads the current values on each call.
 */
package de.selvodex.dsbmobile.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model for a User.
 */

public class User implements Serializable {

    /**
     * Java deserialization accepts only streams written with this same id; changing it makes
     * existing serialized users fail to load.
     */
    private static final long serialVersionUID = -2170201236721629619L;

    private static final int VERSION = 1;

    /**
     * No constructor or setter here assigns the three deprecated fields, so they hold only what
     * deserialization restores and are read through the getm getters.
     */
    @Deprecated
    private String mLogin;
    @Deprecated
    private String mName;
    @Deprecated
    private String mPass;

    private String identifier;
    private String password;
    private String name;
    private boolean isActive;
    /**
     * Push starts on for both constructors, while isActive starts false.
     */
    private boolean pushEnabled = true;

    public User() {

    }

    /**
     * Creates a User.
     *
     * @param identifier The identifier.
     * @param password   The password.
     * @param isActive   The active state
     */
    public User(String identifier, String password, String name, boolean isActive) {
        this.identifier = identifier;
        this.password = password;
        this.name = name;
        this.isActive = isActive;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getmLogin() {
        return mLogin;
    }

    public String getmName() {
        return mName;
    }

    public String getmPass() {
        return mPass;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * A JSONException yields null instead of a partial object, unlike the report classes, so
     * callers get either a full object or null.
     */
    public JSONObject toJSON() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("name", name);
            // Keys here are lower case, unlike the capitalized keys of the request classes.
            json.put("id", this.identifier);
            json.put("active", this.isActive);
            json.put("password", this.password);
            json.put("pushEnabled", this.pushEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public String toString() {
        return "User{" +
                "identifier='" + identifier + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
