package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

/**
 * Holds the views of one menu row and the owning MenuListAdapter. MenuClickListener goes through
 * that adapter to read and update selectedPosition and to reach its item click listener. Each
 * holder creates its own listener and attaches it to the row view in the constructor.
 */
class MenuViewHolder extends RecyclerView.ViewHolder {

	final MenuListAdapter adapter;

	final View.OnClickListener clickListener = new MenuClickListener(this);

	final TextView indicatorView;
	final TextView titleView;
	final ImageView iconView;

	public MenuViewHolder(final MenuListAdapter adapter, final View itemView) {
		super(itemView);
		this.adapter = adapter;
		itemView.setOnClickListener(clickListener);
		indicatorView = (TextView) itemView.findViewById(R.id.indicatorView);
		titleView = (TextView) itemView.findViewById(R.id.titleView);
		iconView = (ImageView) itemView.findViewById(R.id.imageView);
	}
}
