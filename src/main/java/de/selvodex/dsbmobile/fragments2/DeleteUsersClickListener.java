/*
 * Confirm action that removes a chosen set of users from the shared user manager and saves the
 * change. If the active user was among them, the fragment moves to login; otherwise the adapter is
 * refilled from the remaining users.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

import de.selvodex.dsbmobile.adapter.UserListAdapter;

import java.util.ArrayList;

class DeleteUsersClickListener implements View.OnClickListener {

    final UserListButtonListener handler;
    final ArrayList users;
    final boolean activeUserDeleted;
    final UserListAdapter adapter;

    DeleteUsersClickListener(UserListButtonListener handler, ArrayList users, boolean activeUserDeleted, UserListAdapter adapter) {
        this.handler = handler;
        this.users = users;
        this.activeUserDeleted = activeUserDeleted;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // removeAll drops every element equal to any entry in users, so duplicates in the
        // manager's list are removed as well.
        UserListFragment.userManager.getUsers().removeAll(users);
        UserListFragment.userManager.save();

        if(activeUserDeleted)
            handler.fragment.goToLogin();
        else
            adapter.setItems(handler.fragment.buildUserItems());
    }
}
