/*
 * Robolectric tests of the users screen, which lists the stored users, switches the active one,
 * adds, edits and deletes users, and takes a scanned login. Most tests fill App.getUserManager()
 * first and then call openFromLogin, which opens the screen from the login screen's user button
 * and keeps it in the shared activity field. list() and fillAndSave work on that field, so one of
 * the openers must run before them. Results are checked in four places: the rows' titles and
 * selected state, dialog texts, the activity the screen starts, and the users read back through
 * storedUsers().
 */
package de.selvodex.dsbmobile.fragments2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.LoginActivity;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.activities.TopBarActivity;
import de.selvodex.dsbmobile.adapter.UserListAdapter;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The users screen: switching, adding, editing and deleting users, and a scanned user. */
public class UsersTest extends AppTestBase {

    /**
     * The screen under test. openFromLogin or the main-screen test sets it, and list() and
     * fillAndSave only read it.
     */
    private TopBarActivity activity;

    /**
     * Adds three users, with only the second (id 100200) active. The insertion order differs from
     * the name order, so the list test can show sorting. One save() at the end of the chain stores
     * all three.
     */
    private static void addUsers() {
        App.getUserManager().addUser(new User("100300", "lehrer", "Zora Lehmann", false))
                .addUser(new User("100200", "geheim", "anton", true))
                .addUser(new User("999", "falsch", "Bernd", false)).save();
    }

