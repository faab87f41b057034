/*
 * Opens the feedback comment editor. A TextEditFragment with a TITLETEXT argument is handed to
 * TopBarActivity through its static setters. The activity is then started for result with the
 * report's current comment as TEXT, using request code 1, the code
 * FeedbackFragment.onActivityResult checks before storing the returned text.
 */
package de.selvodex.dsbmobile.fragments2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.selvodex.dsbmobile.activities.TopBarActivity;

class CommentClickListener implements View.OnClickListener {

    final FeedbackFragment fragment;

    CommentClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putString("TITLETEXT", "Kommentar");

        TextEditFragment textEditFragment = new TextEditFragment();
        textEditFragment.setArguments(args);

        TopBarActivity.setKeepOrientation(true);
        TopBarActivity.setFragment(textEditFragment);

        Intent intent = new Intent(fragment.getActivity(), TopBarActivity.class);
        intent.putExtra("TEXT", fragment.report.getComment());
        fragment.getActivity().startActivityForResult(intent, 1);
    }
}
