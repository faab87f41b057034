/*
 * Base for the POST requests: each subclass supplies a DataType and a parseResponse, and this
 * class sends the payload and routes the outcome to the listeners. doInBackground runs
 * executeRequest, which opens the connection, writes the encoded body and checks the status. On
 * HTTP 200 it calls parseResponse; any other status, a JSONException or an IOException sets
 * errorMessage and leaves the result null. onPostExecute then calls onError for null and onSuccess
 * otherwise, and afterwards onComplete when a CompletionListener is given. Progress that
 * subclasses publish reaches ResultListener.onProgress through onProgressUpdate.
 */
package de.selvodex.dsbmobile.network;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.TypedRequest;
import de.selvodex.dsbmobile.model.enums.DataType;
import de.selvodex.dsbmobile.util.DataCodec;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONException;

public abstract class ServerRequestTask extends AsyncTask<Void, Integer, Object> {

    /**
     * getClass() returns the runtime subclass, so log entries are tagged with names such as
     * GetDataRequest.
     */
    final protected String tag = getClass().getSimpleName(); //Log

    private final ResultListener listener;
    private final CompletionListener completionListener;
    private final String url;
    private final byte[] payload;
    private final DataType requestType;
    /**
     * Loaded in the constructor from the application context, so subclasses can build error
     * messages from string resources on the background thread.
     */
    protected final Resources resources;

    /**
     * Written on the background thread and read in onPostExecute; it stays null when parseResponse
     * returns null without setting it.
     */
    protected String errorMessage;

    //Constructor
    public ServerRequestTask(String sUrl, byte[] payload, DataType type, ResultListener listener, CompletionListener completionListener) {
        resources = App.getAppContext().getResources();

        this.url = sUrl;
        this.requestType = type;
        this.payload = payload;
        this.listener = listener;
        this.completionListener = completionListener;
    }

    protected abstract Object parseResponse(HttpURLConnection connection) throws IOException, JSONException;

    //Http-Post-Request
    protected Object executeRequest(Void... params) {

        Object objResult = null;

        try {
            HttpURLConnection connection = openConnection();

            //Write Json-Body
            writeBody(connection);

            // getOutputStream in writeBody has already connected, and a repeated connect call is
            // ignored; the response code read next needs the body to have been sent.
            connection.connect();
            int statusCode = connection.getResponseCode();

            if (statusCode == HttpURLConnection.HTTP_OK) {
                Log.i(tag,"HTTP_OK");
                objResult = parseResponse(connection);
            }

            else {
                // Any status other than 200, including other 2xx codes, is treated as a failure.
                errorMessage = errorForStatus(statusCode);
            }
            connection.disconnect();
        }
        catch (JSONException e) {
            errorMessage = resources.getString(R.string.error_text25);
            e.printStackTrace();
        }
        catch (IOException e) {
            errorMessage = resources.getString(R.string.error_text26);
            e.printStackTrace();
        }
        return objResult;
    }


    //Verbindung wird geöffnet
    private HttpURLConnection openConnection() throws IOException {
        //URL & Verbindungsparameter
        URL url = new URL(this.url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        return connection;
    }


    //Body wird geschrieben
    private void writeBody(HttpURLConnection con) throws IOException {
        // The payload is compressed, Base64-encoded and wrapped with requestType in a TypedRequest
        // JSON; GetDataRequest reverses the same two steps on the "d" field of its reply.
        byte[] compressedBase64Data = DataCodec.base64Encode(DataCodec.compress(payload));

        //Verpacken
        String sData = new String(compressedBase64Data);
        TypedRequest typedRequest = new TypedRequest(sData, requestType);
        sData = typedRequest.toJson().toString();
        byte[] outputInBytes = sData.getBytes(Charset.forName("UTF-8"));
        // Content-Length has to be set before getOutputStream fixes the request headers, and it
        // counts UTF-8 bytes, not characters.
        con.setRequestProperty("Content-Length", Integer.toString(outputInBytes.length));

        //JSON-Body wird Anfrage angehangen
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.write(outputInBytes);
        wr.close();
    }


    //Response-Fehlermeldungen
    private String errorForStatus(int statusCode) {
        String errorMessage;
        switch (statusCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                errorMessage = resources.getString(R.string.error_text7);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                errorMessage = resources.getString(R.string.error_text8);
                break;
            case HttpURLConnection.HTTP_PROXY_AUTH:
                errorMessage = resources.getString(R.string.error_text9);
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                errorMessage = resources.getString(R.string.error_text10);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                errorMessage = resources.getString(R.string.error_text11);
                break;
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
                errorMessage = resources.getString(R.string.error_text12);
                break;
            case HttpURLConnection.HTTP_BAD_GATEWAY:
                errorMessage = resources.getString(R.string.error_text13);
                break;
            case HttpURLConnection.HTTP_UNAVAILABLE:
                errorMessage = resources.getString(R.string.error_text14);
                break;
            default:
                // Codes not listed append the number to a generic message, so a 403 becomes that
                // text followed by 403.
                errorMessage = resources.getString(R.string.error_text15) + statusCode;
                break;
        }
        return errorMessage;
    }


    //Fortschritt wird gemeldet
    protected void reportProgress(Integer... index) {
        // Only the first published value is forwarded, and progress is dropped when no
        // ResultListener is set.
        if (listener != null)
            listener.onProgress(index[0]);
    }


    //### OVERRIDE-METHODEN #################

    //Request wird ausgeführt
    @Override
    protected Object doInBackground(Void... params) {
        return executeRequest(params);
    }

    //Ergebnis wird zurückgegeben
    @Override
    protected void onPostExecute(Object objResult) {
        if (listener != null)
        {
            if(objResult == null)
                listener.onError(errorMessage);
            else
                listener.onSuccess(objResult);
        }
        // onComplete runs after onSuccess or onError, whether or not the request succeeded.
        if(completionListener != null)
            completionListener.onComplete();
    }

    //Fortschritt wird berichtet
    @Override
    protected void onProgressUpdate(Integer... index) {
        reportProgress(index);
    }

}
