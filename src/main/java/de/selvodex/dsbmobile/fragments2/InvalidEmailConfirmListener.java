/*
 * Yes action of the invalid-email dialog: submits the feedback with the address as typed,
 * bypassing the check in sendFeedback.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

class InvalidEmailConfirmListener implements View.OnClickListener {

    final FeedbackFragment fragment;

    InvalidEmailConfirmListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitFeedback();
    }
}
