/*
 * Shows one content section in a TwoWayView. After the view is created, bindViews reads VIEW_TYPE
 * from the arguments and builds the matching controller with App's current model. The List, News
 * and Tiles controllers call back into setupList, which installs the optional layout animation,
 * item spacing, the layout manager and the adapter. A missing adapter is logged to the error file
 * and triggers at most one reload through MainActivity until content arrives again. openFullScreen
 * hands a model to the full-screen pager.
 */
package de.selvodex.dsbmobile.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.enums.MenuType;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.IOException;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.SpacingItemDecoration;
import org.lucasr.twowayview.widget.TwoWayView;

public class ContentFragment extends BaseFragment {
	/**
	 * Read once when the class loads; the controllers check its animation flag.
	 */
	static final AppSettings settings = App.getSettings();
	/**
	 * Static, so one count is shared by all instances and survives fragment recreation within the
	 * process.
	 */
	private static int emptyContentCount = 0;
	TwoWayView listView;

	void openFullScreen(ContentItem model, int container, int item) {
		App.defaultModel = model;
		// The model is stored before the post, so it is already in place when the deferred task
		// starts the activity.
		new Handler().post(new OpenFullScreenTask(this, container, item));
	}

	private void bindViews() {

		// find views
		listView = (TwoWayView) findView(R.id.twoWayView);

		// bind item views
		Bundle args = this.getArguments();
		if (args != null) {

			// get data
			MenuType viewType = (MenuType) args.get("VIEW_TYPE");
			if (viewType != null) {
				ContentItem model = App.getCurrentModel();

				// A type outside these four cases leaves the list without a layout manager or
				// adapter.
				switch (viewType) {
					case List:
						new ListController(this, model);
						break;

					case News:
						new GridController(this, model);
						break;

					case Tiles:
						new CardController(this, model);
						break;

					case TimeTable:
						new GridSetup(this, model);
						break;
				}
			}
		}
	}

	void setupList(TwoWayLayoutManager manager, Animation layoutAnimation, RecyclerView.Adapter adapter) {

		// layout animation
		if (layoutAnimation != null) {
			LayoutAnimationController layoutAnimationController = new LayoutAnimationController(layoutAnimation);

			listView.setLayoutAnimation(layoutAnimationController);
		}

		// add item spacing
		int itemSpacing = Math.round(getResources().getDimension(R.dimen.itemSpacing));
		listView.setHasFixedSize(true);
		listView.addItemDecoration(new SpacingItemDecoration(itemSpacing, itemSpacing));

		// set layoutManager and adapter
		listView.setLayoutManager(manager);

		if (adapter != null) {
			// Reset when content arrives, so a later empty result may reload once more.
			emptyContentCount = 0;
			listView.setAdapter(adapter);
		} else {
			// Example: count 0 and no adapter, so "0" is written, the count becomes 1 and a reload
			// runs; a second empty result raises it to 2 and no reload runs.
			try {
				FileUtils.writeText(FileUtils.errorFile, "ContentOverViewFragment: content is null " + emptyContentCount);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(tag, e.toString());
			}

			// reload once when there is no content
			if (++emptyContentCount < 2 && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).loginWithStoredUser();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_twowayview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after super so that the title and subtitle are set before the controllers build the
		// list.
		bindViews();
	}
}
