/*
 * Holds one series category read from a JSON object (id, name, parent id) plus the series added to
 * it, and records every parsed category in a static map keyed by id. FROMJson is the only path
 * that fills that map, so lookupCategoryByNumber finds only categories built through it.
 */
package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class TvSeriesCategory implements Serializable{

    private String catId;
    private String catName;
    private String parentId;

    protected Vector<TvSeriesChannels> tvSeriesChannels = new Vector<TvSeriesChannels>();

    /**
     * Shared by all instances; a later category with the same id replaces the earlier entry.
     */
    static Map <String, TvSeriesCategory> numberMap = new HashMap<String, TvSeriesCategory>();

    TvSeriesCategory() {
    }

    public Vector<TvSeriesChannels> getChannels() {
        return tvSeriesChannels;
    }

    public void addChannel(TvSeriesChannels series) {
        tvSeriesChannels.add(series);
    }


    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public static TvSeriesCategory FROMJson(JSONObject object){
        TvSeriesCategory category = new TvSeriesCategory();
        // A missing key throws and is only printed, so the category is still returned with the
        // fields read so far and is left out of the map.
        try {
            category.catId = object.getString("category_id");
            category.catName = object.getString("category_name");
            category.parentId = object.getString("parent_id");

            // Register the category for lookup by its id
            TvSeriesCategory.numberMap.put(category.catId, category);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;

    }
    /**
     * Returns null for an id that was never registered.
     */
    public static TvSeriesCategory lookupCategoryByNumber(String number) {
        return numberMap.get(number);
    }
}
