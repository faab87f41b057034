package de.selvodex.dsbmobile.model.content;

import android.util.Log;

import de.selvodex.dsbmobile.global.App;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Section {

    private int index = 0;
    private String title = "";
    private ArrayList rows = new ArrayList();

    /**
     * Row i's root is sorted by the settings folder at position i, the folder SortOrderFragment
     * shows for that row.
     */
    public Section(JSONObject json) {
        try {
            this.index = json.getInt("Index");
            this.title = json.getString("Title");
            JSONArray childs = json.getJSONArray("Childs");
            for (int i = 0; i < childs.length(); ++i) {
                MenuItem row = new MenuItem(childs.getJSONObject(i));
                ContentItem root = row.getRoot();
                if (root != null) {
                    // The root keeps a null parent and takes the sort type of the settings
                    // folder at its row, so a chosen order survives a reload.
                    root.sort(App.getSettings().groupAt(i, row.getTitle()).getSortType());
                }
                this.rows.add(row);
            }
        } catch (JSONException e) {
            Log.e("Section", e.toString());
        }
    }

    /**
     * Rows keep their JSON order until this is called.
     */
    public void sortRows() {
        Collections.sort(this.rows, new IndexComparator(this));
    }

    public int getIndex() {
        return this.index;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList getRows() {
        return this.rows;
    }
}
