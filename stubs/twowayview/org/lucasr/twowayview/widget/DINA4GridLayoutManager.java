/*
 * Stand-in for the TwoWayView library, written for this app.
 * Covers only what the app calls.
 */
package org.lucasr.twowayview.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.lucasr.twowayview.TwoWayLayoutManager;

/**
 * A grid of {@code columns} columns (vertical) or {@code rows} rows (horizontal)
 * whose cells keep the DIN A4 portrait ratio (height = width x 1.414).
 */
public class DINA4GridLayoutManager extends TwoWayLayoutManager {

    private static final double RATIO = 1.414;

    private final Rect mInsets = new Rect();

    public DINA4GridLayoutManager(Orientation orientation, int columns, int rows) {
        super(orientation, orientation == Orientation.VERTICAL ? columns : rows);
    }

    @Override
    public void addView(View child, int index) {
        sizeChild(child);
        super.addView(child, index);
    }

    @Override
    public void addDisappearingView(View child, int index) {
        sizeChild(child);
        super.addDisappearingView(child, index);
    }

    /**
     * Gives the child a lane-wide size with the DIN A4 ratio, before it is measured. The layout
     * takes the decoration insets off both sides itself, so they are added back here.
     */
    private void sizeChild(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        calculateItemDecorationsForChild(child, mInsets);
        if (getOrientation() == VERTICAL) {
            int lane = (getWidth() - getPaddingLeft() - getPaddingRight()) / getSpanCount();
            lp.width = Math.max(0, lane - lp.leftMargin - lp.rightMargin);
            int width = Math.max(0, lp.width - mInsets.left - mInsets.right);
            lp.height = (int) Math.round(width * RATIO) + mInsets.top + mInsets.bottom;
        } else {
            int lane = (getHeight() - getPaddingTop() - getPaddingBottom()) / getSpanCount();
            lp.height = Math.max(0, lane - lp.topMargin - lp.bottomMargin);
            int height = Math.max(0, lp.height - mInsets.top - mInsets.bottom);
            lp.width = (int) Math.round(height / RATIO) + mInsets.left + mInsets.right;
        }
    }
}
