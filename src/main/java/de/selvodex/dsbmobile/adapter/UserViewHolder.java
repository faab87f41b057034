/*
 * Holds one user row: title, detail and a toggle button. A row click goes to UserClickListener,
 * which moves the selection, and a toggle change goes to UserCheckListener. Both read the position
 * when they fire.
 */
package de.selvodex.dsbmobile.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.selvodex.dsbmobile.R;

class UserViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView detailView;
    final ToggleButton toggleView;
    final UserListAdapter adapter;
    /**
     * The field initializer runs before the constructor body, so this listener already exists when
     * the constructor attaches it.
     */
    final View.OnClickListener clickListener = new UserClickListener(this);

    public UserViewHolder(UserListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        //Set up click listener for the container view
        itemView.setOnClickListener(clickListener);

        //Get the references to the view
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        detailView = (TextView) itemView.findViewById(R.id.detailView);
        toggleView = (ToggleButton) itemView.findViewById(R.id.toggleView);
        toggleView.setOnCheckedChangeListener(new UserCheckListener(this, adapter));
    }


}
