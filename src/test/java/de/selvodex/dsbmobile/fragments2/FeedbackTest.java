/*
 * Opens the Feedback section of a guest MainActivity and checks the whole flow. Ratings are set
 * and a comment is edited on a separate TopBarActivity and returned as an activity result. Mail
 * checks block sending, and a valid send shows progress and then swaps in RateAppFragment. The
 * rate-app button is tried with and without a store, and an API path the server lacks makes the
 * send fail. openFeedback sets the activity field that shown and every helper read, so each test
 * calls it first.
 */
package de.selvodex.dsbmobile.fragments2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.activities.TopBarActivity;
import de.selvodex.dsbmobile.global.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with its checks and comment screen, then the rate-app screen. */
public class FeedbackTest extends AppTestBase {

    private MainActivity activity;

    /**
     * Each test tells which screen the section shows by the fragment currently in
     * contentContainer.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    private void openFeedback() {
        activity = guestMain().get();
        openSection(activity, "Feedback");
        assertTrue(shown() instanceof FeedbackFragment);
    }

    /** Edits the comment on its own screen and hands it back, as the user would. */
    private void editComment(String comment) {
        // R.id.button starts the comment editor for a result with request code 1. Robolectric only
        // records that request, so the editor is launched from the recorded intent.
        click(activity, R.id.button);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        TopBarActivity editor = launch(request.intent);
        frames(editor, 300);
        ((EditText) editor.findViewById(R.id.editText)).setText(comment);
        click(editor, R.id.doneButton);
        // The done button must finish the editor; its result code and intent are then handed to
        // MainActivity by hand, as the system would do on return.
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void feedbackChecksTheMailSendsWithProgressThenShowsRateApp() {
        openFeedback();
        ((RatingBar) activity.findViewById(R.id.generalRating)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.usabilityRating)).setRating(2);
        editComment("Bitte mehr Pläne.");

        // Sending with no mail, and then with a malformed one, each raises a dialog. Answering
        // false closes it without sending, so the server has received no feedback yet.
        click(activity, R.id.sendButton);
        assertTrue(dialogMessage(activity).startsWith("Sie haben keine E-Mail angegeben"));
        answer(activity, false);
        ((TextView) activity.findViewById(R.id.editText)).setText("keine-adresse");
        click(activity, R.id.sendButton);
        assertTrue(dialogMessage(activity).startsWith("E-Mail Adresse nicht korrekt"));
        answer(activity, false);
        assertTrue(server.received(SchoolServer.FEEDBACK).isEmpty());

        ((TextView) activity.findViewById(R.id.editText)).setText("eltern@schule.example");
        click(activity, R.id.sendButton);
        // Right after a valid send, before any frames run, the progress bar shows at least 30 and
        // the send button is disabled.
        assertTrue(((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress() >= 30);
        assertFalse(activity.findViewById(R.id.sendButton).isEnabled());
        // frames runs inside the wait so that the switch to the rate-app screen after the server's
        // reply gets a chance to happen.
        waitUntil("the rate-app screen", () -> {
            frames(activity, 50);
            return shown() instanceof RateAppFragment;
        });
        // The request body must carry the mail, the comment edited on the other screen, and both
        // star ratings as integers.
        JsonObject sent = server.received(SchoolServer.FEEDBACK).get(0);
        assertEquals("eltern@schule.example", sent.get("Email").getAsString());
        assertEquals("Bitte mehr Pläne.", sent.get("Comment").getAsString());
        assertEquals(4, sent.get("General").getAsInt());
        assertEquals(2, sent.get("Usability").getAsInt());

        // With start page 2 saved, leaving the rate-app screen must show the Vertretungsplan
        // ContentFragment.
        App.getSettings().setStartPage(2);
        click(activity, R.id.button);
        // The rate-app button opens the app's store listing through a market URI naming its
        // package.
        Intent market = started(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=de.selvodex.dsbmobile", market.getDataString());
        frames(activity, 500);
        assertTrue(shown() instanceof de.selvodex.dsbmobile.fragments.ContentFragment);
        assertEquals("Vertretungsplan", ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString());
    }

    @Test
    public void commentScreenStaysOpenAndRotatableWhenRotated() {
        openFeedback();
        click(activity, R.id.button);
        ActivityController<TopBarActivity> editor = Robolectric.buildActivity(TopBarActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        // recreate stands in for a rotation; the editor must stay open with its TextEditFragment
        // and must not lock the orientation.
        editor.recreate();
        assertFalse(editor.get().isFinishing());
        assertTrue(editor.get().getSupportFragmentManager().findFragmentById(R.id.contentContainer) instanceof TextEditFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, editor.get().getRequestedOrientation());
    }

    @Test
    public void rateAppWithoutAStoreStillShowsTheStartPage() {
        openFeedback();
        ((TextView) activity.findViewById(R.id.editText)).setText("eltern@schule.example");
        click(activity, R.id.sendButton);
        waitUntil("the rate-app screen", () -> {
            frames(activity, 50);
            return shown() instanceof RateAppFragment;
        });
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, as on
        // a device without a store; the start page must still be shown afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.button);
        frames(activity, 500);
        assertTrue(shown() instanceof de.selvodex.dsbmobile.fragments.ContentFragment);
    }

    @Test
    public void serverErrorShowsADialogAndEnablesTheInputsAgain() {
        openFeedback();
        // The property is set after the screen is open, so the test relies on the send reading it
        // at that point and hitting a path the server lacks.
        System.setProperty("api.url", server.baseUrl() + "missing/");
        click(activity, R.id.sendButton);
        // No mail is entered, so the first dialog is the missing-mail question; answering true
        // sends anyway.
        answer(activity, true);
        waitUntil("the error dialog", () -> dialog(activity) != null);
        assertEquals(activity.getString(R.string.error_text8), dialogMessage(activity));
        // After the failure the error_text8 dialog shows, and the inputs are enabled again on the
        // same FeedbackFragment.
        assertTrue(activity.findViewById(R.id.sendButton).isEnabled());
        assertTrue(activity.findViewById(R.id.editText).isEnabled());
        assertTrue(shown() instanceof FeedbackFragment);
    }
}
