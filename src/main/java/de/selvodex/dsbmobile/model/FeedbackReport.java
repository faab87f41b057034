/*
 * Collects a user's feedback, an email, a comment and four float ratings set one by one, and turns
 * them into a JSON report with the app identifier, device details and the UserManager's user JSON.
 * The setters may run in any order before toJson, which reads the shared settings and device data
 * only when it is called.
 */
package de.selvodex.dsbmobile.model;

import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackReport {
    private String email;
    private String comment;
    /**
     * A rating never set stays 0.0 and is sent as 0.
     */
    private float general;
    private float design;
    private float content;
    private float usability;

    public String getComment() {
        return this.comment;
    }

    public void setGeneral(float general) {
        this.general = general;
    }

    public void setEmail(String email) {
        this.email = email;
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
            // A null email or comment removes its key instead of sending a JSON null.
            report.put("Email", this.email);
            report.put("Comment", this.comment);
            // Each float widens to double; a NaN or infinite rating makes put throw, so the report
            // stops at that key.
            report.put("General", this.general);
            report.put("Design", this.design);
            report.put("Content", this.content);
            report.put("Usability", this.usability);
            report.put("Users", um.toJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report;
    }

    public void setDesign(float design) {
        this.design = design;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(float content) {
        this.content = content;
    }

    public void setUsability(float usability) {
        this.usability = usability;
    }
}
