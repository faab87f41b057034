package de.selvodex.dsbmobile.network;

/*
 * Schnittstelle mit <completionListener> kann überall implementiert werden, wo das Task-Ende
 * abgewartet werden muss.
 */
public interface CompletionListener {
    /**
     * Called on the main thread after the result listener, whether or not the request succeeded.
     */
    void onComplete();
}
