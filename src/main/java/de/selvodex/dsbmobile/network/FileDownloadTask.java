/*
 * Downloads one URL into a fixed file on a background thread and reports progress, the finished
 * file or an error message to each registered ResultCallback. doInBackground runs downloadFile,
 * which sets errorMessage before it returns null. onProgressUpdate and onPostExecute forward on
 * the UI thread to reportProgress and onDownloadFinished. The DownloadManager passed in is told to
 * remove this task before the callbacks run. A callback added with addListener gets only the
 * events delivered after it was added, since the list is walked at each delivery.
 */
package de.selvodex.dsbmobile.network;

import android.os.AsyncTask;
import android.util.Log;

import de.selvodex.dsbmobile.global.DownloadManager;
import de.selvodex.dsbmobile.model.callback.ResultCallback;
import de.selvodex.dsbmobile.util.DeviceInfo;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/*
 * Datei wird vom Server heruntergeladen und gespeichert.
 */


public class FileDownloadTask extends AsyncTask<String, Integer, File> {

    private final File file;
    private final ArrayList<ResultCallback> listeners;
    /**
     * Passed to every callback's onError when the download returns null.
     */
    private String errorMessage = "";
    private final DownloadManager downloadManager;

    /*
     * Konstruktor
     */
    public FileDownloadTask(File f, DownloadManager manager) {
        file = f;
        listeners = new ArrayList<>();
        this.downloadManager = manager;
    }

    /*
     * Datei wird vom Server heruntergeladen und gespeichert
     */
    protected File downloadFile(String... urls) {
        InputStream input;
        FileOutputStream writer;
        HttpURLConnection connection;
        byte[] buffer;
        int actual, total= 0, lastIndex = 0;
        float maxSize, dRate;

        try {
            // Only urls[0] is used; further arguments are ignored.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            //Zusatzattribut an Verbindung
            String sId = DeviceInfo.getBundleId();
            // Without a bundle id the connection object is created but never connected, and the
            // task fails with "Error to get ID".
            if(sId != null) {
                connection.setRequestProperty("BUNDLE_ID", sId);
                int iStatusCode = connection.getResponseCode();
                if (iStatusCode != HttpURLConnection.HTTP_OK) { //code= 200 OK
                    errorMessage = "Statuscode: " + iStatusCode;
                    return null;
                }
                // getContentLength gives -1 when the server sends no length, which the rate
                // calculation below treats as unknown.
                maxSize = (float) connection.getContentLength(); //Size of the file
                //File wird erzeugt
                if (!file.exists()) {
                    // The file is created only when missing; FileOutputStream then truncates any
                    // old content, so an earlier download is overwritten, not appended to.
                    FileUtils.createFile(file);
                }
                input = connection.getInputStream();
                writer = new FileOutputStream(file);
                buffer = new byte[4096];
                //Lade-Schleife
                while ((actual = input.read(buffer)) != -1) {
                    writer.write(buffer, 0, actual);
                    total += actual;
                    // Example: 2048 bytes received of 8192 gives 25.0, so 25 percent.
                    // Without a known length (-1) the rate stays 0 and no progress is published.
                    dRate = maxSize > 0 ? (total / maxSize) * 100 : 0;
                    int index = Math.round(dRate);
                    // Progress goes out only when the rounded percentage changes: a 1 MB file read
                    // in 4 KB chunks takes 256 reads but sends about 100 updates, and 0 percent is
                    // never sent because lastIndex starts at 0.
                    if (index != lastIndex) {
                        publishProgress(index);
                        lastIndex = index;
                    }
                }
                writer.close();
                connection.disconnect();
                return file;
            }
            else{ errorMessage = "Error to get ID";}
        }
        catch (IOException e) {
            errorMessage = e.toString();
            // After an I/O failure the partly written file is removed, and the log records whether
            // the delete succeeded.
            if(file.exists()) {
                Log.w("DownloadTask", "File: " + (file.delete() ? "deleted" : "not deleted"));
            }
        }
        return null;
    }

    /*
     * Gibt den Pfad der Datei zurück
     */
    public String getFilePath() {
        return file.getAbsolutePath();
    }

    /*
     * Listener wird hinzugefügt
     */
    public void addListener(ResultCallback resultCallback) {
        listeners.add(resultCallback);
    }

    /*
     * Download wurde beendet oder fehlgeschlagen
     */
    protected void onDownloadFinished(File result) {
        super.onPostExecute(result);
        downloadManager.removeTask(this);
        // A null result hands the message set in downloadFile, for example "Statuscode: 404", to
        // each callback's onError.
        if(result != null) {
            //Download war erfolgreich
            for(ResultCallback callback : listeners)
                callback.onFile(result);
        }
        else {
            //Fehlschlag; Fehlernachricht wird ausgegeben
            for(ResultCallback callback : listeners)
                callback.onError(errorMessage);
        }
    }

    /*
     * Fortschritt wird gemeldet
     */
    protected void reportProgress(Integer... index) {
        super.onProgressUpdate(index);
        // Only the first value of each publishProgress call is used, and downloadFile always
        // publishes exactly one.
        for(ResultCallback callback : listeners)
            callback.onProgress(index[0]);
    }

    //### OVERRIDE-METHODEN #################

    @Override
    protected File doInBackground(String... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(File result) {
        onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... index) {
        reportProgress(index);
    }
}
