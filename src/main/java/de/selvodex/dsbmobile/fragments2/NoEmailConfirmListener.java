/*
 * Yes action of the missing-email dialog: submits the feedback with an empty address.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

class NoEmailConfirmListener implements View.OnClickListener {

    final FeedbackFragment fragment;

    NoEmailConfirmListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitFeedback();
    }
}
