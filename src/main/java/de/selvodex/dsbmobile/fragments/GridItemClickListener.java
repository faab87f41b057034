package de.selvodex.dsbmobile.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.selvodex.dsbmobile.adapter.TimetableAdapter;

import org.lucasr.twowayview.ItemClickSupport;

/**
 * Opens the full-screen viewer for a tapped timetable cell.
 */
class GridItemClickListener implements ItemClickSupport.OnItemClickListener {

    final GridSetup setup;
    final ContentFragment fragment;

    GridItemClickListener(GridSetup setup, ContentFragment fragment) {
        this.setup = setup;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int pos, long itemId) {
        TimetableAdapter adapter = (TimetableAdapter) parent.getAdapter();
        // The position goes first and 0 second, the opposite order to the call in
        // ItemActionHandler.
        this.setup.fragment.openFullScreen(adapter.getItems(), pos, 0);
    }
}
