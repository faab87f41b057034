/*
 * Builds the JSON body of a sync call. The constructor takes a snapshot of the push token, app
 * identifier, last update time and device details, and the caller adds credentials through the
 * chained setters, as in new SyncRequest().setUserId(id).setUserPw(pw).toJson(). Settings changed
 * after construction are not seen by toJson.
 */
package de.selvodex.dsbmobile.model;

import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.util.DataCodec;
import de.selvodex.dsbmobile.util.DeviceInfo;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequest {

    private String pushId;
    private String appId;
    private String bundleId;
    private String userId;
    private String userPw;
    private Date date;
    private Date lastUpdate;
    private String language;
    private String osVersion;
    private String appVersion;
    private String device;

    public SyncRequest() {
        AppSettings settings = App.getSettings();
        this.pushId = settings.getToken();
        this.appId = settings.getAppIdentifier();
        this.language = DeviceInfo.getLanguage();
        // Level comes first, then version: level 30 with version "11" gives "30 11", the reverse
        // of the reports' "11 API Level: 30".
        this.osVersion = DeviceInfo.getApiLevel() + " " + DeviceInfo.getOsVersion();
        this.device = DeviceInfo.getDevice();
        this.bundleId = DeviceInfo.getBundleId();
        this.appVersion = DeviceInfo.getAppVersion();
        // The request time is fixed here, at construction, not when toJson runs.
        this.date = new Date();
        this.lastUpdate = settings.getLastUpdate();
    }

    public SyncRequest setUserPw(String userPw) {
        this.userPw = userPw;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("AppId", this.appId);
            json.put("PushId", this.pushId);
            // An id or password that was never set stays null, so its key is left out of the JSON.
            json.put("UserId", this.userId);
            json.put("UserPw", this.userPw);
            json.put("AppVersion", this.appVersion);
            json.put("Device", this.device);
            json.put("OsVersion", this.osVersion);
            json.put("Language", this.language);
            json.put("Date", DataCodec.formatDate(this.date));
            json.put("LastUpdate", DataCodec.formatDate(this.lastUpdate));
            json.put("BundleId", this.bundleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public SyncRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
