package de.selvodex.dsbmobile.network;

import java.io.File;

/*
 * Schnittstelle mit <listener> kann überall implementiert werden, wo das Ergebnis des Tasks
 * abgewartet werden muss.
 */
public interface ZipListener {
    void onSuccess(File result);
    void onError(String error);
    /**
     * Receives percentages that only rise within one task.
     */
    void onProgress(int index);
}
