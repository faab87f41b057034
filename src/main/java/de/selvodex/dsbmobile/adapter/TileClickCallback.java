/*
 * Receives a tile click with the tile's position in its row and the row's index in the outer list.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface TileClickCallback {
	void onTileClick(final RecyclerView recyclerView, final View view, final int position, final long id, final int rowIndex);
}
