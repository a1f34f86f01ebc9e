/*
 * Checks that the launcher loads a catalogue and that each of its three buttons opens a screen
 * whose lists match that catalogue, in order. serveCatalogue parses the JSON file at PATH and
 * passes its path and account to Catalogue.serve before anything is launched, so every test serves
 * first and launches second. It returns the parsed JSON so that assertShows can compare each
 * adapter item with the entry at the same index of the file's array. The third test serves the
 * same file with the password "wrong" and expects empty lists and empty ChannelManager1 stores.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.AdapterView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start. It runs against the sample catalogue, or against the file named by
 * -Dcatalogue=PATH, and expects each screen to show that file's items.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Set by -Dcatalogue=PATH; without it, the relative sample path is resolved against the test's
     * working directory.
     */
    static final String PATH = System.getProperty("catalogue", "stubs/provider/sample-catalogue.json");

    private JSONObject serveCatalogue() throws Exception {
        // The whole file is decoded as UTF-8. A missing file, or an "account" without string
        // "username" and "password", throws here and fails the test before the screens are opened.
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(PATH)), "UTF-8"));
        JSONObject account = catalogue.getJSONObject("account");
        Catalogue.serve(PATH, account.getString("username"), account.getString("password"));
        return catalogue;
    }

    /** The names in `list`'s adapter, compared with the names of the catalogue's array `key`. */
    private static void assertShows(JSONObject catalogue, String key, AdapterView<?> list) throws Exception {
        JSONArray items = catalogue.getJSONArray(key);
        Adapter adapter = list.getAdapter();
        // Counts are compared first, so the loop below never reads past the adapter, and any extra
        // adapter items fail here.
        assertEquals(items.length(), adapter.getCount());
        for (int i = 0; i < items.length(); i++) {
            Object item = adapter.getItem(i);
            // Any item that is neither LiveChannels nor MovieChannels falls through to the
            // TvSeriesChannels cast and throws ClassCastException.
            String name = item instanceof LiveChannels ? ((LiveChannels) item).getName()
                    : item instanceof MovieChannels ? ((MovieChannels) item).getName()
                    : ((TvSeriesChannels) item).getName();
            // Matching is by position, so the i-th adapter row must carry the name of the i-th
            // catalogue entry.
            assertEquals(items.getJSONObject(i).getString("name"), name);
        }
    }

    @Test
    public void loadsTheCatalogueAndItsButtonsOpenThePhoneScreens() throws Exception {
        JSONObject catalogue = serveCatalogue();
        Launcher launcher = Catalogue.launch();

        MobileChannelsOneActivity live = Catalogue.open(launcher, R.id.live_tv_button);
        assertShows(catalogue, "live_streams", live.chanList);
        // The live list has two fixed rows ahead of the categories, and movies and series have
        // one. For example, two live categories give 4 rows.
        assertEquals(2 + catalogue.getJSONArray("live_categories").length(), live.catsList.getCount());

        MoviesOneActivity movies = Catalogue.open(launcher, R.id.movies_button);
        assertShows(catalogue, "vod_streams", movies.chanList);
        assertEquals(1 + catalogue.getJSONArray("vod_categories").length(), movies.catsList.getCount());

        TvSeriesOneActivity series = Catalogue.open(launcher, R.id.series_button);
        assertShows(catalogue, "series", series.chanList);
        assertEquals(1 + catalogue.getJSONArray("series_categories").length(), series.catsList.getCount());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void liveTvOpensTheTvScreenOnATablet() throws Exception {
        JSONObject catalogue = serveCatalogue();
        // Under the sw600dp qualifier, the test expects the same button to give
        // ChannelsOneActivity rather than the phone screen.
        ChannelsOneActivity live = Catalogue.open(Catalogue.launch(), R.id.live_tv_button);
        assertShows(catalogue, "live_streams", live.chanList);
    }

    @Test
    public void aWrongPasswordLeavesTheListsEmpty() throws Exception {
        // The catalogue file is the same; only the credentials differ. The test expects no movies
        // listed and nothing left in ChannelManager1.
        Catalogue.serve(PATH, "demo", "wrong");
        Launcher launcher = Catalogue.launch();
        MoviesOneActivity movies = Catalogue.open(launcher, R.id.movies_button);
        assertEquals(0, movies.chanList.getCount());
        assertTrue(ChannelManager1.getAllChannels().isEmpty());
        assertTrue(ChannelManager1.getAllSeries().isEmpty());
    }
}
