/*
 * On click, calls login with the fixed literals shown, a finish listener that starts MainActivity,
 * and null as the last argument.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	GuestLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.login("187801", "public", new LoginGuestFinishListener(this), null);
	}
}
