/*
 * Runnable that forces the soft keyboard up for whichever view has focus when it runs, not when it
 * was created.
 */
package de.selvodex.dsbmobile.activities;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

	final BaseActivity activity;
	final InputMethodManager inputMethodManager;

	ShowKeyboardTask(BaseActivity activity, InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public void run() {
		inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}
}
