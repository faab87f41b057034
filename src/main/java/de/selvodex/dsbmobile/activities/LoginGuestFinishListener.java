/*
 * FinishListener that starts MainActivity, reaching LoginActivity through the
 * GuestLoginClickListener that created it rather than holding the activity itself.
 */
package de.selvodex.dsbmobile.activities;

import android.content.Intent;

import de.selvodex.dsbmobile.global.App;

class LoginGuestFinishListener implements FinishListener {

	final GuestLoginClickListener parentListener;

	LoginGuestFinishListener(GuestLoginClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onFinished() {
		parentListener.activity.startActivity(new Intent(App.getAppContext(), MainActivity.class));
	}
}
