package de.selvodex.dsbmobile.activities;

import android.view.View;

/**
 * Opens the info page when the register control is clicked.
 */
class RegisterClickListener implements View.OnClickListener {

	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openInfoPage();
	}
}
