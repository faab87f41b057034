/*
 * FinishListener that launches MainActivity through the held LoginActivity, with the intent built
 * from the application context.
 */
package de.selvodex.dsbmobile.activities;

import android.content.Intent;

import de.selvodex.dsbmobile.global.App;

class LaunchMainOnFinishListener implements FinishListener {

	final LoginActivity activity;

	LaunchMainOnFinishListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		activity.startActivity(new Intent(App.getAppContext(), MainActivity.class));
	}
}
