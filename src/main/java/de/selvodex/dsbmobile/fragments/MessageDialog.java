package de.selvodex.dsbmobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import de.selvodex.dsbmobile.R;

/**
 * Two-button dialog whose texts come from the TITLE, MESSAGE, POSITIVE and NEGATIVE arguments.
 * Touches outside the dialog do not cancel it.
 */
public class MessageDialog extends android.support.v4.app.DialogFragment {

    /**
     * Both listeners are read only when a button is clicked, so any listener set before the click
     * takes effect. null is allowed and is skipped.
     */
    View.OnClickListener positiveListener = null;
    View.OnClickListener negativeListener = null;

    private Button   positiveButton;
    private Button   negativeButton;
    private TextView titleText;
    private TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        return inflater.inflate(R.layout.fragment_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find views
        this.positiveButton = (Button) view.findViewById(R.id.positiveButton);
        this.negativeButton = (Button) view.findViewById(R.id.negativeButton);
        this.titleText = (TextView) view.findViewById(R.id.titleText);
        this.messageText = (TextView) view.findViewById(R.id.messageText);

        // setup button listeners
        this.positiveButton.setOnClickListener(new PositiveClickListener(this));
        this.negativeButton.setOnClickListener(new NegativeClickListener(this));

        // setup texts from keys
        Bundle args = this.getArguments();
        // Without arguments, the views keep the texts from the layout.
        if (args != null) {
            this.titleText.setText(args.getString("TITLE", "Title"));
            this.messageText.setText(args.getString("MESSAGE", "Message"));
            // Labels are upper-cased, so a missing POSITIVE key shows "POSITIVE".
            this.positiveButton.setText(args.getString("POSITIVE", "Positive").toUpperCase());
            this.negativeButton.setText(args.getString("NEGATIVE", "Negative").toUpperCase());
        }

        // show negative button only if a label was given
        if (!this.negativeButton.getText().equals("NEGATIVE")) {
            this.negativeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Friendly setters for positive and negative input listener
     */
    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }
}