    /** Opens the users screen from the login screen's user button, as after a logout. */
    private RecyclerView openFromLogin() {
        grantStorage();
        Intent afterLogout = new Intent(App.getAppContext(), LoginActivity.class).putExtra("AUTO_LOGIN_KEY", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, afterLogout).setup().get();
        click(login, R.id.userButton);
        // Launches the activity that the login screen started and keeps it. The title check
        // confirms it shows title8 before any row is read.
        activity = launch(started(login));
        assertEquals(login.getString(R.string.title8),
                ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
        return list();
    }

    private RecyclerView list() {
        // Runs the screen for a while before reading the fragment in contentContainer, so its
        // RecyclerView is laid out when the rows are read.
        frames(activity, 500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                .getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the titleView text of every adapter position, from 0 to the item count minus one, in
     * adapter order, so comparing it with a list checks the sorting.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.titleView)).getText().toString());
        }
        return names;
    }

    @Test
    public void listIsSortedHighlightsTheActiveUserAndATapSwitchesToIt() {
        addUsers();
        RecyclerView list = openFromLogin();
        // The users were added as Z, a, B and come back ordered by name regardless of case. Row 0
        // is selected because it holds the active user, id 100200.
        assertEquals(List.of("anton", "Bernd", "Zora Lehmann"), names(list));
        assertTrue(row(list, 0).isSelected());

        // Row 2 is the last name in order (id 100300). Tapping it starts MainActivity, and the
        // stored users, read back from storage, name it as the active one.
        tapRow(list, 2);
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("100300", storedUsers().getActive().getIdentifier());
    }

    @Test
    public void highlightMovesToTheTappedUserAfterScrolling() {
        // Four users whose names start A to D, with the second (id 999) active. The nine users
        // added next all start with N, so they sort after these four and make the list long enough
        // to scroll.
        App.getUserManager().addUser(new User("1", "x", "Aaron", false))
                .addUser(new User("999", "falsch", "Berta", true))
                .addUser(new User("2", "x", "Carl", false))
                .addUser(new User("100200", "geheim", "Dora", false));
        for (int i = 3; i < 12; i++) App.getUserManager().addUser(new User("" + i, "x", "Nutzer " + i, false));
        App.getUserManager().save();
        RecyclerView list = openFromLogin();
        // The first row scrolls away, so the first shown row is position 1, the active user.
        list.scrollBy(0, row(list, 0).getHeight());
        // After the scroll, position 3 (id 100200) is tapped. Only that row stays selected, and
        // position 1, which held the highlight for the active user, loses it.
        tapRow(list, 3);
        waitForStart(activity);
        assertTrue(list.findViewHolderForAdapterPosition(3).itemView.isSelected());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.isSelected());
    }

    @Test
    public void failedSwitchRestoresTheHighlight() {
        addUsers();
        RecyclerView list = openFromLogin();
        // Row 1 holds the user with id 999. Switching to it fails, the error_text3 dialog appears,
        // and the adapter's selected position returns to 0, the user that is still active.
        tapRow(list, 1);
        waitUntil("the error dialog", () -> dialog(activity) != null);
        assertEquals(activity.getString(R.string.error_text3), dialogMessage(activity));
        assertEquals(0, ((UserListAdapter) list.getAdapter()).getSelectedPosition());
        // Lets the rows redraw before their selected state is read, since the adapter's position
        // was already restored.
        frames(activity, 100);
        assertTrue(row(list, 0).isSelected());
        assertFalse(row(list, 1).isSelected());
    }

    @Test
    public void mainScreensUserButtonOpensTheUsersScreen() {
        MainActivity main = guestMain().get();
        click(main, R.id.userButton);
        activity = launch(started(main));
        // The same users screen is reached from the main screen: its content fragment is a
        // UserListFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof UserListFragment);
    }

    /**
     * Serves both adding and editing, because both show the same name, id and password fields. It
     * waits before filling them so the form is on screen, then taps doneButton.
     */
    private void fillAndSave(String name, String id, String password) {
        frames(activity, 500);
        ((TextView) activity.findViewById(R.id.nameText)).setText(name);
        ((TextView) activity.findViewById(R.id.idText)).setText(id);
        ((TextView) activity.findViewById(R.id.passText)).setText(password);
        click(activity, R.id.doneButton);
    }

    @Test
    public void addNeedsAllFieldsFirstUserBecomesActiveAndEditsResort() {
        RecyclerView list = openFromLogin();
        click(activity, R.id.addButton);
        // An empty password is refused with the error_text16 dialog. After the dialog is answered,
        // the same form is filled again, this time complete.
        fillAndSave("Zora", "100300", "");
        assertEquals(activity.getString(R.string.error_text16), dialogMessage(activity));
        answer(activity, true);
        fillAndSave("Zora", "100300", "lehrer");
        list = list();
        assertEquals(List.of("Zora"), names(list));
        // The first user added becomes active on its own.
        assertTrue(App.getUserManager().getActive().getName().equals("Zora"));

        click(activity, R.id.addButton);
        // A second user is added without taking over the active role. The list re-sorts, so M
        // comes before Z.
        fillAndSave("Max", "100200", "geheim");
        list = list();
        assertEquals(List.of("Max", "Zora"), names(list));
        assertEquals("Zora", App.getUserManager().getActive().getName());

        // In edit mode, tapping row 1 opens that user (id 100300). Renaming it to a name starting
        // with A moves it to the front, both on screen and in the stored list.
        click(activity, R.id.editButton);
        tapRow(list, 1);
        fillAndSave("Anna", "100300", "lehrer");
        assertEquals(List.of("Anna", "Max"), names(list()));
        assertEquals("Anna", ((User) storedUsers().getUsers().get(0)).getName());
    }

    @Test
    public void deleteUploadsSettingsAsksAndRemovesMarkedUsers() {
        addUsers();
        RecyclerView list = openFromLogin();
        // Edit mode shows deleteButton and disables addButton, so adding and deleting can't be
        // mixed.
        click(activity, R.id.editButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.deleteButton).getVisibility());
        assertFalse(activity.findViewById(R.id.addButton).isEnabled());

        // Delete with no row marked only shows a message. Once it is answered, a settings upload
        // follows whose Users array still holds all three users.
        click(activity, R.id.deleteButton);
        assertEquals("Es sind keine Benutzer zum löschen ausgewählt.", dialogMessage(activity));
        answer(activity, true);
        waitUntil("the settings upload", () -> server.received(SchoolServer.PUSH_SETTINGS).size() == 1);
        assertEquals(3, server.received(SchoolServer.PUSH_SETTINGS).get(0).getAsJsonArray("Users").size());

        ((ToggleButton) row(list, 1).findViewById(R.id.toggleView)).setChecked(true);
        // Marking row 1 and confirming removes that user from the list and from storage, which
        // leaves two.
        click(activity, R.id.deleteButton);
        answer(activity, true);
        frames(activity, 100);
        assertEquals(List.of("anton", "Zora Lehmann"), names(list));
        assertEquals(2, storedUsers().getUsers().size());

        ((ToggleButton) row(list, 0).findViewById(R.id.toggleView)).setChecked(true);
        // After the earlier delete, row 0 is the active user, id 100200. Deleting it starts
        // LoginActivity, and one user is left.
        click(activity, R.id.deleteButton);
        answer(activity, true);
        Intent login = started(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, App.getUserManager().getUsers().size());
    }

    @Test
    public void scannerResultAddsAQrCodeUser() {
        openFromLogin();
        UserListFragment fragment = (UserListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.contentContainer);
        // The fragment takes request code 2 with RESULT_OK and the ID and PASS extras as a scan
        // result. It adds a user titled QRCode, stored under the scanned id.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("ID", "100200").putExtra("PASS", "geheim"));
        assertEquals(List.of("QRCode"), names(list()));
        assertEquals("100200", ((User) storedUsers().getUsers().get(0)).getIdentifier());
    }
}
