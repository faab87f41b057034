/*
 * Builds the JSON body of an error report: the constructor keeps the error text, and toJson joins
 * it with the app identifier, device details from DeviceInfo and the UserManager's user JSON, all
 * read at the moment toJson runs.
 */
package de.selvodex.dsbmobile.model;

import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {

    private final String error;

    public ErrorReport(String error) {
        this.error = error;
    }

    public JSONObject toJson() {
        AppSettings s = App.getSettings();
        UserManager um = App.getUserManager();
        JSONObject report = new JSONObject();
        try {
            report.put("AppId", s.getAppIdentifier());
            report.put("AppVersion", DeviceInfo.getAppVersion());
            report.put("Device", DeviceInfo.getDevice());
            report.put("OsVersion", DeviceInfo.getOsVersion() + " API Level: " + DeviceInfo.getApiLevel());
            report.put("Language", DeviceInfo.getLanguage());
            report.put("BundleId", DeviceInfo.getBundleId());
            // A null error leaves the "Error" key out, since org.json's put removes a mapping
            // whose value is null.
            report.put("Error", this.error);
            report.put("Users", um.toJSON());
        } catch (JSONException e) {
            // The failure is only printed, and the caller still gets the object holding every key
            // put before the failing one.
            e.printStackTrace();
        }
        return report;
    }
}
