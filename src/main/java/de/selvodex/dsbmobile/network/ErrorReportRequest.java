/*
 * Sends an error report through ServerRequestTask's POST path with no listeners attached and never
 * reads the reply body.
 */
package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.model.enums.DataType;

import java.net.HttpURLConnection;

public class ErrorReportRequest extends ServerRequestTask {

    //Constructor
    public ErrorReportRequest(String sUrl, byte[] payload) {
        super(sUrl, payload, DataType.ErrorType, null, null);
    }

    @Override
    protected Object parseResponse(HttpURLConnection connection) {
        return readResponse(connection);
    }

    protected Void readResponse(HttpURLConnection connection) {
        // Null sends onPostExecute down the error branch, but with both listeners null nobody is
        // notified.
        return null;
    }
}
