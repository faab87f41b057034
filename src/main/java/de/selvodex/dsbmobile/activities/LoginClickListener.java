/*
 * Forwards every click on its view to LoginActivity.attemptLogin.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptLogin();
	}
}
