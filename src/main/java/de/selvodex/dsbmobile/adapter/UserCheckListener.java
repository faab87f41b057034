/*
 * Forwards a change of a user row's toggle button to the adapter's check listener, with the row's
 * current position.
 */
package de.selvodex.dsbmobile.adapter;

import android.widget.CompoundButton;

class UserCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserViewHolder holder;
    final UserListAdapter adapter;

    UserCheckListener(UserViewHolder userViewHolder, UserListAdapter adapter) {
        this.holder = userViewHolder;
        this.adapter = adapter;
    }

    /**
     * setChecked in bindUserItem also fires this, so the check listener hears each bind where the
     * new state differs from the reused button's state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        //Dispatch the event to all interested receivers
        if (holder.adapter.checkListener != null)
            holder.adapter.checkListener.onItemChecked(compoundButton, state, holder.getAdapterPosition());
    }
}
