/*
 * Opens the timetable's Wochenplan in FullScreenActivity and checks the DocumentPagerFragment in
 * it. Each page kind (HTML file, image, URL, archive) must be fetched and shown, the plan must
 * survive recreation, the indicator must fade and return on touch, the buttons must stop at the
 * ends, and a 404 must offer a retry. The fields hold the current controller, activity and pager,
 * which showViewer sets after every build or recreate, so page and the assertions must run after
 * it. noDownloads reads DownloadManager's private tasks list by reflection to learn when the
 * pages' downloads have ended.
 */
package de.selvodex.dsbmobile.download;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.FullScreenActivity;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.DownloadManager;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen viewer over the timetable's plans. */
public class ViewerTest extends AppTestBase {

    private ActivityController<FullScreenActivity> controller;
    private FullScreenActivity activity;
    private DocumentPagerFragment pager;

    /** Opens the timetable's second plan (the week plan with one page of each kind). */
    private void openWeekPlan() {
        MainActivity main = guestMain().get();
        openSection(main, "Vertretungsplan");
        tapRow((RecyclerView) main.findViewById(R.id.twoWayView), 1);
        // Tapping row 1 of the grid made MainActivity start an intent; that intent is replayed
        // into a fresh FullScreenActivity controller.
        controller = Robolectric.buildActivity(FullScreenActivity.class, started(main)).setup();
        showViewer();
    }

    private void showViewer() {
        activity = controller.get();
        // Idles the main looper so the fragment transaction queued during setup has run before the
        // pager is looked up in R.id.fullScreen.
        shadowOf(Looper.getMainLooper()).idle();
        pager = (DocumentPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fullScreen);
    }

    private Fragment page(int index) {
        // Selects the page and then matches a fragment by its ID argument against the model's
        // child id. The child fragment manager also keeps the neighbouring pages, so a list
        // position cannot tell which fragment is which.
        pager.pager.setCurrentItem(index);
        frames(activity, 100);
        // pager.currentIndex picks the plan among the default model's children, and index picks
        // the page within that plan.
        String id = App.defaultModel.getChildren().get(pager.currentIndex).getChildren().get(index).getId();
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped before the arguments are read.
            if (fragment != null && id.equals(fragment.getArguments().getString("ID"))) return fragment;
        }
        // A missing page fails with its index here rather than with a null pointer in a later
        // cast.
        throw new AssertionError("no page " + index);
    }

    private static boolean noDownloads() {
        try {
            // tasks is private, so it is read by reflection; an empty list is taken to mean that
            // every download the pages started has ended.
            Field tasks = DownloadManager.class.getDeclaredField("tasks");
            tasks.setAccessible(true);
            return ((List<?>) tasks.get(App.getDownloadManager())).isEmpty();
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field makes the test fail here as an AssertionError.
            throw new AssertionError(e);
        }
    }

        private static String shownUrl(WebFragment page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void pagesOfEachKindAreFetchedAndShown() {
        openWeekPlan();
        // Index 1 among the default model's children is the plan that openWeekPlan tapped.
        ContentItem plan = App.defaultModel.getChildren().get(1);
        assertEquals("Wochenplan", plan.getTitle());

        WebFragment html = (WebFragment) page(0);
        ContentItem htmlItem = plan.getChildren().get(0);
        File htmlFile = new File(FileUtils.contentPath(htmlItem.getDetail(), htmlItem.getId(), htmlItem.getDate()));
        waitUntil("the html page", () -> ("file:///" + htmlFile.getAbsolutePath()).equals(shownUrl(html)));
        assertTrue(htmlFile.exists());

        ImageFragment image = (ImageFragment) page(1);
        // The placeholder keeps its gray tint until the image is shown.
        waitUntil("the image", () -> image.imageView.getColorFilter() == null
                && image.imageView.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.imageView.getDrawable()).getBitmap();
        // The decoded bitmap must be narrower than 4000 px yet keep at least 3,610,000 pixels
        // (1900 × 1900), so it was scaled down but not below that pixel count.
        assertTrue("scaled down, not below the pixel limit",
                bitmap.getWidth() < 4000 && bitmap.getWidth() * bitmap.getHeight() >= 3610000);
        // scale reads the x scale of the image matrix; after setZoom(2f) it must be twice the
        // fitted value, within 0.01.
        float fitted = scale(image.imageView.getImageMatrix());
        image.imageView.setZoom(2f);
        assertEquals(2 * fitted, scale(image.imageView.getImageMatrix()), 0.01f);

        WebFragment url = (WebFragment) page(2);
        // A URL page loads the item's detail string as it stands.
        assertEquals(plan.getChildren().get(2).getDetail(), shownUrl(url));

        WebFragment xap = (WebFragment) page(3);
        waitUntil("the archive's start page", () -> shownUrl(xap) != null
                && shownUrl(xap).endsWith("/stundenplan_content131220261800/start.html"));
        assertTrue(new File(shownUrl(xap).substring("file:///".length())).exists());
    }

    /**
     * Matrix.getValues fills all nine entries, and MSCALE_X is the horizontal scale factor among
     * them.
     */
    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void rotationKeepsThePlanShown() {
        openWeekPlan();
        // recreate stands in for a rotation; showViewer then repoints activity and pager, which
        // would otherwise still refer to the destroyed instances.
        controller.recreate();
        showViewer();
        assertFalse(activity.isFinishing());
        // The recreated activity keeps plan index 1 and holds a single fragment, so the pager was
        // restored and not added a second time.
        assertEquals(1, pager.currentIndex);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void buttonsStayInBoundsIndicatorFadesAndFailedDownloadsOfferRetry() {
        openWeekPlan();
        assertEquals(View.VISIBLE, pager.pageIndicator.getVisibility());
        // After 3500 ms of frames the indicator is gone; a touch must bring it back fully opaque
        // within 400 ms.
        frames(activity, 3500);
        assertEquals(View.GONE, pager.pageIndicator.getVisibility());
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frames(activity, 400);
        assertEquals(View.VISIBLE, pager.pageIndicator.getVisibility());
        assertEquals(1f, pager.pageIndicator.getAlpha(), 0.01f);

        // From plan 1 both buttons are enabled; two presses back must stop at 0 and disable the
        // previous button.
        assertTrue(pager.previousButton.isEnabled() && pager.nextButton.isEnabled());
        pager.previousButton.performClick();
        pager.previousButton.performClick();
        assertEquals(0, pager.currentIndex);
        assertFalse(pager.previousButton.isEnabled());

        // The downloads the pages started end first: ImageFragment decodes a cached file as soon
        // as it exists, and Robolectric throws on an image that is still being written.
        waitUntil("the pages' downloads", ViewerTest::noDownloads);
        // Three presses forward from 0 must end at 2, the last plan, and disable the next button,
        // so the third press does not move past it.
        pager.nextButton.performClick();
        pager.nextButton.performClick();
        pager.nextButton.performClick();
        assertEquals(2, pager.currentIndex);
        assertFalse(pager.nextButton.isEnabled());

        // The last plan's page is missing on the server: the download fails and offers a retry.
        frames(activity, 100);
        waitUntil("the retry dialog", () -> dialog(activity) != null);
        assertTrue(dialogMessage(activity).startsWith("Statuscode: 404"));
        // Answering true retries the download; the page is still missing, so a second retry dialog
        // must appear.
        answer(activity, true);
        waitUntil("the second retry dialog", () -> dialog(activity) != null);
    }
}
