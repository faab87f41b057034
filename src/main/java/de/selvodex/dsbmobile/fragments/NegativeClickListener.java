package de.selvodex.dsbmobile.fragments;

import android.view.View;

/**
 * Negative button handler: the dialog call runs first, then the optional listener.
 */
class NegativeClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    NegativeClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss dialog
        this.dialog.dismiss();

        // trigger listener
        if (this.dialog.negativeListener != null) {
            // The listener receives the clicked button as its view.
            this.dialog.negativeListener.onClick(view);
        }
    }
}
