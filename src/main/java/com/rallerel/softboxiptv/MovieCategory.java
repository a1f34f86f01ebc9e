/*
 * Holds one movie category parsed from JSON together with the MovieChannels added to it. A static
 * map from category id to category lets other code find a category after parsing. FROMJson both
 * builds and registers the category, so lookupCategoryByNumber finds only categories that have
 * passed through FROMJson.
 */
package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class MovieCategory implements Serializable {

    MovieCategory(){

    }
    protected Vector<MovieChannels> movieChannels = new Vector<MovieChannels>();

    public Vector<MovieChannels> getChannels(){
        return movieChannels;
    }

    public void addChannel(MovieChannels c){
        movieChannels.add(c);
    }

    private String catId;
    private String catName;
    private String parentId;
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

    /**
     * Shared by all instances; a later category with the same id replaces the earlier one.
     */
    static Map<String, MovieCategory> numberMap = new HashMap<String, MovieCategory>();

    public static MovieCategory FROMJson(JSONObject jo)
    {
        MovieCategory c = new MovieCategory();
        try {
            c.catId = jo.getString("category_id");
            c.catName = jo.getString("category_name");
            c.parentId = jo.getString("parent_id");
            // Reached only when all three keys were read, so a category missing any of them is
            // still returned but never registered.
            numberMap.put(c.catId, c);
        }catch(Exception e){
            e.printStackTrace();
        }
        return c;
    }

    public static MovieCategory lookupCategoryByNumber(String number)
    {
        return numberMap.get(number);
    }

}
