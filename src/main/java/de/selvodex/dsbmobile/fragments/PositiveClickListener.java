package de.selvodex.dsbmobile.fragments;

import android.view.View;

/**
 * Positive button handler: the dialog call runs first, then the optional listener.
 */
class PositiveClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    PositiveClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss dialog
        this.dialog.dismiss();

        // trigger listener
        if (this.dialog.positiveListener != null) {
            // The listener receives the clicked button as its view.
            this.dialog.positiveListener.onClick(view);
        }
    }
}
