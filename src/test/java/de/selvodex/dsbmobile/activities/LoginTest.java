package de.selvodex.dsbmobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.User;
import de.selvodex.dsbmobile.model.content.Section;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in from the login screen, with its error dialogs. */
public class LoginTest extends AppTestBase {

    private LoginActivity open() {
        grantStorage();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call builds a new activity, so one test can submit several times without clearing the
     * form.
     */
    private LoginActivity submit(String id, String password) {
        LoginActivity activity = open();
        activity.idField.setText(id);
        activity.passwordField.setText(password);
        click(activity, R.id.loginButton);
        return activity;
    }

    private void waitForDialog(LoginActivity activity) {
        waitUntil("a dialog", () -> dialog(activity) != null);
    }

    @Test
    public void emptyFieldsAskForInputAndFocusTheField() {
        // An empty field shows its dialog at once, without any request, so no waiting is needed;
        // after OK the empty field has the focus.
        LoginActivity activity = submit("", "geheim");
        assertEquals(activity.getString(R.string.error_text1), dialogMessage(activity));
        answer(activity, true);
        assertTrue(activity.idField.hasFocus());

        activity = submit("100200", "");
        assertEquals(activity.getString(R.string.error_text1), dialogMessage(activity));
        answer(activity, true);
        assertTrue(activity.passwordField.hasFocus());
        // Neither empty case reached the server.
        assertTrue(server.received(SchoolServer.GET_DATA).isEmpty());
    }

    @Test
    public void wrongPasswordExpiredLicenceAndHttpErrorShowTheirTexts() {
        LoginActivity activity = submit("100200", "falsch");
        waitForDialog(activity);
        assertEquals(activity.getString(R.string.error_text3), dialogMessage(activity));

        activity = submit("300400", "alt");
        waitForDialog(activity);
        assertEquals("Die Lizenz Ihrer Schule ist am 31.07.2020 abgelaufen.", dialogMessage(activity));

        System.setProperty("api.url", server.baseUrl() + "missing/");
        activity = submit("100200", "geheim");
        waitForDialog(activity);
        assertEquals(activity.getString(R.string.error_text8), dialogMessage(activity));
        // A failed login starts no screen and leaves no active user.
        assertNull(started(activity));
        assertNull(App.getUserManager().getActive());
    }

    @Test
    public void successSavesTheUserCachesTheSectionsAndOpensTheMainScreen() {
        LoginActivity activity = open();
        activity.idField.setText("100200");
        activity.passwordField.setText("geheim");
        // Enter on the password field submits the form.
        activity.passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent intent = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        User user = App.getUserManager().getActive();
        assertEquals("100200", user.getIdentifier());
        // The user is stored in Users2.dsb in the app's files folder, and the sections from the
        // server's answer are cached in App.
        assertTrue(new File(App.getAppContext().getFilesDir(), "Users2.dsb").exists());
        assertEquals("Schule", ((Section) App.getCachedItems().get(0)).getTitle());
        assertEquals("100200", server.received(SchoolServer.GET_DATA).get(0).get("UserId").getAsString());
    }

    @Test
    public void guestLoginOpensTheMainScreenAndSavesNoUser() {
        LoginActivity activity = open();
        click(activity, R.id.demoButton);
        Intent intent = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The demo login sends the fixed id asserted here, not the contents of the empty form.
        assertEquals("187801", server.received(SchoolServer.GET_DATA).get(0).get("UserId").getAsString());
        assertTrue(App.getUserManager().getUsers().isEmpty());
    }

    @Test
    public void autoLoginUsesTheActiveUserButNotAfterLogout() {
        // An active user saved before the screen opens fills in the id field and logs in with no
        // tap at all.
        App.getUserManager().addUser(new User("100300", "lehrer", "Frau Lehmann", true)).save();
        LoginActivity activity = open();
        assertEquals("100300", ((EditText) activity.findViewById(R.id.idText)).getText().toString());
        Intent intent = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // The AUTO_LOGIN_KEY extra set to false, as after a logout, keeps this second screen from
        // logging in, so the only request logged is the first screen's.
        Intent afterLogout = new Intent(App.getAppContext(), LoginActivity.class).putExtra("AUTO_LOGIN_KEY", false);
        activity = Robolectric.buildActivity(LoginActivity.class, afterLogout).setup().get();
        // Waits for that first request, so the count below isn't read too early.
        waitUntil("the first login to end", () -> !server.received(SchoolServer.GET_DATA).isEmpty());
        assertNull(started(activity));
        assertEquals(1, server.received(SchoolServer.GET_DATA).size());
    }

    @Test
    public void scannerResultLogsIn() {
        LoginActivity activity = open();
        // Request code 2 with RESULT_OK and the ID and PASS extras is handled like a submitted
        // form.
        activity.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("ID", "100200").putExtra("PASS", "geheim"));
        Intent intent = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100200", App.getUserManager().getActive().getIdentifier());
        assertFalse(server.received(SchoolServer.GET_DATA).isEmpty());
    }
}
