package de.selvodex.dsbmobile.download;

import android.animation.Animator;

/**
 * After a fade-out, hides the indicator via updateButtons(false). A fade-in needs nothing here.
 */
class FadeListener implements Animator.AnimatorListener {

    final DocumentPagerFragment fragment;
    final float alpha;

    FadeListener(DocumentPagerFragment fragment, float alpha) {
        this.fragment = fragment;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.alpha == 0f) {
            this.fragment.updateButtons(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled fade-out is treated like a finished one. Since an end follows a cancel,
        // updateButtons may run twice with the same state.
        if (this.alpha == 0f) {
            this.fragment.updateButtons(false);
        }
    }
}
