/*
 * Handles taps in the content list. A folder replaces the adapter with one for that folder, and
 * any other item opens the full-screen pager over the spots of the level being shown. The shown
 * level comes from the adapter, which must therefore be a ContentListAdapter. Below the top level,
 * row 0 goes back to the parent and the child rows are shifted by one.
 */
package de.selvodex.dsbmobile.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.selvodex.dsbmobile.adapter.ContentListAdapter;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.ContentType;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.TwoWayLayoutManager.Orientation;
import org.lucasr.twowayview.widget.ListLayoutManager;

class ItemClickHandler implements ItemClickSupport.OnItemClickListener {

	final ListController controller;
	final ContentFragment fragment;
	final ContentItem parentItem;

	ItemClickHandler(ListController controller, ContentFragment fragment, ContentItem model) {
		this.controller = controller;
		this.fragment = fragment;
		this.parentItem = model;
	}

	@Override
	public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
		ContentItem ci;
		ContentListAdapter adapter = (ContentListAdapter) recyclerView.getAdapter();
		ContentItem model = adapter.getItems();

		if (model.getParent() != null) {

			// first row leads back to the parent folder
			if (position == 0) {
				// Each adapter swap also installs a fresh vertical layout manager.
				controller.fragment.listView.setAdapter(new ContentListAdapter(controller.fragment.getActivity(), model.getParent()));
				controller.fragment.listView.setLayoutManager(
						new ListLayoutManager(controller.fragment.getActivity(), Orientation.VERTICAL));
			} else {

				// Row 0 is the back row, so position 3 maps to child 2.
				ci = model.getChildren().get(position - 1);
				if (ci.getType() == ContentType.FOLDER) {
					controller.fragment.listView.setAdapter(new ContentListAdapter(controller.fragment.getActivity(), ci));
					controller.fragment.listView.setLayoutManager(
							new ListLayoutManager(controller.fragment.getActivity(), Orientation.VERTICAL));
				} else {
					// The SPOT children of the shown level are filtered out, the tapped item's
					// index among them is found, and the pager opens on it at page 0.
					ContentItem spotsModel = controller.spotsOnly(model);
					int index = controller.findIndex(ci.getId(), spotsModel);
					controller.fragment.openFullScreen(spotsModel, index, 0);
				}
			}
		} else {

			// top level item click
			ci = parentItem.getChildren().get(position);
			if (ci.getType() == ContentType.FOLDER) {
				controller.fragment.listView.setAdapter(new ContentListAdapter(controller.fragment.getActivity(), ci));
				controller.fragment.listView.setLayoutManager(new ListLayoutManager(
						controller.fragment.getActivity(), Orientation.VERTICAL));
			} else {
				ContentItem spotsModel = controller.spotsOnly(model);
				int index = controller.findIndex(ci.getId(), spotsModel);
				controller.fragment.openFullScreen(spotsModel, index, 0);
			}
		}
	}
}
