package de.selvodex.dsbmobile.model.callback;

import java.io.File;

/**
 * Receiver for a result given as an index, a file or text.
 */
public interface ResultCallback {

	void onIndex(int index);

	void onFile(File file);

	void onText(String text);
}
