/*
 * Sends requests to the GetData endpoint under the base URL, each as a request object that is
 * built and executed at once. requestDataOnce and requestDataLocked share the busy flag, so only
 * one of their requests runs at a time. Their completion callbacks clear the flag again.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.network.ErrorReportRequest;
import de.selvodex.dsbmobile.network.FeedbackRequest;
import de.selvodex.dsbmobile.network.GetDataRequest;
import de.selvodex.dsbmobile.network.PushSettingsRequest;
import de.selvodex.dsbmobile.network.ResultListener;

public class ApiClient {

    final String tag = getClass().getSimpleName();

    /**
     * While true, requestDataOnce and requestDataLocked return without sending and without calling
     * the listener; sendData and sendPushSettings ignore it.
     */
    boolean busy = false;

    protected ApiClient() {

    }
    /**
     * The system property api.url points the app at another server, such as a local stand-in.
     */
    public static String getBaseUrl () {
        return System.getProperty("api.url", "https://api.service.example/new/");
    }

    public void sendData (byte[] data) {
        new ErrorReportRequest(getBaseUrl() + "JsonHandler.ashx/GetData", data).execute();
    }
    public void requestDataOnce (byte[] data, ResultListener listener) {
        if (!busy) {
            busy = true;
            new GetDataRequest(getBaseUrl() + "JsonHandler.ashx/GetData", data, listener, new BusyResetCallback(this)).execute();
        }
    }
    public void sendPushSettings (byte[] data, ResultListener listener) {
        new PushSettingsRequest(getBaseUrl() + "JsonHandler.ashx/GetData", data, listener, new PushSettingsCallback(this)).execute();
    }
    public void requestDataLocked (byte[] data, ResultListener listener) {
        if (!busy) {
            busy = true;
            new FeedbackRequest(getBaseUrl() + "JsonHandler.ashx/GetData", data, listener, new ReleaseLockCallback(this)).execute();
        }
    }

}
