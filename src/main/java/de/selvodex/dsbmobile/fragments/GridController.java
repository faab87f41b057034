/*
 * Configures a vertical staggered grid for news items. It uses two columns on tablets or in
 * landscape and one otherwise, with enough rows to hold every child. With a null model the grid
 * stays 1 by 1 and has no adapter, which sends setupList down its empty-content path.
 */
package de.selvodex.dsbmobile.fragments;

import android.content.res.Configuration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.NewsAdapter;
import de.selvodex.dsbmobile.model.content.ContentItem;

import org.lucasr.twowayview.TwoWayLayoutManager.Orientation;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

class GridController {

	final ContentFragment fragment;
	int columns = 1;
	int rows = 1;

	// staggered grid for news items
	public GridController(ContentFragment fragment, final ContentItem model) {
		this.fragment = fragment;
		NewsAdapter adapter = null;
		Animation animation = null;

		// news
		if (model != null) {

			boolean tablet = fragment.getResources().getBoolean(R.bool.isTablet);
			boolean landscape = fragment.getResources().getConfiguration().orientation
					== Configuration.ORIENTATION_LANDSCAPE;

			columns = tablet || landscape ? 2 : 1;
			if (model.getChildren() != null) {
				// Ceiling division: 5 children in 2 columns give (5+1)/2 = 3 rows, and no children
				// still give 1 row.
				rows = Math.max(1, (model.getChildren().size() + columns - 1) / columns);
			}

			adapter = new NewsAdapter(fragment.getActivity(), model);
		}

		// optional layout animation
		if (ContentFragment.settings.isAnimationEnabled()) {
			animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_up);
		}

		// vertical staggered grid
		fragment.setupList(new StaggeredGridLayoutManager(Orientation.VERTICAL, columns, rows), animation, adapter);
	}
}
