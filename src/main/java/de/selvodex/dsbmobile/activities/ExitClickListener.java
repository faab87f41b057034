/*
 * On click, moves MainActivity's task to the background instead of finishing the activity.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.moveTaskToBack(true);
	}
}
