package de.selvodex.dsbmobile.activities;

import android.view.View;

/**
 * The login button only checks the storage permission here.
 */
class LoginButtonListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.checkStoragePermission();
	}
}
