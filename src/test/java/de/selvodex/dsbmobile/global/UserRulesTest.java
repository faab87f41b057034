/*
 * Tests UserManager's rules: there is one active user, ids match regardless of case, removing the
 * active user hands the role on, and an old Users.dsb is migrated. It also tests that
 * AppSettings.load falls back to defaults on a broken file.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** UserManager's rules and AppSettings' fallback to defaults. */
public class UserRulesTest extends AppTestBase {

    private static User user(String id, String name, boolean active) {
        return new User(id, "pw", name, active);
    }

    @Test
    public void oneActiveUserIdsIgnoreCaseAndRemovalHandsActiveOn() {
        UserManager manager = App.getUserManager();
        // Both users are added as active, but only one stays active, the one added last.
        manager.addUser(user("abc", "Zoe", true)).addUser(user("xyz", "Anna", true));
        assertEquals(1, manager.getUsers().stream().filter(u -> ((User) u).isActive()).count());
        assertEquals("xyz", manager.getActive().getIdentifier());

        // The same identifier in other case is the same user, so it isn't added.
        manager.addUser(user("ABC", "Berta", false));
        assertEquals(2, manager.getUsers().size());
        // existUser also matches ids regardless of case.
        assertTrue(manager.existUser(user("XYZ", "", false)));

        // The users are sorted by name, so index 1 is the user with id abc, not the one added
        // second.
        manager.setActive(1);
        assertEquals("abc", manager.getActive().getIdentifier());
        // Removing the active user makes the remaining one active. removeUser(5), past the end,
        // changes nothing and throws nothing.
        manager.removeUser(1);
        manager.removeUser(5);
        assertEquals(1, manager.getUsers().size());
        assertEquals("xyz", manager.getActive().getIdentifier());
    }

    @Test
    public void oldUsersFileIsMigratedOnce() throws Exception {
        // An old UserStorage, serialized with commons-lang3 into Users.dsb, is read by a new
        // UserManager. Its active user is taken over and the old file is deleted. A second new
        // UserManager still finds the user, so the user was stored in the current form.
        UserStorage storage = new UserStorage();
        storage.users = new ArrayList<>(Arrays.asList(user("100200", "Max", true)));
        File filesDir = App.getAppContext().getFilesDir();
        FileUtils.writeBytes(new File(filesDir, "Users.dsb"),
                org.apache.commons.lang3.SerializationUtils.serialize(storage));

        UserManager migrated = new UserManager();
        assertEquals("100200", migrated.getActive().getIdentifier());
        assertFalse(new File(filesDir, "Users.dsb").exists());
        assertEquals("Max", ((User) new UserManager().getUsers().get(0)).getName());
    }

    @Test
    public void brokenSettingsFileGivesDefaultsAndIsDeleted() throws Exception {
        File file = new File(App.getAppContext().getFilesDir(), "Settings.dsb");
        // Bytes that are not a serialized object make load return the defaults, notifications on
        // and start page 1, and the broken file is deleted.
        FileUtils.writeBytes(file, "kein Objekt".getBytes());
        AppSettings settings = AppSettings.load();
        assertFalse(file.exists());
        assertTrue(settings.isNotifications());
        assertEquals(1, settings.getStartPage());
    }
}
