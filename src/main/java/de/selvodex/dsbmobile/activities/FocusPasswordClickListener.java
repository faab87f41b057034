/*
 * On click, moves focus to the password field and then calls showKeyboardDelayed, in that order.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class FocusPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;

	FocusPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.passwordField.requestFocus();
		activity.showKeyboardDelayed();
	}
}
