package de.selvodex.dsbmobile.download;

class HideIndicatorTask implements Runnable {

    final DocumentPagerFragment fragment;

    HideIndicatorTask(DocumentPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clears every pending post on the handler, so no second hide runs.
        this.fragment.handler.removeCallbacksAndMessages(null);
        // Skips the fade when the indicator is already hidden.
        if (this.fragment.pageIndicator.getAlpha() != 0.0f) {
            this.fragment.animateIndicator(0.0f);
        }
    }
}
