package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One series of the provider's get_series list.
 */
public class TvSeriesChannels implements Serializable {

    private String name;
    private String seriesId;
    private String cover;
    private String categoryId;

    /**
     * Keyed by the series' name, the text TvSeriesOneActivity reads back from a row.
     */
    static Map<String, TvSeriesChannels> channelMap = new HashMap<String, TvSeriesChannels>();

    TvSeriesChannels() {
    }

    public String getName() {
        return name;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getCover() {
        return cover;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Reads name, series_id, cover and category_id. If a key is missing, the series is not
     * registered; it is still returned.
     */
    public static TvSeriesChannels FROMJson(JSONObject object) {
        TvSeriesChannels channels = new TvSeriesChannels();
        try {
            channels.name = object.getString("name");
            channels.seriesId = object.getString("series_id");
            channels.cover = object.getString("cover");
            channels.categoryId = object.getString("category_id");
            channelMap.put(channels.name, channels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channels;
    }
}
