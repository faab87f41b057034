/*
 * Runs after a login from the user list succeeds: makes the tapped position the active user, saves
 * that choice, then opens the main screen.
 */
package de.selvodex.dsbmobile.fragments2;

import de.selvodex.dsbmobile.activities.FinishListener;

class LoginSuccessCallback implements FinishListener {

    final UserItemClickListener parent;
    final int position;

    LoginSuccessCallback(UserItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onFinished() {

        UserListFragment.userManager.setActive(position);
        UserListFragment.userManager.save();

        parent.fragment.goToMain();
    }
}
