/*
 * Sets up the TwoWayView that is the row's root view. It applies fixed size, spacing between
 * items, hidden scroll bars, an optional slide-left layout animation and a horizontal list layout,
 * then attaches the given TileAdapter. Tile clicks go to TileClickCallback together with this
 * row's adapter position. All of this runs once in the constructor, because
 * HorizontalListAdapter.bindRow does nothing.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import de.selvodex.dsbmobile.R;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.TwoWayLayoutManager.Orientation;
import org.lucasr.twowayview.widget.ListLayoutManager;
import org.lucasr.twowayview.widget.SpacingItemDecoration;
import org.lucasr.twowayview.widget.TwoWayView;

public class TileRowViewHolder extends RecyclerView.ViewHolder {

	public TileRowViewHolder(final View itemView, final Context context, final TileClickCallback callback, final TileAdapter adapter) {
		super(itemView);

		// The inflated root must be a TwoWayView, or this cast throws.
		final TwoWayView rowView = (TwoWayView) itemView;
		rowView.setHasFixedSize(true);

		// Padding
		final int spacing = Math.round(context.getResources().getDimension(R.dimen.itemSpacing));
		rowView.addItemDecoration(new SpacingItemDecoration(spacing, spacing));

		rowView.setHorizontalScrollBarEnabled(false);
		rowView.setVerticalScrollBarEnabled(false);

		// The setting is read once per holder, so later changes do not reach existing rows.
		if (BaseListAdapter.settings.isAnimationEnabled()) {
			final Animation transition = AnimationUtils.loadAnimation(context, R.anim.slide_left);
			final LayoutAnimationController controller = new LayoutAnimationController(transition);
			rowView.setLayoutAnimation(controller);
		}
		rowView.setLayoutManager(new ListLayoutManager(context, Orientation.HORIZONTAL));
		rowView.setAdapter(adapter);

		setItemClickListener(rowView, callback);
	}

	private void setItemClickListener(final TwoWayView rowView, final TileClickCallback callback) {
		// With a null callback no click support is added.
		if (callback != null) {
			ItemClickSupport.addTo(rowView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
				@Override
				public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
					// getAdapterPosition is read at click time, so it gives the row's current
					// index.
					callback.onTileClick(recyclerView, view, position, id, getAdapterPosition());
				}
			});
		}
	}
}
