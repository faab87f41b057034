/*
 * Sets up a vertical content list with an optional fade-in and attaches ItemClickHandler to it. It
 * also supplies that handler with two helpers. spotsOnly gathers the SPOT children of a level into
 * a new item, keeping their order. findIndex locates a child by id in such an item.
 */
package de.selvodex.dsbmobile.fragments;

import android.view.animation.AnimationUtils;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.ContentListAdapter;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.ContentType;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.TwoWayLayoutManager.Orientation;
import org.lucasr.twowayview.widget.ListLayoutManager;

class ListController {

	final ContentFragment fragment;

	// simple vertical list
	public ListController(final ContentFragment fragment, final ContentItem model) {

		this.fragment = fragment;
		// A null model gives a null adapter, which sends setupList down its empty-content path.
		// The fade-in runs only when isAnimationEnabled is true.
		fragment.setupList(
				new ListLayoutManager(fragment.getActivity(), Orientation.VERTICAL),
				ContentFragment.settings.isAnimationEnabled() ? AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_in) : null,
				model != null ? new ContentListAdapter(fragment.getActivity(), model) : null
		);

		// click listener
		ItemClickSupport.addTo(fragment.listView).setOnItemClickListener(new ItemClickHandler(this, fragment, model));
	}

	/**
	 * Scans the children in order and returns the first hit, or 0 when none is found, so the pager
	 * then starts at the first spot.
	 */
	public int findIndex(String id, ContentItem ci) {
		for (int i = 0; i < ci.getChildren().size(); i++) {
			if (ci.getChildren().get(i).getId() == id) {
				return i;
			}
		}

		return 0;
	}

	public ContentItem spotsOnly(ContentItem model) {
		// Builds a fresh item, so this loop leaves the source model's children list unchanged.
		ContentItem spotsModel = new ContentItem();
		for (ContentItem  ci : model.getChildren()) {
			if (ci.getType() == ContentType.SPOT) {
				spotsModel.getChildren().add(ci);
			}
		}

		return spotsModel;
	}
}
