/*
 * Stand-in for the TwoWayView library, written for this app.
 * Covers only what the app calls.
 */
package org.lucasr.twowayview.widget;

import org.lucasr.twowayview.TwoWayLayoutManager;

/**
 * A grid of {@code columns} columns (vertical) or {@code rows} rows (horizontal).
 * Cells keep their own size, so lanes fill up unevenly.
 */
public class StaggeredGridLayoutManager extends TwoWayLayoutManager {

    public StaggeredGridLayoutManager(Orientation orientation, int columns, int rows) {
        // Unlike the library, no item here can span several lanes.
        super(orientation, orientation == Orientation.VERTICAL ? columns : rows);
    }
}
