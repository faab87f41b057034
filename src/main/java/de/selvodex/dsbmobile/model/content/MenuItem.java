/*
 * Builds one menu entry from JSON: title, index, new count, menu type, save-last-state flag, icon
 * link and an optional content tree. All keys are read in a fixed order inside one try, so a
 * missing key logs the error and leaves that field and every later one at its default.
 */
package de.selvodex.dsbmobile.model.content;

import android.util.Log;

import de.selvodex.dsbmobile.model.enums.MenuType;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem {

    /**
     * Defaults hold when parsing stops before their key: index and new count 0, flag false, texts
     * empty.
     */
    private int index = 0;
    private int newCount = 0;
    private boolean saveLastState = false;
    private String title = "";
    private String iconLink = "";
    /**
     * type has no default, so it stays null if "Title", "Index" or "NewCount" is missing.
     */
    private MenuType type;
    /**
     * Stays null when "Root" is absent or JSON null, or when parsing stopped earlier.
     */
    private ContentItem root = null;

    public MenuItem(JSONObject json) {
        try {
            this.title = json.getString("Title");
            this.index = json.getInt("Index");
            this.newCount = json.getInt("NewCount");
            this.type = this.parseMenuType(json.getString("MethodName"));
            this.saveLastState = json.getBoolean("SaveLastState");
            this.iconLink = json.getString("IconLink");
            if (!json.isNull("Root")) {
                this.root = new ContentItem(json.getJSONObject("Root"));
            }
        } catch (JSONException e) {
            Log.e("Row", e.toString());
        }
    }

    /**
     * Matching is exact and case-sensitive: "news" gives News, while "News" or any unlisted name
     * gives Unknown.
     */
    private MenuType parseMenuType(String name) {
        MenuType t;
        switch (name) {
            case "news": {
                t = MenuType.News;
                break;
            }
            case "timetable": {
                t = MenuType.TimeTable;
                break;
            }
            case "tiles": {
                t = MenuType.Tiles;
                break;
            }
            case "settings": {
                t = MenuType.Settings;
                break;
            }
            case "feedback": {
                t = MenuType.Feedback;
                break;
            }
            case "about": {
                t = MenuType.About;
                break;
            }
            case "logout": {
                t = MenuType.Logout;
                break;
            }
            case "list": {
                t = MenuType.List;
                break;
            }
            default: {
                t = MenuType.Unknown;
            }
        }
        return t;
    }

    public int getIndex() {
        return this.index;
    }

    public int getNewCount() {
        return this.newCount;
    }

    public boolean isSaveLastState() {
        return this.saveLastState;
    }

    public String getTitle() {
        return this.title;
    }

    public String getIconLink() {
        return this.iconLink;
    }

    public MenuType getType() {
        return this.type;
    }

    public ContentItem getRoot() {
        return this.root;
    }
}
