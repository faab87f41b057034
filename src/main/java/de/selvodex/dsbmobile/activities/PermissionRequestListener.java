/*
 * On click, requests external storage write and read permissions together; the result comes back
 * with request code 1.
 */
package de.selvodex.dsbmobile.activities;

import android.Manifest;
import android.view.View;

class PermissionRequestListener implements View.OnClickListener {

	final LoginActivity activity;

	PermissionRequestListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.requestPermissions(new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE},
				1);
	}
}
