/*
 * Opens the full-screen pager. It builds a DocumentPagerFragment with CONTAINER and ITEM
 * arguments, hands it to FullScreenActivity through static setters, asks that activity to keep its
 * orientation and starts it from the fragment.
 */
package de.selvodex.dsbmobile.fragments;

import android.content.Intent;
import android.os.Bundle;

import de.selvodex.dsbmobile.activities.FullScreenActivity;
import de.selvodex.dsbmobile.download.DocumentPagerFragment;

class OpenFullScreenTask implements Runnable {

	final ContentFragment fragment;
	final int container, item;

	OpenFullScreenTask(ContentFragment fragment, int container, int item) {
		this.fragment = fragment;
		this.container = container;
		this.item = item;
	}

	@Override
	public void run() {
		DocumentPagerFragment transitionFragment = new DocumentPagerFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("CONTAINER", container);
		arguments.putInt("ITEM", item);

		transitionFragment.setArguments(arguments);

		// Must be set before the activity starts, because the fragment is passed statically rather
		// than in the intent.
		FullScreenActivity.setFragment(transitionFragment);

		FullScreenActivity.setKeepOrientation(true);

		Intent intent = new Intent(fragment.getActivity(), FullScreenActivity.class);
		fragment.startActivity(intent);
	}
}
