/*
 * Any broadcast this receiver gets makes MainActivity log in again with the stored user,
 * regardless of the intent's contents.
 */
package de.selvodex.dsbmobile.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {

	final MainActivity activity;

	RefreshReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loginWithStoredUser();
	}
}
