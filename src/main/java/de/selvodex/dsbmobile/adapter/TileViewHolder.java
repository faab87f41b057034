/*
 * Looks up the four tile views once per holder, so bindTile in TileAdapter can fill them on each
 * bind without searching the layout again.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

public class TileViewHolder extends RecyclerView.ViewHolder {

	final TextView dateView;
	final TextView titleView;
	final TextView countView;
	final ImageView imageView;

	public TileViewHolder(final View view) {
		super(view);
		dateView = (TextView) view.findViewById(R.id.tileDate);
		titleView = (TextView) view.findViewById(R.id.tileTitle);
		countView = (TextView) view.findViewById(R.id.tileCount);
		imageView = (ImageView) view.findViewById(R.id.tileImage);
	}
}
