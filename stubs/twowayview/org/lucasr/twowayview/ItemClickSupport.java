/*
 * Stand-in for the TwoWayView library, written for this app.
 * Covers only what the app calls.
 */
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Reports clicks on the item views of a RecyclerView. */
public class ItemClickSupport {

    /** Receives item clicks. */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private static final Map<RecyclerView, ItemClickSupport> SUPPORTS =
            new WeakHashMap<RecyclerView, ItemClickSupport>();

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mListener;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener == null) {
                return;
            }
            int position = mRecyclerView.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            mListener.onItemClick(mRecyclerView, view, position,
                    mRecyclerView.getChildItemId(view));
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Unlike the library, which detects taps with a touch listener and also reports long
        // clicks, this stub sets each item view's own click listener as it attaches, replacing any
        // the adapter set.
        recyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        view.setOnClickListener(mClickListener);
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                    }
                });
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mClickListener);
        }
    }

    /** Returns the support attached to {@code recyclerView}, attaching one if needed. */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = SUPPORTS.get(recyclerView);
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
            SUPPORTS.put(recyclerView, support);
        }
        return support;
    }

    /** Sets the listener told about item clicks; null stops reporting. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
