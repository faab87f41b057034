/*
 * Holds the title, value text and separator of a toggle menu row, which MenuAdapter fills from a
 * ListRow. Clicks on the whole row go to ToggleClickListener.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

class ToggleViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView toggleView;
    final View separatorView;
    final MenuAdapter adapter;

    public ToggleViewHolder(MenuAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        //Get the references to the view
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        toggleView = (TextView) itemView.findViewById(R.id.toggleView);
        // The listener is set once here and reads the position at click time, so rebinding needs
        // no new one.
        separatorView = itemView.findViewById(R.id.separatorView);

        //Set up click listener for this itemView("container")
        itemView.setOnClickListener(new ToggleClickListener(this, adapter));
    }
}
