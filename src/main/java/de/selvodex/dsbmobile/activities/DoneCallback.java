/*
 * No-argument callback that LoginResultHandler calls after it shows a login error dialog.
 */
package de.selvodex.dsbmobile.activities;

public interface DoneCallback {

	void onDone();
}
