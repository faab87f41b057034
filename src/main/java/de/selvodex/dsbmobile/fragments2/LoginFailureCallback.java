/*
 * Runs when a login from the user list fails: moves the list selection back to the active user's
 * position and redraws the list.
 */
package de.selvodex.dsbmobile.fragments2;

import de.selvodex.dsbmobile.activities.DoneCallback;

class LoginFailureCallback implements DoneCallback {

    final UserItemClickListener parent;

    LoginFailureCallback(UserItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDone() {
        parent.adapter.setSelectedPosition(UserListFragment.userManager.activePosition());
        parent.adapter.notifyDataSetChanged();
    }
}
