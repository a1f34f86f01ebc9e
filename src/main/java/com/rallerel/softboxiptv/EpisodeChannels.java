package com.rallerel.softboxiptv;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One episode of a season in the provider's get_series_info answer.
 */
public class EpisodeChannels implements Serializable {

    private String episodeId;
    private String episodeNum;
    private String episodeExt;

    EpisodeChannels() {
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getEpisodeExt() {
        return episodeExt;
    }

    /**
     * Reads id, episode_num and container_extension; a missing key leaves the rest unset.
     */
    public static EpisodeChannels FROMJson(JSONObject object) {
        EpisodeChannels episode = new EpisodeChannels();
        try {
            episode.episodeId = object.getString("id");
            episode.episodeNum = object.getString("episode_num");
            episode.episodeExt = object.getString("container_extension");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return episode;
    }
}
