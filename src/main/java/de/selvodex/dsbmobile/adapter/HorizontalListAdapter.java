/*
 * Outer list with one row per child of items. Each row is a horizontal list whose TileAdapter
 * shows the tiles of that child. getItemViewType returns the position, so onCreateViewHolder
 * receives the row index as viewType and builds that row's TileAdapter then. bindRow is empty, so
 * a row's content is fixed when its holder is created.
 */
package de.selvodex.dsbmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.model.content.ContentItem;

public class HorizontalListAdapter extends BaseListAdapter {

	private final TileClickCallback callback;

	public HorizontalListAdapter(final Context context, final ContentItem items, final TileClickCallback callback) {
		super(context, items);
		this.callback = callback;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so a row holder is never reused for another
		// position, and the index reaches createRowViewHolder as viewType.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createRowViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindRow((TileRowViewHolder) holder, position);
	}

	public void bindRow(final TileRowViewHolder holder, final int position) {
	}

	public TileRowViewHolder createRowViewHolder(final ViewGroup parent, final int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.view_horizontal_list, parent, false);
		// viewType is the row index into items' children. This adapter is passed as both
		// outerAdapter and rowAdapter.
		return new TileRowViewHolder(view, context, callback, new TileAdapter(this, context, items.getChildren().get(viewType), this));
	}
}
