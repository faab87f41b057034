/*
 * One click listener shared by the user, update and left buttons, which dispatches by view
 * identity. A click from any other view does nothing.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.userButton) {
			activity.openUserList();
		} else if (view == activity.updateButton) {
			activity.loginWithStoredUser();
		} else if (view == activity.leftButton) {
			activity.openDrawer();
		}
	}
}
