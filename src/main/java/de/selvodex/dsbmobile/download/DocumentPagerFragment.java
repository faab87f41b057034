package de.selvodex.dsbmobile.download;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.ContentPagerAdapter;
import de.selvodex.dsbmobile.customViews.PageIndicator;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.ContentItem;

/**
 * Pages through the children of one container from App.defaultModel. The previous and next buttons
 * switch containers, and the page indicator fades out after 3 seconds.
 */
public class DocumentPagerFragment extends BaseFragment {

    Handler         handler      = new Handler();
    /**
     * Stays -1 until a valid CONTAINER argument is read. showItem uses it to index the children of
     * App.defaultModel.
     */
    int             currentIndex = -1;
    ViewPager       pager;

    ImageButton    previousButton;
    ImageButton    nextButton;
    PageIndicator  pageIndicator;
    private ContentItem document;

    private void configurePager() {
        // set a page margin of 10dp
        int pageMargin = Math.round(this.getResources().getDisplayMetrics().density * 10.0f);
        this.pager.setPageMargin(pageMargin);
        this.pager.setPageMarginDrawable(R.color.clear);
        this.pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void scheduleIndicatorHide() {
        // hide indicator after 3 seconds
        Runnable hideTask = new HideIndicatorTask(this);
        // IndicatorTouchCallback shows the indicator on accept and posts this same hide task again
        // on cancel.
        this.getHostActivity().setTouchListener(new IndicatorTouchCallback(this, hideTask));
        this.handler.postDelayed(hideTask, 3000L);
    }

    // hide/show page indicator
    void animateIndicator(final float alpha) {
        // Buttons are refreshed before a fade-in. After a fade-out, FadeListener refreshes them.
        if (alpha == 1.0f) {
            this.updateButtons(true);
        }

        // create animation
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator[] animators = {
            ObjectAnimator.ofFloat(this.pageIndicator, "alpha", alpha),
        };

        // handle animation changes
        animatorSet.addListener(new FadeListener(this, alpha));
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    // refreshes buttons and counter indicator
    void updateButtons(boolean visible) {
        // hide page indicator if only one item is contained
        // show otherwise
        if (this.document != null && this.document.getChildren() != null) {
            int count = this.document.getChildren().size();
            // The indicator shows only when the document has more than one page and visible is
            // true.
            this.pageIndicator.setVisibility((count > 1 && visible) ? View.VISIBLE : View.GONE);
            // update buttons
            this.previousButton.setEnabled(this.currentIndex > 0);
            this.previousButton.setAlpha(this.previousButton.isEnabled() ? 1.0f : 0.5f);
            this.nextButton.setEnabled(this.currentIndex < App.defaultModel.getChildren().size() - 1);
            this.nextButton.setAlpha(this.nextButton.isEnabled() ? 1.0f : 0.5f);
        }
    }

    private void bindButtons() {
        NavigationClickListener clickListener = new NavigationClickListener(this);
        this.previousButton.setOnClickListener(clickListener);
        this.nextButton.setOnClickListener(clickListener);
    }

    private void findViews() {
        this.pager = (ViewPager) this.findView(R.id.viewPager);
        this.pageIndicator = (PageIndicator) this.findView(R.id.pageIndicator);
        this.previousButton = (ImageButton) this.findView(R.id.upButton);
        this.nextButton = (ImageButton) this.findView(R.id.downButton);
    }

    // reads the item position to show from the arguments
    private int readItemIndex(Bundle args) {
        return args.getInt("ITEM", -1);
    }

    /**
     * item is the page inside the document, while the document itself is picked by currentIndex,
     * which must be set first. The document must have a children list.
     */
    void showItem(int item) {
        // load content item document
        this.document = App.defaultModel.getChildren().get(this.currentIndex);
        this.pageIndicator.setMaxCount(this.document.getChildren().size());
        this.pageIndicator.setCurrentPos(item);

        // create adapter
        ContentPagerAdapter adapter = new ContentPagerAdapter(this.getChildFragmentManager(), this.document);
        // Each document gets a new adapter. The page is set afterwards so that it applies to the
        // new pages.
        this.pager.setAdapter(adapter);
        this.pager.setCurrentItem(item);
        this.updateButtons(true);
    }

    // reads the container index from the arguments
    private int readContainerIndex(Bundle args) {
        return args.getInt("CONTAINER", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewpager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find views
        this.findViews();

        // initialize buttons
        this.bindButtons();

        // initialize viewpager
        this.configurePager();

        // initialize page indicator
        Bundle args = this.getArguments();
        if (args != null) {
            int pos = this.readItemIndex(args);
            this.currentIndex = this.readContainerIndex(args);
            // Nothing is shown unless both ITEM and CONTAINER are present. The hide is scheduled
            // either way.
            if (this.currentIndex > -1 && pos > -1) {
                this.showItem(pos);
            }
        }

        this.scheduleIndicatorHide();
    }
}
