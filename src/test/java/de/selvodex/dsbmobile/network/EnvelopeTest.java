/*
 * Tests the encoding in both directions. A request payload is gzipped, then Base64-encoded, then
 * wrapped in TypedRequest's "req" object with its DataType number. An answer encoded the same way
 * decodes back through DataCodec. It also tests which text ServerRequestTask gives for each HTTP
 * error status.
 */
package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.TypedRequest;
import de.selvodex.dsbmobile.model.enums.DataType;
import de.selvodex.dsbmobile.util.DataCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The request envelope and the answer's encoding, and the texts for HTTP error statuses. */
public class EnvelopeTest extends AppTestBase {

    @Test
    public void envelopeIsGzipThenBase64InsideTypedRequestAndAnswersDecodeBack() throws Exception {
        byte[] payload = "{\"UserId\":\"100200\",\"Text\":\"Grüße\"}".getBytes(StandardCharsets.UTF_8);
        // The payload includes umlauts, so the round trip also checks that UTF-8 survives.
        String data = new String(DataCodec.base64Encode(DataCodec.compress(payload)));
        JSONObject req = new TypedRequest(data, DataType.FeedbackType).toJson().getJSONObject("req");
        // FeedbackType is written as DataType 3.
        assertEquals(3, req.getInt("DataType"));
        // Unpacked with the JDK's MIME decoder and gzip stream, independently of DataCodec, to
        // show that the envelope is standard gzip and Base64.
        byte[] unpacked = new GZIPInputStream(new ByteArrayInputStream(
                Base64.getMimeDecoder().decode(req.getString("Data")))).readAllBytes();
        assertEquals(new String(payload, StandardCharsets.UTF_8), new String(unpacked, StandardCharsets.UTF_8));

        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(answer)) {
            zip.write(payload);
        }
        // The answer direction is built with plain JDK gzip and Base64 and decoded by DataCodec,
        // the reverse of the check above.
        byte[] encoded = Base64.getEncoder().encode(answer.toByteArray());
        assertEquals(new String(payload, StandardCharsets.UTF_8), new String(
                DataCodec.decompress(DataCodec.base64Decode(encoded)), StandardCharsets.UTF_8));
    }

    @Test
    public void eachKnownStatusHasItsTextAndOthersCarryTheirNumber() throws Exception {
        // The task is only constructed so that the private errorForStatus can be called on it by
        // reflection. It is never executed.
        ServerRequestTask task = new PushSettingsRequest("http://127.0.0.1/", new byte[0], null, null);
        Method errorForStatus = ServerRequestTask.class.getDeclaredMethod("errorForStatus", int.class);
        errorForStatus.setAccessible(true);
        // The two arrays pair up by index: each of these eight statuses has its own text.
        int[] statuses = {400, 404, 407, 408, 500, 501, 502, 503};
        int[] texts = {R.string.error_text7, R.string.error_text8, R.string.error_text9, R.string.error_text10,
                R.string.error_text11, R.string.error_text12, R.string.error_text13, R.string.error_text14};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(App.getAppContext().getString(texts[i]), errorForStatus.invoke(task, statuses[i]));
        }
        // Any other status, 403 here, gives error_text15 with the number appended.
        assertEquals(App.getAppContext().getString(R.string.error_text15) + "403", errorForStatus.invoke(task, 403));
    }
}
