/*
 * Receives the outcome of a login request and updates the UI. Progress percentages go to an
 * optional progress bar, and a result list goes to onLoaded. onLoaded stamps the update time,
 * saves the user, restores touch input, caches the items, resets progress and finally calls the
 * FinishListener. On error it restores touch input, clears progress, shows the message in a dialog
 * and calls the DoneCallback. Either callback may be null and is then skipped.
 */
package de.selvodex.dsbmobile.activities;

import android.app.Activity;
import android.widget.ProgressBar;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.network.ResultListener;
import de.selvodex.dsbmobile.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;

class LoginResultHandler implements ResultListener {

	final BaseActivity owner;
	final ProgressBar progressBar;
	final Activity activity;
	final DoneCallback callback;
	final String username, password;
	final FinishListener onFinished;

	LoginResultHandler(BaseActivity owner, ProgressBar progressBar, Activity activity, DoneCallback callback, String username, String password, FinishListener onFinished) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.activity = activity;
		this.callback = callback;
		this.username = username;
		this.password = password;
		this.onFinished = onFinished;
	}

	@Override
	public void onProgress(Integer percent) {
		if (progressBar != null)
			progressBar.setProgress(percent);
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be an ArrayList, or the cast throws a ClassCastException.
		onLoaded((ArrayList) result);
	}

	@Override
	public void onError(String message) {
		DisplayUtils.setTouchable(activity, true);

		if (progressBar != null)
			progressBar.setProgress(0);

		owner.showDialog(owner.getResources().getString(R.string.text7), message, "OK", null, null, null);

		if (callback != null)
			callback.onDone();
	}

	/**
	 * Username must be non-null here. The user is not saved when the username equals the fixed id
	 * that GuestLoginClickListener passes to login.
	 */
	public void onLoaded(ArrayList items) {
		// update last refresh time
		App.getSettings().setLastUpdate(new Date());

		// update saved user
		if (!username.equalsIgnoreCase("187801"))
			App.getUserManager().addUser(new User(username, password, "Default", true)).save();

		// let the window take touches again
		DisplayUtils.setTouchable(activity, true);

		// cache the loaded items in the app
		App.setCachedItems(items);

		// reset progress
		if (progressBar != null)
			progressBar.setProgress(0);

		if (onFinished != null)
			onFinished.onFinished();
	}
}
