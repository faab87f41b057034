/*
 * Callback pair that reports whether a choice was accepted or cancelled.
 */
package de.selvodex.dsbmobile.activities;

public interface TwoStepListener {

	void onAccept();

	void onCancel();
}
