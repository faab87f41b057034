package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.model.enums.DataType;

import java.net.HttpURLConnection;

public class PushSettingsRequest extends ServerRequestTask {

    //Constructor
    public PushSettingsRequest(String sUrl, byte[] payload, ResultListener listener, CompletionListener completionListener) {
        super(sUrl, payload, DataType.PushSettings, listener, completionListener);
    }

    @Override
    protected Object parseResponse(HttpURLConnection connection) {
        return readResponse(connection);
    }

    protected String readResponse(HttpURLConnection connection) {
        // A non-null empty string makes a 200 response count as success; the body is not read.
        return "";
    }
}
