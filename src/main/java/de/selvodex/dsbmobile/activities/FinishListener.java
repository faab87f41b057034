/*
 * Completion callback that LoginResultHandler invokes as the last step of a successful load.
 */
package de.selvodex.dsbmobile.activities;

public interface FinishListener {

	void onFinished();
}
