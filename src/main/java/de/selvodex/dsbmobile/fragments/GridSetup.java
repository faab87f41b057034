package de.selvodex.dsbmobile.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.TimetableAdapter;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.util.DisplayUtils;

import org.lucasr.twowayview.ItemClickSupport;
import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.DINA4GridLayoutManager;

/**
 * Builds the timetable grid once, in the constructor. Columns come from the screen width and rows
 * from the child count; then the list, animation and click handler are set up.
 */
class GridSetup {

    final ContentFragment fragment;

    int columns = 1;
    int rows = 1;

    public GridSetup(ContentFragment fragment, ContentItem item) {
        this.fragment = fragment;

        // setup layout manager and adapter
        Animation loadAnimation = null;
        TimetableAdapter adapter = null;

        // With no item the grid stays 1 x 1 and the list gets a null adapter.
        if (item != null) {
            // setup timetable
            this.columns = this.computeColumns();
            if (item.getChildren() != null) {
                // Ceiling division, never below 1. For example, 10 children over 3 columns gives
                // (10 + 2) / 3 = 4 rows, and no children gives 1 row.
                this.rows = Math.max((item.getChildren().size() + this.columns - 1) / this.columns, 1);
            }
            adapter = new TimetableAdapter(this.fragment.getActivity(), item);
        }

        // setup animation
        if (ContentFragment.settings.isAnimationEnabled()) {
            // Stays null when animations are off, so setupList receives no animation.
            loadAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.fade_in);
        }

        // set adapter
        DINA4GridLayoutManager layoutManager = new DINA4GridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, this.columns, this.rows);
        this.fragment.setupList(layoutManager, loadAnimation, adapter);

        // item click handler
        ItemClickSupport itemClickSupport = ItemClickSupport.addTo(this.fragment.listView);
        itemClickSupport.setOnItemClickListener(new GridItemClickListener(this, this.fragment));
    }

    /**
     * Counts the tiles that fit across the list. For example, a 1080 px screen with 40 px of
     * margins and 200 px tiles gives round(1040 / 200) = 5. listView must already exist and carry
     * LinearLayout.LayoutParams, or the cast throws.
     */
    private int computeColumns() {
        Resources resources = this.fragment.getResources();

        // get target view size
        Point viewSize = DisplayUtils.getScreenSize(this.fragment.getActivity());
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) this.fragment.listView.getLayoutParams());
        viewSize.x -= (params.leftMargin + params.rightMargin);

        // subtract sidebar size in landscape mode
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The sidebar takes width only in landscape. The float result is truncated back into
            // the int field.
            viewSize.x -= resources.getDimension(R.dimen.sideBarWidth);
        }

        // Float division rounded to nearest, so 5.5 tiles becomes 6.
        return Math.round(viewSize.x / resources.getDimension(R.dimen.tileSize));
    }
}
