package com.rallerel.softboxiptv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One live channel of the provider's get_live_streams list.
 */
public class LiveChannels implements Serializable {

    private String num;
    private String name;
    private String streamId;
    private String streamIcon;
    private String tvArchive;
    private String categoryId;

    /**
     * Keyed by the channel's name, as the screens and the favourites show it. A later channel with
     * the same name replaces the earlier entry.
     */
    static Map<String, LiveChannels> channelMap = new HashMap<String, LiveChannels>();

    LiveChannels() {
    }

    public String getNum() {
        return num;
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

    public String getTvArchive() {
        return tvArchive;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Reads num, name, stream_id, stream_icon, tv_archive and category_id. If a key is missing, the
     * fields read before it stay set, but the channel is not registered; it is still returned.
     */
    public static LiveChannels FROMJson(JSONObject jo) {
        LiveChannels c = new LiveChannels();
        try {
            c.num = jo.getString("num");
            c.name = jo.getString("name");
            c.streamId = jo.getString("stream_id");
            c.streamIcon = jo.getString("stream_icon");
            c.tvArchive = jo.getString("tv_archive");
            c.categoryId = jo.getString("category_id");
            channelMap.put(c.name, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }
}
