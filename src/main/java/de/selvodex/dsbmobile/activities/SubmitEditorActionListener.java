/*
 * Starts a login when the keyboard's Done action fires.
 */
package de.selvodex.dsbmobile.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	SubmitEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == EditorInfo.IME_ACTION_DONE) {
			activity.attemptLogin();
		}
		// Returns true for every action, so even non-Done editor actions never reach default
		// handling.
		return true;
	}
}
