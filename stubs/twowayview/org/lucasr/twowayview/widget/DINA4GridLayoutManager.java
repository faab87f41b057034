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

    /** Gives the child a fixed lane-wide size with the DIN A4 ratio, before it is measured. */
    private void sizeChild(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        calculateItemDecorationsForChild(child, mInsets);
        if (getOrientation() == VERTICAL) {
            int lane = (getWidth() - getPaddingLeft() - getPaddingRight()) / getSpanCount();
            int width = Math.max(0, lane - mInsets.left - mInsets.right
                    - lp.leftMargin - lp.rightMargin);
            lp.width = width;
            lp.height = (int) Math.round(width * RATIO);
        } else {
            int lane = (getHeight() - getPaddingTop() - getPaddingBottom()) / getSpanCount();
            int height = Math.max(0, lane - mInsets.top - mInsets.bottom
                    - lp.topMargin - lp.bottomMargin);
            lp.height = height;
            lp.width = (int) Math.round(height / RATIO);
        }
    }
}
