/*
 * Handles taps on user list rows in two modes, chosen by whether the edit button is selected. In
 * edit mode the tapped user opens in the detail editor and no row stays selected. Otherwise the
 * tapped user's stored identifier and password are used to log in through the host activity:
 * success makes that user active, and failure restores the previous selection.
 */
package de.selvodex.dsbmobile.fragments2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.selvodex.dsbmobile.adapter.OnItemClickListener;
import de.selvodex.dsbmobile.adapter.UserListAdapter;
import de.selvodex.dsbmobile.model.User;

class UserItemClickListener implements OnItemClickListener {

    final UserListFragment fragment;
    final UserListAdapter adapter;

    UserItemClickListener(UserListFragment fragment, UserListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {

        if(fragment.editButton.isSelected()) {
            fragment.showUserDetail((User) UserListFragment.userManager.getUsers().get(position));
            view.setSelected(false);
            // No row stays highlighted while editing.
            adapter.setSelectedPosition(RecyclerView.NO_POSITION);

        } else {
            User user = (User) UserListFragment.userManager.getUsers().get(position);
            fragment.getHostActivity().login(user.getIdentifier(), user.getPassword(), new LoginSuccessCallback(this, position), new LoginFailureCallback(this));
        }
    }
}
