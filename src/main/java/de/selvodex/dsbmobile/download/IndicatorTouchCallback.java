package de.selvodex.dsbmobile.download;

import de.selvodex.dsbmobile.activities.TwoStepListener;

class IndicatorTouchCallback implements TwoStepListener {

    final DocumentPagerFragment fragment;
    final Runnable              hideTask;

    IndicatorTouchCallback(DocumentPagerFragment fragment, Runnable hideTask) {
        this.fragment = fragment;
        this.hideTask = hideTask;
    }

    @Override
    public void onAccept() {
        // Cancels any pending hide before showing.
        this.fragment.handler.removeCallbacksAndMessages(null);
        // show indicator immediately
        if (this.fragment.pageIndicator.getAlpha() != 1.0f) {
            // Fades in only when the indicator is not fully visible.
            this.fragment.animateIndicator(1.0f);
        }
    }

    // schedules the hiding of the page indicator
    @Override
    public void onCancel() {
        // hide indicator after 3 seconds
        this.fragment.handler.postDelayed(this.hideTask, 3000L);
    }
}
