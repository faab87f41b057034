/*
 * Posts a feedback payload through ServerRequestTask and, instead of reading the reply, steps the
 * reported progress from 31 to 100.
 */
package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.model.enums.DataType;

import java.net.HttpURLConnection;

public class  FeedbackRequest extends ServerRequestTask {

    //Constructor
    public FeedbackRequest(String sUrl, byte[] payload, ResultListener listener, CompletionListener completionListener) {
        super(sUrl, payload, DataType.FeedbackType, listener, completionListener);
    }

    @Override
    protected Object parseResponse(HttpURLConnection connection) {
        return readResponse(connection);
    }


    protected String readResponse(HttpURLConnection connection) {
        // Seventy steps 14 ms apart take about one second; an interrupt ends the loop early but
        // still returns the empty string, which onPostExecute treats as success.
        for (int i = 31; i <= 100; i++) {
            try {
                publishProgress(i);
                Thread.sleep(14);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        return "";
    }


}
