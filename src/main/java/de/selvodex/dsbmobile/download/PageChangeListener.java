package de.selvodex.dsbmobile.download;

import android.support.v4.view.ViewPager;
import android.support.v4.view.cs;

/**
 * Only the scroll state callback does any work.
 */
class PageChangeListener implements cs {

    final DocumentPagerFragment fragment;

    PageChangeListener(DocumentPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position) {

    }

    @Override
    public void a(int position, float offset, int offsetPixels) {

    }

    @Override
    public void b(int scrollState) {
        // Moves the indicator as soon as a swipe starts settling, rather than when it comes to
        // rest.
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // update indicator immediately
            this.fragment.pageIndicator.setCurrentPos(this.fragment.pager.getCurrentItem());
        }
    }
}
