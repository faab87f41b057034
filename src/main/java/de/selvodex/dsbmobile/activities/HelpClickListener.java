/*
 * Forwards every click on its view to LoginActivity.openAbout.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

	final LoginActivity activity;

	HelpClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openAbout();
	}
}
