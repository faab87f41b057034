/*
 * Opens the login screen directly, without AppTestBase. It checks that the app's own App class
 * with its settings and user manager is in place and the form is shown. It then checks that the
 * storage dialog asks for the write permission with request code 1. After a denial and a resume,
 * the dialog shows the settings hint instead.
 */
package de.selvodex.dsbmobile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.activities.LoginActivity;
import de.selvodex.dsbmobile.fragments.MessageDialog;
import de.selvodex.dsbmobile.global.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts on the login screen and asks for storage access first. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoginFormAndAsksForStorageThenHints() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // The dialog is added through a pending fragment transaction, so the looper is idled
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof App);
        assertNotNull(App.getSettings());
        assertNotNull(App.getUserManager());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.idText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.passText).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginButton).getVisibility());

        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_dialog");
        assertEquals("Speicherzugriff benötigt", text(dialog, R.id.titleText));
        // Pressing the positive button sends the permission request that Robolectric records
        // below.
        dialog.getView().findViewById(R.id.positiveButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // A denial makes the next check show the hint to the system settings instead.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Pausing and resuming runs the permission check again, and this time it finds the earlier
        // denial.
        controller.pause().resume().postResume();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertTrue(text(dialog, R.id.messageText).contains("Berechtigungen"));
    }

    /**
     * Reads a text view in the dialog by its id; the dialog's view must already exist.
     */
    private static String text(MessageDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
