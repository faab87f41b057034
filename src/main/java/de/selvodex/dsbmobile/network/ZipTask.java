/*
 * Extracts a ZIP archive into a folder, or packs a file or folder into an archive, with zip4j on a
 * background thread. runZipTask picks the mode from extract: when extracting, source is the
 * archive and destination the target folder; when packing, destination is the archive. zip4j works
 * in its own thread, so runZipTask polls its ProgressMonitor, publishing rising percentages, until
 * the work ends, then rethrows any error the monitor recorded. Any Throwable becomes errorMessage
 * and a null result, which onPostExecute passes to ZipListener.onError.
 */
package de.selvodex.dsbmobile.network;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.Zip4jConstants;

/*
 * ZIP-Datei wird entpackt oder erstellt
 */
public class ZipTask extends AsyncTask<Void, Integer, File> {

    private final boolean extract;
    private final File source;
    private final File destination;
    private final String password;
    private final ZipListener listener;
    private String errorMessage = "";

    public ZipTask(boolean extract, File source, File destination, String password, ZipListener listener) {
        this.extract = extract;
        this.source = source;
        this.destination = destination;
        this.password = password;
        this.listener = listener;
    }

    /*
     * ZIP-Datei wird entpackt
     */
    private void extractZip(ZipFile zip) throws ZipException {
        // The password is applied only to encrypted archives and is ignored for plain ones.
        if(zip.isEncrypted())
            zip.setPassword(password);
        //Windows-Pfadtrenner werden ersetzt
        for(FileHeader fh : (List<FileHeader>) zip.getFileHeaders()) {
            // Backslash separators become slashes before the path check, so an entry stored as
            // "..\x" is checked as "../x".
            fh.setFileName(fh.getFileName().replace("\\", "/"));
            checkEntryPath(fh.getFileName());
        }
        // extractAll runs only after every entry has passed checkEntryPath, so one rejected entry
        // stops the whole extraction before this call writes anything.
        zip.extractAll(destination.getAbsolutePath());
    }

    /*
     * Eintrag muss innerhalb des Zielordners liegen
     */
    private void checkEntryPath(String name) throws ZipException {
        try {
            String base = destination.getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/outside from matching a base of
            // /data/out.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = new File(destination, name).getCanonicalPath();
            // With destination /data/out, "a/b.txt" resolves to /data/out/a/b.txt and passes,
            // while "../x" resolves to /data/x and throws; an entry resolving to the folder itself
            // is allowed.
            if (!target.equals(base) && !target.startsWith(prefix))
                throw new ZipException("Invalid entry path: " + name);
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }

    private void createZip(ZipFile zip) throws ZipException {
        //Zip-Parameter
        ZipParameters param = new ZipParameters();
        param.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        param.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
        // A null password leaves the parameters at deflate with normal level and nothing else set.
        if(password != null)
            param.setPassword(password);
        //Zieldatei erstellen
        zip.createZipFile(source, param);
    }

    /*
     * ZIP-Vorgang wird im Hintergrund ausgeführt
     */
    protected File runZipTask(Void... voids) {
        File result;
        try {
            //Quelldatei existiert nicht
            if(!source.exists()) {
                errorMessage = "Source File not exist: "+ source.getAbsolutePath();
                return null;
            }
            //ZIP-Datei wird geladen (beim Packen die Zieldatei)
            ZipFile zipFile = new ZipFile(extract ? source : destination);
            zipFile.setRunInThread(true);
            ProgressMonitor pm = zipFile.getProgressMonitor();
            //Auswahl: Entpacken oder Packen
            if(extract) {
                extractZip(zipFile);
                // Both modes return destination, which is the extracted folder or the new archive.
                result = this.destination;
            }
            else {
                createZip(zipFile);
                result = this.destination;
            }
            //Lade-Schleife
            int lastIndex = 0;
            // Polls every 10 ms until the monitor leaves STATE_BUSY; a loop without a pause may
            // never see the zip4j thread's change. Only rising percentages are published.
            while(pm.getState() == ProgressMonitor.STATE_BUSY) {
                Thread.sleep(10);
                int index = pm.getPercentDone();
                if(index > lastIndex) {
                    publishProgress(index);
                    lastIndex = index;
                }
            }
            // A failure inside zip4j's thread throws nothing here, so the monitor's result is
            // checked and its exception rethrown into the catch below.
            if (pm.getResult() == ProgressMonitor.RESULT_ERROR) {
                throw pm.getException();
            }
            return result;
        } catch (Throwable e) {
            // Catching Throwable also covers the InterruptedException from the sleep and whatever
            // the monitor rethrows.
            errorMessage = e.toString();
            e.printStackTrace();
        }
        return null;
    }

    /*
     * ZIP-Vorgang wurde beendet oder fehlgeschlagen
     */
    protected void onZipFinished(File result) {
        if(listener != null) {
            // A null result here always means failure, reported with errorMessage.
            if(result != null) {
                //Vorgang war erfolgreich
                listener.onSuccess(result);
            }
            else
                listener.onError(errorMessage);
        }
    }

    /*
     * Fortschritt wird gemeldet
     */
    protected void reportProgress(Integer... index) {
        if(listener != null)
            listener.onProgress(index[0]);
    }

    //### OVERRIDE-METHODEN #################

    @Override
    protected File doInBackground(Void... params) {
        return runZipTask(params);
    }

    @Override
    protected void onPostExecute(File result) {
        onZipFinished(result);
    }

    @Override
    protected void onProgressUpdate(Integer... index) {
        reportProgress(index);
    }
}
