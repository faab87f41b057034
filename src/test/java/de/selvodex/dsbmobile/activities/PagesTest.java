/*
 * Checks under Robolectric that the bundled About page opens both from the login screen's about
 * button and from the main menu's Info section. It also checks that the login screen built with
 * isAppYourSchool true first shows a bundled web login page whose button leads to the login form
 * without looping back. Each test builds the activity, follows the intent it started with launch
 * and started, and reads the URL last loaded into R.id.webView through shownPage.
 * YourSchoolLoginActivity changes only that one boolean resource, so both login variants run in
 * the same build.
 */
package de.selvodex.dsbmobile.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bundled About page and the web login page. */
public class PagesTest extends AppTestBase {

    /** The login screen as built with isAppYourSchool true. */
    public static class YourSchoolLoginActivity extends LoginActivity {
        /**
         * Wraps the real resources so that getBoolean answers true for R.bool.isAppYourSchool and
         * defers to the base for every other id. The deprecated Resources constructor is used
         * because it takes the assets, metrics and configuration of the base.
         */
        @Override
        @SuppressWarnings("deprecation")
        public Resources getResources() {
            Resources base = super.getResources();
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.isAppYourSchool || super.getBoolean(id);
                }
            };
        }
    }

    /**
     * Reads a bundled asset as UTF-8 text, closing the stream through try-with-resources, so the
     * tests can check page content that the shadow WebView never renders.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = App.getAppContext().getAssets().open(name)) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Calls frames with 300 before reading, so the load the activity queued has happened. The
     * shown page is then compared by the URL the shadow recorded, not by its content.
     */
    private static String shownPage(android.app.Activity activity) {
        frames(activity, 300);
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutOpensFromTheHelpButtonAndTheMenu() throws Exception {
        grantStorage();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.aboutButton);
        TopBarActivity about = launch(started(login));
        // The lower-case index.html is the About page, while the web login page below is the
        // capitalised Index.html, a different asset.
        assertEquals("file:///android_asset/index.html", shownPage(about));
        assertTrue(asset("index.html").contains("<h1>Info</h1>"));

        MainActivity main = guestMain().get();
        openSection(main, "Info");
        assertEquals("file:///android_asset/index.html", shownPage(main));
    }

    @Test
    public void webLoginPageLeadsToTheLoginFormAndNotBack() throws Exception {
        grantStorage();
        // Built without an intent, the your-school login screen starts the web login page at once
        // instead of leaving only its form shown.
        YourSchoolLoginActivity login = Robolectric.buildActivity(YourSchoolLoginActivity.class).setup().get();
        FullScreenActivity page = launch(started(login));
        assertEquals("file:///android_asset/Index.html", shownPage(page));
        assertTrue(asset("Index.html").contains("Anmelden"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.loginButton).getVisibility());

        click(page, R.id.loginButton);
        Intent form = started(page);
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
        YourSchoolLoginActivity again = Robolectric.buildActivity(YourSchoolLoginActivity.class, form).setup().get();
        // This screen was built from the intent the page's login button started, so it must start
        // nothing and show its id field; a started intent here would mean the form sends the user
        // back to the page.
        assertNull(started(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.idText).getVisibility());
    }
}
