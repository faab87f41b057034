package de.selvodex.dsbmobile.activities;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.util.FileUtils;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.SchoolServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** A crash leaves Error.txt, which the next login screen sends and deletes. */
public class CrashReportTest extends AppTestBase {

    @Test
    public void crashIsWrittenThenSentOnceAndDeleted() {
        // The previous manager is restored in the finally block, so later tests run without the
        // exit block.
        SecurityManager previous = System.getSecurityManager();
        // The handler ends the process; here the exit is stopped so the test run goes on.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, so only the exit is stopped.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("Absturz beim Laden"));
            fail("the crash handler ends the process");
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(FileUtils.errorFile.exists());

        grantStorage();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The report goes out on a background request, so the test polls until the server has
        // logged exactly one.
        waitUntil("the error report", () -> server.received(SchoolServer.ERROR_REPORT).size() == 1);
        assertTrue(server.received(SchoolServer.ERROR_REPORT).get(0).get("Error").getAsString()
                .contains("IllegalStateException: Absturz beim Laden"));
        assertFalse(FileUtils.errorFile.exists());
    }
}
