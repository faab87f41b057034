/*
 * Shows the children of one row item as tiles. Each tile gets its date via formatDate, its title,
 * a "position/total" counter, a preview loaded at tileSize, and a slide-left entry animation.
 * HorizontalListAdapter passes itself as both outerAdapter and rowAdapter.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class TileAdapter extends BaseListAdapter {

	final HorizontalListAdapter outerAdapter;
	private final HorizontalListAdapter rowAdapter;

	public TileAdapter(final HorizontalListAdapter outerAdapter, final Context context, final ContentItem items, final HorizontalListAdapter rowAdapter) {
		super(context, items);
		this.outerAdapter = outerAdapter;
		this.rowAdapter = rowAdapter;
	}

	/**
	 * getDimension returns pixels; outside high resolution they are divided by density, e.g. 240
	 * px at density 2.0 gives 120. High resolution passes the pixel value unchanged.
	 */
	private int tileSize() {
		float size = context.getResources().getDimension(R.dimen.tileSize);
		if (!settings.isHighResolution()) {
			size /= context.getResources().getDisplayMetrics().density;
		}
		return Math.round(size);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createTileViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindTile((TileViewHolder) holder, position);
	}

	public void bindTile(final TileViewHolder holder, final int position) {
		// items here is the row's own ContentItem, the child that HorizontalListAdapter chose by
		// row index.
		final ContentItem item = items.getChildren().get(position);
		holder.dateView.setText(formatDate(item.getDate()));
		holder.titleView.setText(item.getTitle());
		// The counter is 1-based: the third of five tiles shows "3/5".
		holder.countView.setText((position + 1) + "/" + items.getChildren().size());
		// tileSize is worked out again on every bind, so the current resolution setting is used.
		loadImage(item, holder.imageView, tileSize());
		animateItem(holder.itemView, position, R.anim.slide_left);
	}

	public TileViewHolder createTileViewHolder(final ViewGroup parent, final int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.list_item_tile, parent, false);
		return new TileViewHolder(view);
	}

	public HorizontalListAdapter getRowAdapter() {
		return rowAdapter;
	}

}
