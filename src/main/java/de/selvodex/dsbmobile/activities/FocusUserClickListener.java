/*
 * On click, moves focus to the id field and then calls showKeyboardDelayed, in that order.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class FocusUserClickListener implements View.OnClickListener {

	final LoginActivity activity;

	FocusUserClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.idField.requestFocus();
		activity.showKeyboardDelayed();
	}
}
