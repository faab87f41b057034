/*
 * Drives the app through Robolectric. launch starts LoginActivity, lets the main looper settle,
 * prints the view tree, and then plays each tap from the taps property, printing again after every
 * tap. A list of ActivityControllers stands in for the task's back stack, because this class, not
 * Android, builds and tears down activities: open pushes each newly started activity, and settle
 * pops finished ones and resumes the one below. Views are found by id name or shown text, with
 * dialogs searched before the activity window, and show prints them in that same order.
 */
package de.selvodex.dsbmobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import de.selvodex.dsbmobile.activities.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the Application, then the launcher activity) with Robolectric
 * as the host and the server stand-in behind it, and prints what the screen shows. Not a test (no
 * Test suffix): run it with {@code mvn -q test -Dtest=AppLauncher}. The property taps plays a
 * user's taps, comma-separated: a view's id name or shown text taps it, id=text types into a
 * field or sets a rating, back presses Back, swipe turns a page; the system's permission request is answered with "allow".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h800dp")
public class AppLauncher {

    /**
     * The last entry is the current screen; the first is LoginActivity unless a clear-task intent
     * replaced the whole list.
     */
    private final List<ActivityController<?>> stack = new ArrayList<>();
    /**
     * getLastRequestedPermission keeps returning the same request, so it is remembered here to
     * answer each request only once.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Remembered so that the move-to-back message is printed once per activity.
     */
    private Activity movedToBack;
    /**
     * A 1x1 drawing target reused for every frame; only the drawing pass matters, not the pixels.
     */
    private final Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    @Test
    public void launch() throws Exception {
        SchoolServer server = SchoolServer.start();
        // Set before the first activity is built, so code that reads api.url at startup gets this
        // server.
        System.setProperty("api.url", server.baseUrl());
        // setup takes the activity through create, start and resume.
        stack.add(Robolectric.buildActivity(LoginActivity.class).setup());
        settle();
        show();
        // With no property the split gives one empty entry, which is skipped; "login,back" plays
        // two taps.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            System.out.println("\n> " + tap.trim());
            play(tap.trim());
            settle();
            show();
        }
        server.stop();
    }

    private FragmentActivity top() {
        return (FragmentActivity) stack.get(stack.size() - 1).get();
    }

    private void play(String tap) {
        FragmentActivity activity = top();
        // Commands are tried in order: back, then swipe, then a name lookup.
        if (tap.equals("back")) {
            // As on Android, Back goes to a shown dialog first.
            List<Dialog> dialogs = dialogs();
            if (dialogs.isEmpty()) activity.onBackPressed();
            else dialogs.get(0).onBackPressed();
            return;
        }
        View pager = find("viewPager");
        // Without a shown viewPager, "swipe" is looked up as an ordinary name instead.
        if (tap.equals("swipe") && pager != null) {
            ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getCurrentItem() + 1);
            return;
        }
        // Only the first '=' splits, so "note=a=b" types "a=b" into note.
        int eq = tap.indexOf('=');
        View view = find(eq < 0 ? tap : tap.substring(0, eq));
        if (view == null) {
            System.out.println("(nothing shown is called " + tap + ")");
        } else if (view instanceof RatingBar) {
            ((RatingBar) view).setRating(Float.parseFloat(tap.substring(eq + 1)));
        } else if (eq >= 0) {
            ((TextView) view).setText(tap.substring(eq + 1));
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            // A matched label that is not clickable passes the click to its nearest clickable
            // ancestor; at the root the root is clicked anyway.
            view.performClick();
        }
    }

    /** Runs the app for a while: requests finish, started activities come up, permissions are granted. */
    private void settle() throws InterruptedException {
        // Each of the 150 rounds advances the looper 10 ms and also sleeps 10 ms of real time, so
        // work on other threads, such as requests, can finish.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Read again every round, because open or the pop below can change the top.
            FragmentActivity activity = top();
            // A frame is drawn, as Android does, so scrolling views like the drawer move on.
            activity.getWindow().getDecorView().draw(new Canvas(frame));
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                // Granting in the shadow application makes later permission checks pass; the
                // result is then delivered as the system would deliver it.
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            if (shadowOf(activity).isTaskMovedToBack() && activity != movedToBack) {
                movedToBack = activity;
                System.out.println("(the app moves to the back)");
            }
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // At most one started activity is opened per round.
            if (intent != null) open(intent);
            while (stack.size() > 1 && top().isFinishing()) {
                // Follows Android's order: the finishing activity pauses, the one below restarts
                // and resumes, and only then is the finished one stopped and destroyed.
                ActivityController<?> finished = stack.remove(stack.size() - 1).pause();
                stack.get(stack.size() - 1).restart().resume();
                finished.stop().destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws InterruptedException {
        ActivityController<?> previous = stack.get(stack.size() - 1);
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        // Only the app's own activities are built. Other intents are dropped, and one with a data
        // URI is printed.
        if (name == null || !name.startsWith("de.selvodex.")) {
            if (intent.getData() != null) System.out.println("(the app asks Android to open " + intent.getData() + ")");
            return;
        }
        try {
            previous.pause();
            // The intent is passed in so the new activity sees its extras; the previous one stops
            // only after the next is set up.
            ActivityController<?> next = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup();
            previous.stop();
            // A clear-task start destroys everything below, including previous, so the new
            // activity is left alone in the list.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<?> old : stack) old.destroy();
                stack.clear();
            }
            stack.add(next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private View find(String name) {
        for (View root : roots()) {
            View found = find(root, name);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View v, String name) {
        // A hidden view hides its whole subtree, so hidden buttons cannot be tapped. The search is
        // depth-first, the first match wins, and on each view the id name is checked before the
        // text.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v)) || (v instanceof TextView && name.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        // Only dialogs shown through support DialogFragments are found.
        for (Fragment fragment : top().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                dialogs.add(((DialogFragment) fragment).getDialog());
            }
        }
        return dialogs;
    }

    /** The dialogs first, then the activity's window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private void show() {
        System.out.println("screen: " + top().getClass().getSimpleName());
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            // The last root is always the activity window, because roots adds it last.
            System.out.println(i < roots.size() - 1 ? "dialog:" : "window:");
            dump(roots.get(i), "  ");
        }
    }

    private static String idName(View v) {
        // Views without an id have no name, and an id not found in the resources also gives null.
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    static void dump(View v, String indent) {
        // A web view shows its page once Android's browser engine has loaded it, which isn't here.
        if (v.getVisibility() != View.VISIBLE && !(v instanceof WebView)) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (idName(v) != null) sb.append(" id=").append(idName(v));
        // Before a page loads, getUrl gives null, which prints as "page=null".
        if (v instanceof WebView) sb.append(" page=").append(((WebView) v).getUrl());
        if (v instanceof RatingBar) sb.append(" rating=").append(((RatingBar) v).getRating());
        // Empty text is left out to keep the dump short.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
