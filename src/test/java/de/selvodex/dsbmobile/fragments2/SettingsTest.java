/*
 * Drives the Einstellungen section of a guest MainActivity and checks each settings row. It covers
 * the switches and their An/Aus text, the preview width and list animation, the sort order of the
 * timetable folders, the debug-mode switch, and the confirmations of clear cache and clear all.
 * Persistence is checked by calling AppSettings' private static load by reflection, so saved
 * values are read again instead of taken from memory. Rows are addressed by adapter position, so
 * the numbers used here follow the order of the settings list.
 */
package de.selvodex.dsbmobile.fragments2;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.AppSettings;
import de.selvodex.dsbmobile.global.SortedFolder;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.MenuItem;
import de.selvodex.dsbmobile.model.content.Section;
import de.selvodex.dsbmobile.model.enums.SortType;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings screens. */
public class SettingsTest extends AppTestBase {

    /**
     * Reads the row's toggleView text, which is An or Aus for the switches and the sort type's
     * name on the sort screen.
     */
    private static String toggleText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.toggleView)).getText().toString();
    }

    /**
     * Invokes the private static load, so values come from storage again rather than from the
     * settings object App holds.
     */
    private static AppSettings reloaded() throws Exception {
        Method load = AppSettings.class.getDeclaredMethod("load");
        load.setAccessible(true);
        return (AppSettings) load.invoke(null);
    }

    private static RecyclerView openSettings(MainActivity activity) {
        openSection(activity, "Einstellungen");
        return contentList(activity);
    }

    /**
     * Taps a row that opens a sub-screen and returns the new content list once 500 ms of frames
     * have let the screen change finish.
     */
    private static RecyclerView openRow(MainActivity activity, int position) {
        tapRow(contentList(activity), position);
        frames(activity, 500);
        return contentList(activity);
    }

    @Test
    public void fiveTogglesFlipShowTheirValueAndSurviveARestart() throws Exception {
        ActivityController<MainActivity> controller = guestMain();
        RecyclerView list = openSettings(controller.get());
        // Positions 1, 2, 6, 7 and 8 are the five switches; each tap must flip the text between An
        // and Aus, whatever the starting value was.
        for (int position : new int[]{1, 2, 6, 7, 8}) {
            String before = toggleText(list, position);
            tapRow(list, position);
            assertEquals(before.equals("An") ? "Aus" : "An", toggleText(list, position));
        }
        AppSettings settings = App.getSettings();
        // From the defaults, the flips leave notifications, high resolution, previews and
        // animation off and move-to-back on.
        assertFalse(settings.isNotifications());
        assertTrue(settings.shouldMoveToBack());
        assertFalse(settings.isHighResolution() || settings.isShowPreviews() || settings.isAnimationEnabled());

        controller.pause().stop();
        // The activity is stopped and 2100 ms of frames run before load reads the settings back.
        frames(controller.get(), 2100);
        AppSettings restarted = reloaded();
        assertFalse(restarted.isNotifications());
        assertTrue(restarted.shouldMoveToBack());
        assertFalse(restarted.isHighResolution() || restarted.isShowPreviews() || restarted.isAnimationEnabled());
    }

    private static int previewWidth(MainActivity activity) throws Exception {
        openSection(activity, "Vertretungsplan");
        ContentItem firstPage = App.getCurrentModel().getChildren().get(0).getChildren().get(0);
        File preview = new File(FileUtils.previewPath(firstPage));
        ImageView image = row(grid(activity), 0).findViewById(R.id.timeTableImage);
        waitUntil("the preview", () -> preview.exists() && image.getDrawable() != null);
        // The width is read from the saved file with ImageIO, so it measures what was stored, not
        // how it was drawn.
        return ImageIO.read(preview).getWidth();
    }

    private static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.twoWayView);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void resolutionPreviewsAndAnimationsFollowTheirToggles() throws Exception {
        MainActivity activity = guestMain().get();
        // At xhdpi the preview is 320 px wide with the defaults; after row 6 and row 8 are tapped
        // it is 160 px and the grid has no layout animation.
        assertEquals(320, previewWidth(activity));
        assertNotNull(grid(activity).getLayoutAnimation());

        tapRow(openSettings(activity), 6);
        tapRow(contentList(activity), 8);
        // The cache is deleted so that the previews are rendered again at the new width instead of
        // reused.
        FileUtils.deleteRecursively(new File(FileUtils.contentDir));
        assertEquals(160, previewWidth(activity));
        assertNull(grid(activity).getLayoutAnimation());

        tapRow(openSettings(activity), 7);
        FileUtils.deleteRecursively(new File(FileUtils.contentDir));
        // With previews turned off at row 7, opening the timetable must leave the content
        // directory uncreated.
        openSection(activity, "Vertretungsplan");
        frames(activity, 1000);
        assertFalse(new File(FileUtils.contentDir).exists());
    }

    private static String rootOrder() {
        // Takes the root of the menu item at row 1 of the first cached section and records its
        // order as the first letter of each child's title, e.g. "ABC".
        ContentItem root = ((MenuItem) ((Section) App.getCachedItems().get(0)).getRows().get(1)).getRoot();
        StringBuilder order = new StringBuilder();
        for (ContentItem child : root.getChildren()) order.append(child.getTitle().charAt(0));
        return order.toString();
    }

    @Test
    public void sortOrderStepsSavesAndResortsNowAndAfterTheNextLoad() throws Exception {
        MainActivity activity = guestMain().get();
        openSettings(activity);
        // The sort screen has one row per folder; row 1 shows the sort type of the folder whose
        // root rootOrder reads.
        RecyclerView sort = openRow(activity, 3);
        assertEquals(4, sort.getAdapter().getItemCount());
        assertEquals("Date_Descending", toggleText(sort, 1));
        String newestFirst = rootOrder();

        tapRow(sort, 1);
        assertEquals("Date_Ascending", toggleText(sort, 1));
        assertEquals(SortType.Date_Ascending, ((SortedFolder) reloaded().getGroups().get(1)).getSortType());
        // Switching to ascending must save the type at once and reverse the loaded order right
        // away, so "ABC" becomes "CBA".
        assertEquals(new StringBuilder(newestFirst).reverse().toString(), rootOrder());

        // After a fresh load from the server, the saved ascending order must still be applied.
        click(activity, R.id.updateButton);
        waitForRequests(2);
        assertEquals(new StringBuilder(newestFirst).reverse().toString(), rootOrder());

        tapRow(sort, 1);
        assertEquals("Date_Descending", toggleText(sort, 1));
        assertEquals(newestFirst, rootOrder());
    }

    @Test
    public void sortScreenTrimsTheFoldersToTheRows() {
        // Six folders are stored first, more than the four rows the sort screen shows.
        for (int i = 0; i < 6; i++) App.getSettings().groupAt(i, "alt " + i);
        MainActivity activity = guestMain().get();
        openSettings(activity);
        RecyclerView sort = openRow(activity, 3);
        assertEquals(4, sort.getAdapter().getItemCount());
        // Opening the sort screen must trim the stored folders to four and give the fourth its
        // row's name, Aushänge, in place of the stored "alt 3".
        assertEquals(4, App.getSettings().getGroups().size());
        assertEquals("Aushänge", ((SortedFolder) App.getSettings().getGroups().get(3)).getName());
    }

    @Test
    public void softwareBlurTogglesDebugMode() {
        MainActivity activity = guestMain().get();
        openSettings(activity);
        // Row 11 opens a screen with a single switch, off by default, whose tap turns debug mode
        // on.
        RecyclerView blur = openRow(activity, 11);
        assertEquals(1, blur.getAdapter().getItemCount());
        assertEquals("Aus", toggleText(blur, 0));
        tapRow(blur, 0);
        assertEquals("An", toggleText(blur, 0));
        assertTrue(App.getSettings().isDebugMode());
    }

    @Test
    public void clearCacheAndClearAllAskFirst() throws Exception {
        MainActivity activity = guestMain().get();
        RecyclerView list = openSettings(activity);
        File content = new File(FileUtils.contentDir, "x/seite.png");
        // A file in the content directory and the Icons folder, waited for until it exists, tell
        // the two clear actions apart.
        FileUtils.writeText(content, "plan");
        File icons = new File(activity.getFilesDir(), "Icons");
        waitUntil("the icons", icons::exists);

        // Clear cache at row 12 asks with text22. Declining keeps the file; accepting removes the
        // whole content directory but leaves Icons.
        tapRow(list, 12);
        assertEquals(activity.getString(R.string.text22), dialogMessage(activity));
        answer(activity, false);
        assertTrue(content.exists());
        tapRow(list, 12);
        answer(activity, true);
        assertFalse(new File(FileUtils.contentDir).exists());
        assertTrue(icons.exists());

        // Notifications are turned off first, so clear all can be seen resetting settings as well
        // as deleting files.
        tapRow(list, 1);
        FileUtils.writeText(content, "plan");
        tapRow(list, 13);
        assertEquals(activity.getString(R.string.text23), dialogMessage(activity));
        // Accepting clear all removes both content and Icons and turns notifications back on in
        // memory, in the list's text and after a reload.
        answer(activity, true);
        assertFalse(new File(FileUtils.contentDir).exists());
        assertFalse(icons.exists());
        assertTrue(App.getSettings().isNotifications());
        assertEquals("An", toggleText(list, 1));
        assertTrue(reloaded().isNotifications());
    }
}
