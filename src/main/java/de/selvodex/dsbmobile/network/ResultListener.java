package de.selvodex.dsbmobile.network;

/*
 * Schnittstelle mit <listener> kann überall implementiert werden, wo das Ergebnis des Tasks
 * abgewartet werden muss.
 */
public interface ResultListener {
    /**
     * Called on the main thread with the non-null result of parseResponse.
     */
    void onSuccess(Object objResult);
    void onProgress(Integer progress);
    void onError(String errorMessage);
}
