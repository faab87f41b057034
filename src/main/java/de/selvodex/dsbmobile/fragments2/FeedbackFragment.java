/*
 * Feedback form with four star ratings, an e-mail field, a comment editor button and a send
 * button. Pressing send checks the e-mail first: a valid address submits at once, while an empty
 * or invalid one asks for confirmation and submits only on yes. Submitting locks the inputs,
 * copies the form into the kept FeedbackReport, serializes it to JSON bytes and hands them to the
 * API client with a FeedbackUploadCallback, which unlocks the inputs again on error or success.
 */
package de.selvodex.dsbmobile.fragments2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.FeedbackReport;

public class FeedbackFragment extends BaseFragment {


    private RatingBar generalRating;
    private RatingBar contentRating;
    private RatingBar designRating;
    private RatingBar usabilityRating;
    private EditText emailText;
    private Button commentButton;
    private TextView sendButton;
    /**
     * Kept for the fragment's lifetime so the comment returned from the editor is still there at
     * submit; submitFeedback overwrites the e-mail and rating fields each time.
     */
    FeedbackReport report = new FeedbackReport();


    final void sendFeedback() {

        // Empty input takes the no-email path; any other text must match Android's e-mail pattern
        // in full, so for example "a@b" fails for lack of a dotted domain.
        if(emailText.getText().length() > 0) {
            if(Patterns.EMAIL_ADDRESS.matcher(emailText.getText()).matches()) {
                submitFeedback();
            }
            else {
                getHostActivity().showDialog("Hinweis", "E-Mail Adresse nicht korrekt, bei eventuellen Rückfragen können wir Sie nicht kontaktieren. Trotzdem senden?", "Ja",
                        new InvalidEmailConfirmListener(this), "Nein", null);
            }
        }
        else {
            getHostActivity().showDialog("Hinweis", "Sie haben keine E-Mail angegeben, bei eventuellen Rückfragen können wir Sie nicht kontaktieren. Trotzdem senden?", "Ja",
                    new NoEmailConfirmListener(this), "Nein", null);
        }

    }

    final void submitFeedback() {
        // Inputs stay disabled until the upload callback enables them again, which blocks a second
        // send while one is running.
        setInputsEnabled(false);
        // Looked up in the host activity rather than this fragment's layout, so it may be absent;
        // both here and in the callback it is null-checked.
        ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar);

        if(progressBar != null)
            progressBar.setProgress(30);

        report.setEmail(emailText.getText().toString());
        report.setGeneral(generalRating.getRating());
        report.setDesign(designRating.getRating());
        report.setContent(contentRating.getRating());
        report.setUsability(usabilityRating.getRating());

        App.getApiClient().requestDataLocked(report.toJson().toString().getBytes(), new FeedbackUploadCallback(this, progressBar));
    }

    void setInputsEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        commentButton.setEnabled(enabled);
        emailText.setEnabled(enabled);
    }

    private void bindViews() {
        generalRating = (RatingBar) findView(R.id.generalRating);
        designRating = (RatingBar) findView(R.id.designRating);
        contentRating = (RatingBar) findView(R.id.contentRating);
        usabilityRating = (RatingBar) findView(R.id.usabilityRating);
        commentButton = (Button) findView(R.id.button);
        emailText = (EditText) findView(R.id.editText);

        sendButton = (TextView) findView(R.id.sendButton);
    }

    private void setListeners() {
        sendButton.setOnClickListener(new SendFeedbackClickListener(this));
        commentButton.setOnClickListener(new CommentClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result for request code 1 replaces the comment; any other result keeps
        // the previous text.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
            report.setComment(data.getStringExtra("TEXT"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        getHostActivity().hideKeyboard();
    }

}
