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
		// Nothing happens unless at least one request has run. Then all of this app's
		// notifications are cleared, and the sidebar is rebuilt and its selected section shown
		// again.
		if (App.requestCount > 0) {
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
