/*
 * Stand-in for the TwoWayView library, written for this app.
 * Covers only what the app calls.
 */
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/** Base of the app's layout managers: lanes in one orientation, each item in the shortest lane. */
public abstract class TwoWayLayoutManager extends StaggeredGridLayoutManager {

    /** Scroll direction of the layout. */
    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /** Creates a layout with {@code lanes} columns (vertical) or rows (horizontal). */
    protected TwoWayLayoutManager(Orientation orientation, int lanes) {
        // The library lays out lanes itself; this stub hands layout to the support library's
        // staggered grid.
        super(lanes, toRecyclerViewOrientation(orientation));
    }

    private static int toRecyclerViewOrientation(Orientation orientation) {
        return orientation == Orientation.HORIZONTAL
                ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
    }
}
