/*
 * Checks that each way of asking for a refresh logs in again: the update button, a local "UPDATE"
 * broadcast, returning to a stopped activity, and starting the activity with an "UPDATE" extra.
 * The count passed to waitForRequests accumulates over the test and rises by one per refresh, so
 * the order of the steps matters. A second test checks that the sidebar's logout row opens the
 * login screen with AUTO_LOGIN_KEY false.
 */
package de.selvodex.dsbmobile.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in again on refresh, and logging out. */
public class RefreshTest extends AppTestBase {

    @Test
    public void updateButtonBroadcastExtraAndReturnLogInAgain() {
        ActivityController<MainActivity> controller = guestMain();
        MainActivity activity = controller.get();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with id 7, so the test can see that a refresh by the update button
        // clears every notification.
        notifications.notify(7, new Notification());

        click(activity, R.id.updateButton);
        waitForRequests(2);
        waitUntil("cleared notifications", () -> shadowOf(notifications).getAllNotifications().isEmpty());
        RecyclerView sidebar = activity.findViewById(R.id.recyclerView);
        // The sidebar holds 12 rows after the refresh; the logout row the next test taps at
        // position 10 is one of them.
        assertEquals(12, sidebar.getAdapter().getItemCount());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("UPDATE"));
        waitForRequests(3);

        // The active user is used when there is one.
        App.getUserManager().addUser(new User("100200", "geheim", "Max", true));
        // The user added just above has its last constructor argument true. After this stop and
        // restart of the same controller, the fourth GET_DATA body, at index 3, must carry that
        // user's id.
        controller.pause().stop();
        controller.restart().resume();
        waitForRequests(4);
        assertEquals("100200", server.received(SchoolServer.GET_DATA).get(3).get("UserId").getAsString());

        // A new MainActivity whose intent carries UPDATE=true also refreshes during setup, which
        // gives the fifth request.
        Robolectric.buildActivity(MainActivity.class, new Intent(activity, MainActivity.class).putExtra("UPDATE", true)).setup();
        waitForRequests(5);
    }

    @Test
    public void logoutOpensTheLoginScreenWithoutAutoLogin() {
        MainActivity activity = guestMain().get();
        RecyclerView sidebar = activity.findViewById(R.id.recyclerView);
        // Position 10 may be off screen, so the list is scrolled there and the test waits until
        // that row's view holder exists before clicking it.
        sidebar.scrollToPosition(10);
        waitUntil("the logout row", () -> sidebar.findViewHolderForAdapterPosition(10) != null);
        sidebar.findViewHolderForAdapterPosition(10).itemView.performClick();

        Intent intent = started(activity);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Defaulting the lookup to true makes the check fail when the extra is absent, so the
        // extra must be present and false.
        assertTrue(!intent.getBooleanExtra("AUTO_LOGIN_KEY", true));
    }
}
