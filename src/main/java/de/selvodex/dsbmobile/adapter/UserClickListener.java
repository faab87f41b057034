package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

class UserClickListener implements View.OnClickListener {
    final UserViewHolder holder;

    UserClickListener(UserViewHolder userViewHolder) {
        this.holder = userViewHolder;
    }

    @Override
    public void onClick(View view) {
        //Update the selected view
        ViewParent parent = view.getParent();
        // The highlight changes only when the row sits directly in a RecyclerView. The position
        // update and dispatch below happen either way.
        if (parent instanceof RecyclerView) {
            // Un-select the previously selected item
            View prevSelected = ((RecyclerView) parent).getLayoutManager().findViewByPosition(holder.adapter.selectedPosition);
            // findViewByPosition returns null for a row not shown, such as a negative position.
            if (prevSelected != null) prevSelected.setSelected(false);

            // Select the newly clicked item
            view.setSelected(true);
        }

        //Update the selected position
        holder.adapter.selectedPosition = holder.getAdapterPosition();

        //Dispatch the event to all interested receivers
        if (holder.adapter.onItemClickListener != null)
            holder.adapter.onItemClickListener.onItemClick(view, holder.adapter.selectedPosition);
    }
}
