/*
 * Forwards a click on a default menu row to the adapter's item click listener, with the position
 * the holder has at the moment of the click.
 */
package de.selvodex.dsbmobile.adapter;

import android.view.View;

class DefaultClickListener implements View.OnClickListener {
    final DefaultViewHolder holder;
    final MenuAdapter adapter;

    DefaultClickListener(DefaultViewHolder holder, MenuAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * With no listener set, the click is dropped.
     */
    @Override
    public void onClick(View view) {
        //Dispatch the event to all interested receivers
        if (holder.adapter.onItemClickListener != null)
            holder.adapter.onItemClickListener.onItemClick(view, holder.getAdapterPosition());
    }
}
