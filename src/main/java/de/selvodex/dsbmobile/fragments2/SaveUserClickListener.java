/*
 * Done button action of the user editor; saveUser checks the fields and either stores them or
 * shows an error.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

class SaveUserClickListener implements View.OnClickListener {

    final UserEditFragment fragment;

    SaveUserClickListener(UserEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveUser();
    }
}
