package com.rallerel.softboxiptv;

import java.util.Vector;

/**
 * The episodes of one season, in the order they were added.
 */
public class SeasonChannels {

    private Vector<EpisodeChannels> episodes = new Vector<EpisodeChannels>();

    public void addEpisode(EpisodeChannels episode) {
        episodes.add(episode);
    }

    public Vector<EpisodeChannels> getEpisodes() {
        return episodes;
    }
}
