/*
 * Keeps the LoginActivity it was built with and calls its openUserList on every click, whichever
 * view was clicked.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

/**
 * Opens the user list when the user button is clicked.
 */
class UserButtonClickListener implements View.OnClickListener {

	final LoginActivity activity;

	UserButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openUserList();
	}
}
