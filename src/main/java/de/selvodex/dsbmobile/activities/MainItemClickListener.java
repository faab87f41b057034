/*
 * Handles a sidebar item tap. It shows the matching section, saves the tapped position as the
 * start page when the item asks for that, and then closes the drawer.
 */
package de.selvodex.dsbmobile.activities;

import android.view.View;

import de.selvodex.dsbmobile.adapter.OnItemClickListener;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.model.content.MenuItem;

class MainItemClickListener implements OnItemClickListener {

	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		MenuItem menuItem = activity.findSection(position);
		// A position with no section skips straight to closing the drawer.
		if (menuItem != null) {
			// remember the selected position as start page
			if (menuItem.isSaveLastState()) {
				AppSettings settings = App.getSettings();
				settings.setStartPage(position);
				settings.saveIfChanged();
			}

			// swap out the content fragment for a new one
			activity.showSection(menuItem);
		}

		// Runs whether or not a section was found.
		activity.closeDrawer();
	}
}
