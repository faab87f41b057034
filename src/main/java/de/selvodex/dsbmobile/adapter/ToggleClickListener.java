/*
 * Forwards a click on a toggle row to the adapter's item click listener; it does not change the
 * row's value.
 */
package de.selvodex.dsbmobile.adapter;

import android.view.View;

class ToggleClickListener implements View.OnClickListener{
    final ToggleViewHolder holder;
    final MenuAdapter adapter;

    ToggleClickListener(ToggleViewHolder toggleViewHolder, MenuAdapter adapter) {
        this.holder = toggleViewHolder;
        this.adapter = adapter;
    }

    /**
     * The position is read at click time, so it stays current after rows move.
     */
    @Override
    public void onClick(View view) {
        //Dispatch the event to all interested receivers
        if(holder.adapter.onItemClickListener != null) holder.adapter.onItemClickListener.onItemClick(view, holder.getAdapterPosition());
    }
}
