package de.selvodex.dsbmobile.activities;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.adapter.ContentListAdapter;
import de.selvodex.dsbmobile.adapter.MenuListAdapter;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.row.PairRow;
import de.selvodex.dsbmobile.model.row.SeparatorRow;
import de.selvodex.dsbmobile.model.row.TextRow;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its sidebar, its content views, the background cleanup and Back. */
public class MainScreenTest extends AppTestBase {

    /**
     * The generic findViewById takes its type from the return type, so no cast is written.
     */
    private static TextView text(View parent, int id) {
        return parent.findViewById(id);
    }

    private static RecyclerView content(MainActivity activity) {
        return activity.findViewById(R.id.twoWayView);
    }

    @Test
    public void sidebarListsSectionsWithIconsAndBadgesAndRemembersTheStartPage() {
        MainActivity activity = guestMain().get();
        RecyclerView sidebar = activity.findViewById(R.id.recyclerView);
        List<?> rows = ((MenuListAdapter) sidebar.getAdapter()).getItems();
        // Twelve rows in all, mixing a header text row, section pairs, a separator and the logout
        // row, in the order the following lines check.
        assertEquals(12, rows.size());
        assertEquals("Schule", ((TextRow) rows.get(0)).getText());
        assertEquals("Neuigkeiten", ((PairRow) rows.get(1)).getFirst());
        assertTrue(rows.get(5) instanceof SeparatorRow);
        assertEquals("Abmelden", ((PairRow) rows.get(10)).getFirst());
        // Row 1's badge shows 2 and is visible, while row 3 has no badge and its view is gone.
        assertEquals("2", text(row(sidebar, 1), R.id.indicatorView).getText().toString());
        assertEquals(View.VISIBLE, text(row(sidebar, 1), R.id.indicatorView).getVisibility());
        assertEquals(View.GONE, text(row(sidebar, 3), R.id.indicatorView).getVisibility());

        // Icons are downloaded once into files/Icons and shown.
        File icon = new File(activity.getFilesDir(), "Icons/news.png");
        waitUntil("the icon", () -> icon.exists() && ((ImageView) row(sidebar, 1).findViewById(R.id.imageView)).getDrawable() != null);
        // The file's timestamp is noted before every row is bound again; if it is unchanged
        // afterwards, the icon was read from disk and not downloaded a second time.
        long written = icon.lastModified();
        sidebar.getAdapter().notifyDataSetChanged();
        frames(activity, 100);
        assertEquals(written, icon.lastModified());

        // With no saved start page the first row is shown.
        assertEquals("Neuigkeiten", text(activity.getWindow().getDecorView(), R.id.titleTextView).getText().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        click(activity, R.id.leftButton);
        frames(activity, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        openSection(activity, "Vertretungsplan");
        frames(activity, 600);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing the section stores its sidebar position, 2, as the start page, so a new
        // MainActivity opens on it.
        assertEquals(2, App.getSettings().getStartPage());

        // Built without an intent, so only the saved start page decides what this screen shows.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(again, 500);
        assertEquals("Vertretungsplan", text(again.getWindow().getDecorView(), R.id.titleTextView).getText().toString());
    }

    @Test
    public void sidebarHighlightMovesToTheChosenRowAfterScrolling() {
        MainActivity activity = guestMain().get();
        RecyclerView sidebar = activity.findViewById(R.id.recyclerView);
        assertTrue(row(sidebar, 1).isSelected());
        // The header scrolls away, so the first shown row is position 1.
        sidebar.scrollBy(0, row(sidebar, 0).getHeight());
        tapRow(sidebar, 4);
        assertTrue(sidebar.findViewHolderForAdapterPosition(4).itemView.isSelected());
        assertFalse(sidebar.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    @Test
    public void sidebarPositionsCountHeadersAndSeparators() {
        MainActivity activity = guestMain().get();
        // Nulls mark positions that hold no section: the header, the rows after the fourth
        // section, and the last two positions, one of them past the end of the list.
        String[] titles = {null, "Neuigkeiten", "Vertretungsplan", "Dokumente", "Aushänge", null,
                null, "Einstellungen", "Feedback", "Info", "Abmelden", null, null};
        for (int position = 0; position < titles.length; position++) {
            assertEquals(titles[position], activity.findSection(position) == null ? null
                    : activity.findSection(position).getTitle());
        }
    }

    @Test
    public void newsShowsCardsInOneColumn() {
        MainActivity activity = guestMain().get();
        RecyclerView news = content(activity);
        assertEquals(3, news.getAdapter().getItemCount());
        View first = row(news, 0);
        assertEquals("Weihnachtskonzert", text(first, R.id.newsTitle).getText().toString());
        assertTrue(text(first, R.id.newsDetail).getText().toString().startsWith("Am Freitag"));
        assertFalse(text(first, R.id.newsDate).getText().toString().isEmpty());
        // The first two cards share a left edge, which shows a single column.
        assertEquals(first.getLeft(), row(news, 1).getLeft());
    }

    @Test
    @Config(qualifiers = "land")
    public void newsUsesTwoColumnsInLandscape() {
        MainActivity activity = guestMain().get();
        RecyclerView news = content(activity);
        // In landscape the second card sits to the right of the first, so the news uses two
        // columns.
        assertTrue(row(news, 1).getLeft() > row(news, 0).getLeft());
    }

    @Test
    public void timetableShowsDinA4CellsWithPreviewsAndOpensThePlan() {
        MainActivity activity = guestMain().get();
        openSection(activity, "Vertretungsplan");
        RecyclerView grid = content(activity);
        assertEquals(3, grid.getAdapter().getItemCount());
        View cell = row(grid, 0);
        assertEquals("Vertretungsplan Montag", text(cell, R.id.timeTableTitle).getText().toString());
        assertEquals("2", text(cell, R.id.timeTableCount).getText().toString());
        // The cell's height is its width times 1.414, the A4 page ratio, within 1 pixel; a cell
        // 300 pixels wide must be 424 high.
        assertEquals(Math.round(cell.getWidth() * 1.414f), cell.getHeight(), 1);

        // The preview file is named after the first page of the first plan, which is the plan cell
        // 0 shows.
        ContentItem firstPage = App.getCurrentModel().getChildren().get(0).getChildren().get(0);
        File preview = new File(FileUtils.previewPath(firstPage));
        waitUntil("the preview", () -> preview.exists()
                && ((ImageView) cell.findViewById(R.id.timeTableImage)).getDrawable() != null);

        tapRow(grid, 1);
        Intent intent = started(activity);
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The full-screen start hands its model over through App.defaultModel, which here is the
        // current model.
        assertEquals(App.getCurrentModel(), App.defaultModel);

        // The cell, recycled for a plan without pages, drops the preview it showed.
        App.getCurrentModel().getChildren().get(2).getChildren().clear();
        // Binding position 2 into cell 0's holder imitates recycling without any scrolling.
        grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(cell), 2);
        assertNull(((ImageView) cell.findViewById(R.id.timeTableImage)).getDrawable());
    }

    @Test
    public void listOpensFoldersInPlaceGoesBackAndOpensDocumentsOverTheFolder() {
        MainActivity activity = guestMain().get();
        openSection(activity, "Dokumente");
        RecyclerView list = content(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Klassen", text(row(list, 0), R.id.titleText).getText().toString());

        tapRow(list, 0);
        ContentItem folder = ((ContentListAdapter) list.getAdapter()).getItems();
        assertEquals("Klassen", folder.getTitle());
        assertEquals(3, list.getAdapter().getItemCount());
        // Inside a folder the first row is the folder itself and acts as the way back, followed by
        // its children.
        assertEquals("Klassen", text(row(list, 0), R.id.titleText).getText().toString());
        assertEquals("Klasse 5a", text(row(list, 1), R.id.titleText).getText().toString());

        tapRow(list, 0);
        // Tapping that first row goes up to the root, whose parent is null.
        assertNull(((ContentListAdapter) list.getAdapter()).getItems().getParent());

        tapRow(list, 0);
        // Row 2 is the folder's second child because row 0 is the folder. The model handed to the
        // full-screen activity is the whole folder with its two children, not just the tapped
        // document.
        tapRow(list, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = started(activity);
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, App.defaultModel.getChildren().size());
        assertEquals("Klasse 5b", App.defaultModel.getChildren().get(1).getTitle());
    }

    @Test
    public void tilesShowRowsOfTilesAndOpenTheTappedOne() {
        MainActivity activity = guestMain().get();
        openSection(activity, "Aushänge");
        RecyclerView rows = content(activity);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each row of the outer list is itself a RecyclerView of tiles; the second row holds two,
        // side by side.
        RecyclerView second = (RecyclerView) row(rows, 1);
        assertEquals(2, second.getAdapter().getItemCount());
        View tile = row(second, 1);
        // The count reads as position over total, here the second of two tiles.
        assertEquals("2/2", text(tile, R.id.tileCount).getText().toString());
        assertTrue(tile.getLeft() > row(second, 0).getLeft());

        tile.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = started(activity);
        assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(App.defaultModel);
        assertEquals("Termine", App.defaultModel.getChildren().get(1).getTitle());
    }

    @Test
    public void backgroundSavesSettingsAndDeletesUnnamedContent() throws Exception {
        ActivityController<MainActivity> controller = guestMain();
        // One of these folders under contentDir survives the cleanup; the other, named alt, is
        // removed together with its folder.
        File kept = new File(FileUtils.contentDir, "b2000001-0000-4000-8000-000000000000/seite1.png");
        File stale = new File(FileUtils.contentDir, "alt/seite1.png");
        FileUtils.writeText(kept, "plan");
        FileUtils.writeText(stale, "plan");
        App.getSettings().setNotifications(false);

        // Pause and stop send the app to the background; the 2100 ms of frames let the delayed
        // cleanup and save run before the checks.
        controller.pause().stop();
        frames(controller.get(), 2100);
        assertTrue(kept.exists());
        assertFalse(stale.getParentFile().exists());
        assertTrue(new File(App.getAppContext().getFilesDir(), "Settings.dsb").exists());
    }

    @Test
    public void backPopsThenAsksOrMovesToTheBack() {
        MainActivity activity = guestMain().get();
        // With the default settings and an empty back stack, Back first asks with text8, and OK
        // moves the task to the back.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.text8), dialogMessage(activity));
        answer(activity, true);
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // With moveToBack on, Back goes straight to the background without a dialog, but only once
        // the back stack is empty.
        App.getSettings().setMoveToBack(true);
        MainActivity other = guestMain().get();
        openSection(other, "Einstellungen");
        // Row 3 of the settings list opens a sub-page on the back stack, which the first Back
        // pops.
        tapRow(contentList(other), 3);
        frames(other, 500);
        assertEquals(1, other.getSupportFragmentManager().getBackStackEntryCount());
        other.onBackPressed();
        frames(other, 500);
        assertEquals(0, other.getSupportFragmentManager().getBackStackEntryCount());
        other.onBackPressed();
        assertTrue(shadowOf(other).isTaskMovedToBack());
        assertNull(dialog(other));
    }
}
