package de.selvodex.dsbmobile.download;

import android.view.View;

import de.selvodex.dsbmobile.global.App;

/**
 * Handles both arrow buttons. Switching container always opens its first page.
 */
class NavigationClickListener implements View.OnClickListener {

    final DocumentPagerFragment fragment;

    NavigationClickListener(DocumentPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(view == this.fragment.nextButton) {
            // Uses the same bounds as updateButtons, so a click at either end does nothing.
            if (this.fragment.currentIndex < App.defaultModel.getChildren().size() - 1) {
                this.fragment.currentIndex++;
                this.fragment.showItem(0);
            }
        } else if (view == this.fragment.previousButton) {
            if (this.fragment.currentIndex > 0) {
                this.fragment.currentIndex--;
                this.fragment.showItem(0);
            }
        }
    }
}
