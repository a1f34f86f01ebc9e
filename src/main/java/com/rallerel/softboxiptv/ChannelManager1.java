package com.rallerel.softboxiptv;

import android.content.Context;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The catalogue loaded from the provider: live, movie and series categories with their streams,
 * and the seasons of the series last opened.
 */
public class ChannelManager1 {

    static Vector<LiveCategory> liveCategories = new Vector<LiveCategory>();
    static Vector<LiveChannels> allChannels = new Vector<LiveChannels>();
    static Vector<MovieCategory> movieCategories = new Vector<MovieCategory>();
    static Vector<MovieChannels> allMovies = new Vector<MovieChannels>();
    static Vector<TvSeriesCategory> tvSeriesCategories = new Vector<TvSeriesCategory>();
    static Vector<TvSeriesChannels> allSeries = new Vector<TvSeriesChannels>();

    /**
     * Seasons of one series keyed by season number. TvSeriesOneActivity clears it before each
     * request and TvSeriesDetailActivity reads keys 1..N.
     */
    static HashMap<Integer, SeasonChannels> seasonChannelsHashMap = new HashMap<Integer, SeasonChannels>();

    /**
     * Row 0 is all channels and row 1 the favourites, then one row per live category.
     */
    public static Vector<String> getLiveCatString(Context context) {
        Vector<String> names = new Vector<String>();
        names.add(context.getString(R.string.all_channels));
        names.add(context.getString(R.string.favourites));
        for (LiveCategory category : liveCategories) {
            names.add(category.getCatName());
        }
        return names;
    }

    public static Vector<LiveChannels> getAllChannels() {
        return allChannels;
    }

    /**
     * Returns null when no live category has that name.
     */
    public static LiveCategory getNamedCategory(String name) {
        for (LiveCategory category : liveCategories) {
            if (name.equals(category.getCatName())) {
                return category;
            }
        }
        return null;
    }

    /**
     * Row 0 is all movies, row n is movieCategories.get(n - 1).
     */
    public static Vector<String> getMovieCatString() {
        Vector<String> names = new Vector<String>();
        names.add("All");
        for (MovieCategory category : movieCategories) {
            names.add(category.getCatName());
        }
        return names;
    }

    /**
     * Row 0 is all series, row n is tvSeriesCategories.get(n - 1).
     */
    public static Vector<String> getSeriesCatString() {
        Vector<String> names = new Vector<String>();
        names.add("All");
        for (TvSeriesCategory category : tvSeriesCategories) {
            names.add(category.getCatName());
        }
        return names;
    }

    public static Vector<MovieChannels> getAllMovies() {
        return allMovies;
    }

    public static Vector<TvSeriesChannels> getAllSeries() {
        return allSeries;
    }

    /**
     * Stores the season under its number, so "2" is read back with get(2).
     */
    public static void updateSeasons(String seasonNo, SeasonChannels seasonChannels) {
        seasonChannelsHashMap.put(Integer.parseInt(seasonNo), seasonChannels);
    }

    /**
     * Replaces the catalogue with the provider's six lists, fetched from apiUrl + action. Each
     * category is registered and each stream goes to its all-list and to its category. The old
     * catalogue is dropped first, so a failed fetch leaves every list empty.
     */
    static void loadCatalogue(JSONParser jParser, String apiUrl) throws JSONException {
        liveCategories.clear();
        allChannels.clear();
        movieCategories.clear();
        allMovies.clear();
        tvSeriesCategories.clear();
        allSeries.clear();
        LiveChannels.channelMap.clear();
        MovieChannels.channelMap.clear();
        TvSeriesChannels.channelMap.clear();

        JSONArray liveCats = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_live_categories"));
        JSONArray liveStreams = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_live_streams"));
        JSONArray vodCats = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_vod_categories"));
        JSONArray vodStreams = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_vod_streams"));
        JSONArray seriesCats = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_series_categories"));
        JSONArray series = new JSONArray(jParser.getJSONFromUrl(apiUrl + "get_series"));

        for (int i = 0; i < liveCats.length(); i++) {
            liveCategories.add(LiveCategory.FROMJson(liveCats.getJSONObject(i)));
        }
        for (int i = 0; i < liveStreams.length(); i++) {
            LiveChannels channel = LiveChannels.FROMJson(liveStreams.getJSONObject(i));
            allChannels.add(channel);
            LiveCategory category = LiveCategory.lookupCategoryByNumber(channel.getCategoryId());
            if (category != null) {
                category.addChannel(channel);
            }
        }
        for (int i = 0; i < vodCats.length(); i++) {
            movieCategories.add(MovieCategory.FROMJson(vodCats.getJSONObject(i)));
        }
        for (int i = 0; i < vodStreams.length(); i++) {
            MovieChannels movie = MovieChannels.FROMJson(vodStreams.getJSONObject(i));
            allMovies.add(movie);
            MovieCategory category = MovieCategory.lookupCategoryByNumber(movie.getCategoryId());
            if (category != null) {
                category.addChannel(movie);
            }
        }
        for (int i = 0; i < seriesCats.length(); i++) {
            tvSeriesCategories.add(TvSeriesCategory.FROMJson(seriesCats.getJSONObject(i)));
        }
        for (int i = 0; i < series.length(); i++) {
            TvSeriesChannels show = TvSeriesChannels.FROMJson(series.getJSONObject(i));
            allSeries.add(show);
            TvSeriesCategory category = TvSeriesCategory.lookupCategoryByNumber(show.getCategoryId());
            if (category != null) {
                category.addChannel(show);
            }
        }
    }
}
