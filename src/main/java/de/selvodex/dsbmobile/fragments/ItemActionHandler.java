package de.selvodex.dsbmobile.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.selvodex.dsbmobile.adapter.TileAdapter;
import de.selvodex.dsbmobile.adapter.TileClickCallback;

/**
 * Opens the full-screen viewer for a tapped tile. The viewer is opened on the controller's
 * fragment, not on the fragment field held here.
 */
class ItemActionHandler implements TileClickCallback {

    final CardController  host;
    final ContentFragment fragment;

    ItemActionHandler(CardController host, ContentFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public void onTileClick(RecyclerView parent, View view, int pos, long itemId, int dayOffset) {
        TileAdapter adapter = (TileAdapter) parent.getAdapter();
        // The day offset goes before the tile position here. GridItemClickListener passes the
        // position first and 0 second.
        this.host.fragment.openFullScreen(adapter.getRowAdapter().getItems(), dayOffset, pos);
    }
}
