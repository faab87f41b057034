/*
 * Keeps the LoginActivity it was built with and, on any click, calls its checkStoragePermission;
 * the clicked view itself is not used.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

/**
 * The OK button of the storage hint dialog checks the permission again.
 */
class PermissionCheckClickListener implements View.OnClickListener {

	final LoginActivity activity;

	PermissionCheckClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.checkStoragePermission();
	}
}
