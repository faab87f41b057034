/*
 * Stand-in for the TwoWayView library, written for this app.
 * Covers only what the app calls.
 */
package org.lucasr.twowayview.widget;

import android.content.Context;

import org.lucasr.twowayview.TwoWayLayoutManager;

/** A plain list: one lane in the given orientation. */
public class ListLayoutManager extends TwoWayLayoutManager {

    public ListLayoutManager(Context context, Orientation orientation) {
        super(orientation, 1);
    }
}
