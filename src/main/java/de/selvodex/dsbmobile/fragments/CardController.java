package de.selvodex.dsbmobile.fragments;

import android.view.animation.AnimationUtils;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.HorizontalListAdapter;
import de.selvodex.dsbmobile.model.content.ContentItem;

import org.lucasr.twowayview.TwoWayLayoutManager.Orientation;
import org.lucasr.twowayview.widget.ListLayoutManager;

class CardController {

	final ContentFragment fragment;

	public CardController(ContentFragment fragment, final ContentItem model) {
		this.fragment = fragment;

		// A null model passes a null adapter, so setupList takes its empty-content path. The
		// slide-left animation runs only when isAnimationEnabled is true.
		fragment.setupList(
				new ListLayoutManager(fragment.getActivity(), Orientation.VERTICAL),
				ContentFragment.settings.isAnimationEnabled() ? AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_left) : null,

				model != null ? new HorizontalListAdapter(fragment.getActivity(), model, new ItemActionHandler(this, fragment)) : null
		);
	}
}
