package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One movie of the provider's get_vod_streams list.
 */
public class MovieChannels implements Serializable {

    private String name;
    private String streamId;
    private String streamIcon;
    private String categoryId;

    /**
     * Keyed by the movie's name, the text MoviesOneActivity reads back from a row.
     */
    static Map<String, MovieChannels> channelMap = new HashMap<String, MovieChannels>();

    MovieChannels() {
    }

    public String getName() {
        return name;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Reads name, stream_id, stream_icon and category_id. If a key is missing, the movie is not
     * registered; it is still returned.
     */
    public static MovieChannels FROMJson(JSONObject jo) {
        MovieChannels c = new MovieChannels();
        try {
            c.name = jo.getString("name");
            c.streamId = jo.getString("stream_id");
            c.streamIcon = jo.getString("stream_icon");
            c.categoryId = jo.getString("category_id");
            channelMap.put(c.name, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }
}
