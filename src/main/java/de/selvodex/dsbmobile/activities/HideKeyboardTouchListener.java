/*
 * Hides the keyboard on each touch of the view this listener is attached to.
 */
package de.selvodex.dsbmobile.activities;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {

	final LoginActivity activity;

	HideKeyboardTouchListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.hideKeyboard();
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
