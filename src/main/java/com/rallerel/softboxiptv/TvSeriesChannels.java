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
        TvSeriesChannels series = new TvSeriesChannels();
        try {
            series.name = object.getString("name");
            series.seriesId = object.getString("series_id");
            series.cover = object.getString("cover");
            series.categoryId = object.getString("category_id");
            channelMap.put(series.name, series);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return series;
    }
}
