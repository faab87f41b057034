package de.selvodex.dsbmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.selvodex.dsbmobile.activities.BaseActivity;
import de.selvodex.dsbmobile.activities.LoginActivity;
import de.selvodex.dsbmobile.activities.MainActivity;
import de.selvodex.dsbmobile.adapter.BaseListAdapter;
import de.selvodex.dsbmobile.adapter.ItemListAdapter;
import de.selvodex.dsbmobile.fragments.ContentFragment;
import de.selvodex.dsbmobile.fragments.MessageDialog;
import de.selvodex.dsbmobile.fragments2.SortOrderFragment;
import de.selvodex.dsbmobile.fragments2.UserListFragment;
import de.selvodex.dsbmobile.global.ApiClient;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.UserManager;
import de.selvodex.dsbmobile.model.row.PairRow;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in. Robolectric keeps one class loader
 * for all tests, so the static state an earlier test's App left behind is set back first, as a new
 * process would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started lazily by the first test and kept static, so every later test in the same JVM reuses
     * the same server; only its request log is cleared per test.
     */
    protected static SchoolServer server;

    /**
     * Runs before each test. The property is set before any app code can send a request. The
     * static copies are re-pointed through App's getters, so they reach the objects of the App
     * that Robolectric created for this test.
     */
    @Before
    public void freshProcess() throws Exception {
        if (server == null) server = SchoolServer.start();
        // Set again every time because a test may point it elsewhere, as LoginTest does with a
        // path the server lacks.
        System.setProperty("api.url", server.baseUrl());
        // Empties the log, so the request counts that waitForRequests and the tests compare start
        // from zero.
        server.clearReceived();
        // Static app state survives between tests in the shared class loader, so the counters,
        // models and cached items an earlier test left are dropped here.
        App.resumedActivities = 0;
        App.defaultModel = null;
        App.setCachedItems(null);
        App.setCurrentModel(null);
        // Reset so that no test starts with the value an earlier test's pause or stop left behind.
        setStatic(BaseActivity.class, "backgrounded", false);
        // These classes keep their own static references to the settings, download manager and
        // user manager; without re-pointing they would still use the objects of an earlier test's
        // App.
        setStatic(BaseListAdapter.class, "settings", App.getSettings());
        setStatic(BaseListAdapter.class, "imageDownloader", App.getDownloadManager());
        setStatic(ContentFragment.class, "settings", App.getSettings());
        setStatic(ContentFragment.class, "emptyContentCount", 0);
        setStatic(SortOrderFragment.class, "settings", App.getSettings());
        setStatic(UserListFragment.class, "userManager", App.getUserManager());
        // A request cut off by the end of the previous test could leave the flag set, which would
        // hold back every request of this test.
        busyFlag().setBoolean(App.getApiClient(), false);
        // Deletes the whole folder above contentDir, so no downloaded content or other files from
        // an earlier test remain.
        FileUtils.deleteRecursively(new File(FileUtils.contentDir).getParentFile());
    }

    /** Sets a static field, final or not, through the JDK's Unsafe. */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Field.set refuses to write a static final field, so the raw slot is written instead: the
        // static base object and the offset locate the field, and the value goes in with the put
        // call that matches its type.
        Field field = type.getDeclaredField(name);
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Object base = unsafe.staticFieldBase(field);
        long offset = unsafe.staticFieldOffset(field);
        // Boolean and Integer values are unboxed with putBoolean and putInt, so a primitive field
        // receives its raw value rather than an object reference.
        if (value instanceof Boolean) unsafe.putBoolean(base, offset, (Boolean) value);
        else if (value instanceof Integer) unsafe.putInt(base, offset, (Integer) value);
        else unsafe.putObject(base, offset, value);
    }

    /** The users as a restarted app reads them back from its files. */
    protected static UserManager storedUsers() {
        // The private no-arg constructor builds a second UserManager beside the one App holds, so
        // a test can check what was saved; any reflection failure fails the test as an
        // AssertionError.
        try {
            Constructor<UserManager> constructor = UserManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Grants the storage permission, so the login screen doesn't ask for it first. */
    protected static void grantStorage() {
        // Without these grants the login screen opens its storage dialog first, as StartTest
        // shows, and every test would have to answer it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, because the awaited work runs on real
        // background threads, not on Robolectric's paused clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs whatever those threads have posted to the main thread, so their
            // callbacks have landed before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Checked after the condition, so a condition that holds exactly at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                // The short sleep gives the request threads time to progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the server has had the given number of GetData requests and the last one ended. */
    protected static void waitForRequests(int count) {
        // Both parts are needed. The server logs a request as soon as it arrives, but the app
        // handles the response later, and busy stays set until that request has ended.
        waitUntil(count + " requests", () -> server.received(SchoolServer.GET_DATA).size() == count && !busy());
    }

    private static boolean busy() {
        try {
            // Reads the private flag of the ApiClient that belongs to the current App.
            return busyFlag().getBoolean(App.getApiClient());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** ApiClient's flag that lets one GetData or feedback request run at a time. */
    private static Field busyFlag() throws NoSuchFieldException {
        Field busy = ApiClient.class.getDeclaredField("busy");
        busy.setAccessible(true);
        return busy;
    }

    /** Starts an activity the way Android would from an intent the app sent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        // A null intent means the activity under test started nothing, which is reported as a
        // failure instead of a NullPointerException.
        assertNotNull("an activity was started", intent);
        try {
            // The class comes from the intent's component, so the cast to T is unchecked and only
            // holds if the caller expects that activity.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume; the idle afterwards runs any work those
            // callbacks posted.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, or null. */
    protected static Intent started(Activity activity) {
        // Robolectric removes the intent from its queue as it returns it, so a second call yields
        // the next start, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForStart(Activity activity) {
        // A one-element array holds the result because the lambda can't assign a local; it keeps
        // the intent that started() consumed, so that start isn't lost.
        Intent[] intent = new Intent[1];
        waitUntil("an activity start", () -> (intent[0] = started(activity)) != null);
        return intent[0];
    }

    /** The message dialog the activity shows, or null. */
    protected static MessageDialog dialog(FragmentActivity activity) {
        // Idles first, so a dialog whose fragment transaction is still pending is attached before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
    }

    protected static String dialogMessage(FragmentActivity activity) {
        MessageDialog dialog = dialog(activity);
        assertNotNull("a dialog is shown", dialog);
        // Reads the text view inside the dialog's own view, so the dialog must already have been
        // created.
        return ((TextView) dialog.getView().findViewById(R.id.messageText)).getText().toString();
    }

    /** Presses the dialog's positive (or negative) button. */
    protected static void answer(FragmentActivity activity, boolean positive) {
        MessageDialog dialog = dialog(activity);
        assertNotNull("a dialog is shown", dialog);
        View button = dialog.getView().findViewById(positive ? R.id.positiveButton : R.id.negativeButton);
        // performClick works on a hidden button too, so the button's visibility is asserted first.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen with the demo button and opens the main screen it starts. */
    protected static ActivityController<MainActivity> guestMain() {
        // The permission comes first, or the storage dialog would appear before the demo login.
        grantStorage();
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginController.get();
        click(login, R.id.demoButton);
        // The intent the login screen sent is reused below, so the main screen receives the same
        // extras it would get on a device.
        Intent intent = waitForStart(login);
        // As on Android: the login screen pauses, the main screen comes up, then the login screen stops.
        loginController.pause();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        loginController.stop();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Lets the given time pass on the main looper, drawing frames so animations and scrolls move on. */
    protected static void frames(Activity activity, long millis) {
        // Drawing needs a canvas, and a 1x1 bitmap is the smallest. The loop advances the looper
        // clock in 16 ms frames and draws once per frame, so millis is rounded up to whole frames:
        // 500 gives 32 frames, or 512 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Taps the row at the position, scrolling it into view first. */
    protected static void tapRow(RecyclerView list, int position) {
        // Scrolling only requests a layout; the view holder for the position exists once the
        // looper has run that layout, which is why the helper waits.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the sidebar row with the title, as a user does, and lets the new screen come up. */
    protected static void openSection(MainActivity activity, String title) {
        // The sidebar is the recyclerView beside the user button. It is found through that
        // button's parent because the content fragment's list uses the same id.
        RecyclerView sidebar = ((View) activity.findViewById(R.id.userButton).getParent()).findViewById(R.id.recyclerView);
        List<?> rows = ((ItemListAdapter) sidebar.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            // Only PairRow entries carry a title, so text rows and separators are skipped; the
            // first row whose first value equals the title is tapped.
            if (rows.get(i) instanceof PairRow && ((PairRow) rows.get(i)).getFirst().equals(title)) {
                tapRow(sidebar, i);
                // Half a second of frames lets the section change and its animations finish before
                // the caller goes on.
                frames(activity, 500);
                return;
            }
        }
        // Reached only when no row matched the title.
        fail("no sidebar row " + title);
    }

    /** The list of the fragment shown in the main screen's content container. */
    protected static RecyclerView contentList(FragmentActivity activity) {
        // Looks up the fragment in the content container at call time, so it returns the list of
        // whichever fragment replaced it last.
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer)
                .getView().findViewById(R.id.recyclerView);
    }

    /** The row at the position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // The returned view belongs to a holder that RecyclerView recycles, so it stays tied to
        // this position only until the list scrolls again.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void click(Activity activity, int id) {
        // Idles afterwards, so anything the click posted has run before the caller asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
