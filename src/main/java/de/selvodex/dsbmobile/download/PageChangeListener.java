package de.selvodex.dsbmobile.download;

import android.support.v4.view.ViewPager;

/**
 * Only the scroll state callback does any work.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final DocumentPagerFragment fragment;

    PageChangeListener(DocumentPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // Moves the indicator as soon as a swipe starts settling, rather than when it comes to
        // rest.
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            // update indicator immediately
            this.fragment.pageIndicator.setCurrentPos(this.fragment.pager.getCurrentItem());
        }
    }
}
