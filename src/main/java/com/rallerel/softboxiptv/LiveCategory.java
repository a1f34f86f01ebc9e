package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Live TV category that holds its parsed id and name plus the channels added to it.
 */
public class LiveCategory implements Serializable {

    LiveCategory() {
    }

    protected Vector<LiveChannels> liveChannels = new Vector<LiveChannels>();

    public Vector<LiveChannels> getChannels() {
        return liveChannels;
    }

    public void addChannel(LiveChannels c) {
        liveChannels.add(c);
    }

    private String catId;
    private String catName;

    public String getCatName() {
        return catName;
    }

    /**
     * Static registry keyed by category_id. A later category with the same id replaces the
     * earlier entry.
     */
    static Map<String, LiveCategory> numberMap = new HashMap<String, LiveCategory>();

    /**
     * Reads category_id and category_name. If a key is missing, the category is not registered;
     * it is still returned.
     */
    public static LiveCategory FROMJson(JSONObject jo) {
        LiveCategory c = new LiveCategory();
        try {
            c.catId = jo.getString("category_id");
            c.catName = jo.getString("category_name");
            numberMap.put(c.catId, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Returns null for an id that has not been parsed.
     */
    public static LiveCategory lookupCategoryByNumber(String number) {
        return numberMap.get(number);
    }
}
