/*
 * Posts a data request and turns the reply into a sorted list of Sections, or null with an error
 * message when login fails. readResponse reads the body line by line while publishing progress,
 * takes its "d" field, Base64-decodes and decompresses it into a second JSON object, stores that
 * object's MandantId in the settings, and lets checkLoginResult decide whether ResultMenuItems is
 * parsed. JSON and I/O errors propagate to ServerRequestTask, which turns them into messages.
 */
package de.selvodex.dsbmobile.network;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.Section;
import de.selvodex.dsbmobile.model.enums.DataType;
import de.selvodex.dsbmobile.util.DataCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataRequest extends ServerRequestTask{

    //Constructor
    public GetDataRequest(String sUrl, byte[] payload, ResultListener listener, CompletionListener completionListener) {
        super(sUrl, payload, DataType.GetData, listener, completionListener);
    }


    //Objekte werden erzeugt
    private ArrayList<Section> parseSections(JSONArray jsonItems) throws JSONException {
        ArrayList<Section> sections = new ArrayList<>();

        for(int idx = 0; idx < jsonItems.length(); idx++) {
            JSONObject jsonItem = jsonItems.getJSONObject(idx);
            Section newItem = new Section(jsonItem);
            // Rows are sorted within each section before the sections themselves are ordered by
            // SectionComparator.
            newItem.sortRows();
            sections.add(newItem);
        }
        Collections.sort(sections, new SectionComparator());
        return sections;
    }


    //Login-Ergebnis wird überprüft
    private boolean checkLoginResult(JSONObject o) throws JSONException {
        boolean success = false;
        int result = o.getInt("Resultcode");
        // Resultcode is used as an index into LoginResult's declaration order: 0 is Login_OK, 1
        // Login_Failed, 2 Licence_Expired.
        LoginResult eResult = LoginResult.values()[result];
        switch(eResult) {
            case Login_OK:
                success = true;
                break;
            case Licence_Expired:
                // An expired licence shows the server's own ResultStatusInfo text, while a failed
                // login uses a local string resource.
                errorMessage = o.getString("ResultStatusInfo");
                break;
            case Login_Failed:
                errorMessage = resources.getString(R.string.error_text3);
                break;
        }
        return success;
    }


    @Override
    protected Object parseResponse(HttpURLConnection connection) throws IOException, JSONException {
        return readResponse(connection);
    }


    protected ArrayList<Section> readResponse(HttpURLConnection connection) throws IOException, JSONException {
        ArrayList<Section> objResult = null; //Ergebnis

        int iFileSize = connection.getContentLength(); //Dateigröße
        int iIndex, iBytes = 0, iLastIndex = 0;

        //JSON-Body als String von Connection einlesen
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()),2048);
        StringBuilder result = new StringBuilder();
        String sLine;
        // readLine strips the line ending, so 2 bytes per line are added back for CR LF: a line
        // "abc" counts as 5 bytes. The sum only approximates the body length used for the
        // percentage.
        while ((sLine = reader.readLine()) != null) {
            //Fortschritt wird gemeldet
            iBytes += sLine.getBytes("ISO-8859-2").length + 2;
            // The long arithmetic keeps iBytes * 100 from overflowing int on large bodies.
            // Example: 1000 of 4000 bytes gives 25.
            // Without a known length (-1 or 0) the index stays 0 and no progress is reported.
            iIndex = iFileSize > 0 ? (int) ((long) iBytes * 100 / iFileSize) : 0; //Lade-Index = verarbeitete Bytes / gesamte Bytes
            if (iIndex != iLastIndex) {
                publishProgress(iIndex);
                iLastIndex = iIndex;
            }

            result.append(sLine);
        }

        //JSON-Objekt wird parsen
        String sBody = new JSONObject(result.toString()).getString("d");

        byte[] bCompressedData = DataCodec.base64Decode(sBody.getBytes());

        JSONObject jsonResult = new JSONObject(new String(DataCodec.decompress(bCompressedData), "UTF-8"));

        String mandantId = jsonResult.getString("MandantId");
        // The MandantId is stored before the login check, so it is saved even when login fails.
        App.getSettings().setMandantId(mandantId);

        if(checkLoginResult(jsonResult)) {
            JSONArray jsonItems = jsonResult.getJSONArray("ResultMenuItems"); //JSON-Array mit objekten für die Liste
            objResult = parseSections(jsonItems);
        }
        // Null here makes ServerRequestTask call onError with the message checkLoginResult set.
        return objResult;
    }

}
