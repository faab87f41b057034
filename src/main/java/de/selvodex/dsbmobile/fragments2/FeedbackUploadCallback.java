/*
 * Receives upload events for one feedback submission. Progress moves the bar. An error resets it,
 * enables the form again and shows the error text in a dialog. Success resets it, enables the form
 * and replaces the content container with RateAppFragment using fade animations. A null bar is
 * ignored.
 */
package de.selvodex.dsbmobile.fragments2;

import android.widget.ProgressBar;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.network.ResultListener;
import de.selvodex.dsbmobile.util.DisplayUtils;

class FeedbackUploadCallback implements ResultListener {

    final FeedbackFragment fragment;
    final ProgressBar progressBar;

    FeedbackUploadCallback(FeedbackFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }


    @Override
    public void onProgress(Integer progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress.intValue());
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to String, so a response of any other type throws
        // ClassCastException.
        onFeedbackSent((String) response);
    }

    @Override
    public void onError(String error) {
        if(progressBar != null) {
            progressBar.setProgress(0);
        }

        fragment.setInputsEnabled(true);
        fragment.getHostActivity().showDialog(fragment.getString(R.string.text1), error, "Ok", null, null, null);
    }

    public void onFeedbackSent(String response) {
        if(progressBar != null) {
            progressBar.setProgress(0);
        }

        fragment.setInputsEnabled(true);
        DisplayUtils.replaceFragment(fragment.getFragmentManager(), new RateAppFragment(), R.id.contentContainer, R.animator.fade_in, R.animator.fade_out, false);
    }
}
