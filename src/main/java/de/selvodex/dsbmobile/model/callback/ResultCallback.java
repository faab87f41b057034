package de.selvodex.dsbmobile.model.callback;

import java.io.File;

/**
 * Receiver of a download's progress, its file or its error text.
 */
public interface ResultCallback {

	void onProgress(int progress);

	void onFile(File file);

	void onError(String error);
}
