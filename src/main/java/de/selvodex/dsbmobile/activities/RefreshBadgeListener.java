package de.selvodex.dsbmobile.activities;

import android.app.NotificationManager;
import android.content.Context;

import de.selvodex.dsbmobile.adapter.MenuListAdapter;
import de.selvodex.dsbmobile.global.App;

class RefreshBadgeListener implements FinishListener {

	final MainActivity activity;

	RefreshBadgeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinished() {
		// Nothing happens unless an activity of the app is resumed. Then all of this app's
		// notifications are cleared, and the sidebar is rebuilt and its selected section shown
		// again.
		if (App.resumedActivities > 0) {
			NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();

			MenuListAdapter adapter = (MenuListAdapter) activity.recyclerView.getAdapter();
			if (adapter != null) {
				adapter.setItems(activity.buildSidebarItems());
				activity.selectSection(adapter.getSelectedPosition());
			}
		}
	}
}
