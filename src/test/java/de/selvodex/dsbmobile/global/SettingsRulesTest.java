/*
 * Tests when AppSettings writes Settings.dsb, what reset restores, how groupAt grows the group
 * list, and how SortType.next cycles. Each check reads the file back with AppSettings.load, so it
 * covers what is stored, not just what is held in memory.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.model.enums.SortType;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** AppSettings' dirty flag, reset and folders, and the sort types offered. */
public class SettingsRulesTest extends AppTestBase {

    /**
     * The file that saveIfChanged writes and load reads.
     */
    private final File file = new File(App.getAppContext().getFilesDir(), "Settings.dsb");

    @Test
    public void onlyChangesAreWrittenAndResetWritesTheDefaults() {
        AppSettings settings = App.getSettings();
        // Setting the start page to 1 and setting a token don't count as changes, so saveIfChanged
        // writes nothing.
        settings.setStartPage(1);
        settings.setToken("t");
        settings.saveIfChanged();
        assertFalse(file.exists());

        // A real change marks the settings, and the write then also stores the token set earlier.
        settings.setStartPage(3);
        settings.setHighResolution(false);
        settings.saveIfChanged();
        assertTrue(file.exists());
        assertEquals(3, AppSettings.load().getStartPage());
        assertEquals("t", AppSettings.load().getToken());

        // reset returns everything to the defaults: start page 1, high resolution on, an empty
        // token and no groups. It counts as a change, because saveIfChanged writes those defaults.
        settings.groupAt(0, "Neuigkeiten");
        settings.reset();
        settings.saveIfChanged();
        AppSettings loaded = AppSettings.load();
        assertEquals(1, loaded.getStartPage());
        assertTrue(loaded.isHighResolution());
        assertEquals("", loaded.getToken());
        assertTrue(loaded.getGroups().isEmpty());
    }

    @Test
    public void groupAtAppendsPastTheEndAndSortTypesStepWithinTheOffered() {
        AppSettings settings = App.getSettings();
        // An index inside the list returns the group already there, even when a different name is
        // given. An index past the end, 5 here, appends a new group at the end with
        // Date_Descending.
        SortedFolder first = settings.groupAt(0, "Neuigkeiten");
        settings.groupAt(1, "Vertretungsplan");
        SortedFolder appended = settings.groupAt(5, "Dokumente");
        assertEquals(3, settings.getGroups().size());
        assertSame(appended, settings.getGroups().get(2));
        assertEquals(SortType.Date_Descending, appended.getSortType());
        assertSame(first, settings.groupAt(0, "anders"));

        // next() cycles through the first values().length minus 2 sort types and never reaches the
        // last two. With n offered types, ordinal k steps to (k + 1) mod n, so after n steps it is
        // back at Date_Descending.
        int offered = SortType.values().length - 2;
        assertTrue(SortType.Date_Descending.ordinal() < offered);
        SortType type = SortType.Date_Descending;
        for (int step = 1; step <= offered; step++) {
            type = type.next();
            assertTrue(type.ordinal() < offered);
            assertEquals((SortType.Date_Descending.ordinal() + step) % offered, type.ordinal());
        }
        assertEquals(SortType.Date_Descending, type);
    }
}
