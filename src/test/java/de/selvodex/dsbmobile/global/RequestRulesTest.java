/*
 * Tests what FeedbackReport and SyncRequest put into their JSON, and how ApiClient's busy flag
 * lets only one GetData or feedback request run at a time while push settings are always sent. The
 * server counts the decoded requests per DataType, and those counts show which requests were
 * dropped.
 */
package de.selvodex.dsbmobile.global;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.model.FeedbackReport;
import de.selvodex.dsbmobile.model.SyncRequest;
import de.selvodex.dsbmobile.model.User;

import org.json.JSONObject;
import org.junit.Test;

import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The feedback report's JSON and the busy flag that lets one GetData or feedback request run. */
public class RequestRulesTest extends AppTestBase {

    @Test
    public void feedbackReportCarriesRatingsDeviceAndUsersAndLeavesOutUnsetTexts() throws Exception {
        App.getUserManager().addUser(new User("100200", "geheim", "Max", true));
        FeedbackReport report = new FeedbackReport();
        report.setGeneral(4.5f);
        report.setDesign(3);
        report.setContent(2);
        report.setUsability(1);
        report.setComment("gut");
        JSONObject json = report.toJson();
        assertEquals(4.5, json.getDouble("General"), 0.001);
        assertEquals(1, json.getInt("Usability"));
        assertEquals("gut", json.getString("Comment"));
        // Email was never set, so the key is left out rather than sent empty.
        assertFalse(json.has("Email"));
        assertEquals("de.selvodex.dsbmobile", json.getString("BundleId"));
        assertEquals(App.getSettings().getAppIdentifier(), json.getString("AppId"));
        // The Users array is filled from UserManager, so the user added above appears with its id.
        assertEquals("100200", json.getJSONArray("Users").getJSONObject(0).getString("id"));
    }

    @Test
    public void loginRequestCarriesThePushToken() throws Exception {
        App.getSettings().setToken("push-token");
        assertEquals("push-token", new SyncRequest().toJson().getString("PushId"));
    }

    @Test
    public void secondRequestWhileOneRunsIsDroppedButPushSettingsRun() {
        ApiClient client = App.getApiClient();
        byte[] login = new SyncRequest().setUserId("187801").setUserPw("public").toJson().toString().getBytes();
        // The second requestDataOnce arrives while the first is running and is dropped. So is the
        // requestDataLocked feedback. sendPushSettings goes out anyway, so the server sees one
        // GET_DATA, one PUSH_SETTINGS and no FEEDBACK.
        client.requestDataOnce(login, null);
        client.requestDataOnce(login, null);
        client.requestDataLocked(new FeedbackReport().toJson().toString().getBytes(), null);
        client.sendPushSettings("{\"Users\":[]}".getBytes(), null);
        // The first call sets busy right away, before any answer arrives.
        assertTrue(client.busy);
        waitUntil("the requests", () -> !client.busy && server.received(SchoolServer.PUSH_SETTINGS).size() == 1);
        assertEquals(1, server.received(SchoolServer.GET_DATA).size());
        assertTrue(server.received(SchoolServer.FEEDBACK).isEmpty());

        // In the reverse order, the feedback runs and the later GetData is dropped, so the
        // GET_DATA count stays at 1.
        client.requestDataLocked(new FeedbackReport().toJson().toString().getBytes(), null);
        client.requestDataOnce(login, null);
        waitUntil("the feedback", () -> !client.busy && server.received(SchoolServer.FEEDBACK).size() == 1);
        assertEquals(1, server.received(SchoolServer.GET_DATA).size());
    }
}
