/*
 * Send button action of the feedback form; sendFeedback checks the e-mail and either submits or
 * asks first.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;

class SendFeedbackClickListener implements View.OnClickListener {

    final FeedbackFragment fragment;

    SendFeedbackClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendFeedback();
    }
}
