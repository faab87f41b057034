/*
 * Starts LoginActivity from the info page with KEY_CUSTOM_WEB set to false. NEW_TASK together with
 * CLEAR_TASK clears the existing task first, so back does not return here.
 */
package de.selvodex.dsbmobile.fragments2;

import android.content.Intent;
import android.view.View;

import de.selvodex.dsbmobile.activities.LoginActivity;

class LoginButtonClickListener implements View.OnClickListener {

    final WebInfoFragment fragment;

    LoginButtonClickListener(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("KEY_CUSTOM_WEB", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
    }
}
