/*
 * Parses a tree of content entries from JSON, each node recursing into "Childs" and linking each
 * child back as its parent. sort then orders every level by item type and then title or date, and
 * flatten lists the nodes that have children, parents first. A missing required key stops parsing
 * with a JSONException.
 */
package de.selvodex.dsbmobile.model.content;

import android.util.Log;

import de.selvodex.dsbmobile.model.enums.SortType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentItem {

    /**
     * Shared parser for the "Date" text: day.month.four-digit-year then hours:minutes, US locale.
     */
    final static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
    private String tags;
    private String detail;
    private ContentType type;
    private String preview;
    String title;
    Date date;
    private int priority;
    private String id;
    private ContentItem parent;
    private ArrayList<ContentItem> children = new ArrayList<>();

    public ContentItem() {
    }

    public ContentItem(JSONObject json) throws JSONException {
        this.parseFrom(json);
    }

    private void parseFrom(JSONObject json) throws JSONException {
        this.tags = json.getString("Tags");
        // Backslashes become forward slashes, so "a\b\c" is kept as "a/b/c"; a missing key leaves
        // detail null.
        this.detail = json.has("Detail") ? json.getString("Detail").replace("\\", "/") : null;
        // The number indexes the declared order of ContentType, so 1 gives FOLDER; a number past
        // XAP throws ArrayIndexOutOfBoundsException.
        this.type = ContentType.values()[json.getInt("ConType")];
        this.preview = json.getString("Preview");
        this.title = json.getString("Title");
        this.priority = json.getInt("Prio");
        this.id = json.getString("Id");
        String dateString = json.getString("Date");
        // An empty date text, or one the format cannot parse, leaves date null; a parse failure is
        // only logged.
        if (dateString.length() > 0) {
            try {
                this.date = dateFormat.parse(dateString);
            } catch (ParseException e) {
                Log.e("Content", e.toString());
            }
        }
        JSONArray childs = json.getJSONArray("Childs");
        for (int i = 0; i < childs.length(); ++i) {
            // Null array entries are skipped and produce no child.
            if (childs.isNull(i)) continue;
            ContentItem item = new ContentItem(childs.getJSONObject(i));
            item.setParent(this);
            this.children.add(item);
        }
    }

    private boolean hasChildren() {
        return this.children.size() > 0;
    }

    private void sortByTitleAscending() {
        Collections.sort(this.children, new TypeTitleAscComparator(this));
    }

    private void sortByTitleDescending() {
        Collections.sort(this.children, new TypeTitleDescComparator(this));
    }

    private void sortByDateAscending() {
        Collections.sort(this.children, new TypeDateAscComparator(this));
    }

    private void sortByDateDescending() {
        Collections.sort(this.children, new TypeDateDescComparator(this));
    }

    /**
     * Returns the nodes that have children, each before its subtree: a root with a child A, whose
     * only child B is a leaf, and a leaf child C gives [root, A]. A node without children returns
     * an empty list, not even itself.
     */
    public ArrayList flatten() {
        ArrayList list = new ArrayList();
        if (this.hasChildren()) {
            list.add(this);
            for (ContentItem child : this.children) {
                list.addAll(child.flatten());
            }
        }
        return list;
    }

    public void setParent(ContentItem parent) {
        this.parent = parent;
    }

    /**
     * Sorts this level with the chosen comparator, then recurses so every level gets the same
     * order; a sort type with no case here leaves this level untouched but still recurses.
     */
    public void sort(SortType sortType) {
        switch (sortType) {
            case Title_Ascending: {
                this.sortByTitleAscending();
                break;
            }
            case Title_Descending: {
                this.sortByTitleDescending();
                break;
            }
            case Date_Ascending: {
                this.sortByDateAscending();
                break;
            }
            case Date_Descending: {
                this.sortByDateDescending();
                break;
            }
        }
        for (ContentItem child : this.children) {
            child.sort(sortType);
        }
    }

    public String getDetail() {
        return this.detail;
    }

    public Date getDate() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public ContentType getType() {
        return this.type;
    }

    public ArrayList<ContentItem> getChildren() {
        return this.children;
    }

    public String getId() {
        return this.id;
    }

    public String getPreview() {
        return this.preview;
    }

    public ContentItem getParent() {
        return this.parent;
    }
}
