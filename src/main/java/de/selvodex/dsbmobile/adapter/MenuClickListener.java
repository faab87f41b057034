/*
 * Handles clicks on menu rows. It moves the selected state from the previously selected row to the
 * clicked one, stores the clicked position in the adapter's selectedPosition, and then forwards
 * the click to the adapter's onItemClickListener, if one is set.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

class MenuClickListener implements View.OnClickListener {

	final MenuViewHolder holder;

	MenuClickListener(final MenuViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(final View v) {
		// The shown row at selectedPosition is cleared before this view is marked selected.
		final ViewParent parent = v.getParent();
		if (parent instanceof RecyclerView) {
			// findViewByPosition returns null when the old row is off screen; onBindViewHolder
			// sets that row's selected state when it is bound again.
			final View selectedView = ((RecyclerView) parent).getLayoutManager().findViewByPosition(holder.adapter.selectedPosition);
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			v.setSelected(true);
		}
		// The position is stored even when the parent is not a RecyclerView; getAdapterPosition
		// gives -1 (NO_POSITION) while the holder is not attached to an adapter position.
		holder.adapter.selectedPosition = holder.getAdapterPosition();
		if (holder.adapter.onItemClickListener != null) {
			holder.adapter.onItemClickListener.onItemClick(v, holder.adapter.selectedPosition);
		}
	}
}
