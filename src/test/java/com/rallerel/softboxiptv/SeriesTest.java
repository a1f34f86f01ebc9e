/*
 * Checks the series screen, opened from the Launcher with the test catalogue as tester/secret:
 * category filtering, search, the preview of a selected series, the detail screen with its season
 * grid and episode dialog, the episode player, and the case of a series without episodes.
 * openSeries opens a fresh screen before each test, and search fills the box and presses its
 * button.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The series screen, a series' details, its episodes and their player, opened from the Launcher
 * with the test catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    TvSeriesOneActivity series;

    @Before
    public void openSeries() throws Exception {
        Catalogue.serve(Catalogue.TEST_CATALOGUE, "tester", "secret");
        series = Catalogue.open(Catalogue.launch(), R.id.series_button);
    }

    void search(String text) {
        ((EditText) series.findViewById(R.id.search_et1)).setText(text);
        series.findViewById(R.id.movie_drama_search_button1).performClick();
    }

    @Test
    public void categoriesSearchAndPreview() {
        // "All" comes first, then the catalogue's series categories in order.
        assertEquals(Arrays.asList("All", "Crime", "Talk"), Catalogue.rows(series.catsList, R.id.cat_name));
        Catalogue.clickRow(series.catsList, 2);
        assertEquals(Arrays.asList("Late Talk"), Catalogue.rows(series.chanList, R.id.label));
        Catalogue.clickRow(series.catsList, 0);
        assertEquals(Arrays.asList("Night Watch", "Late Talk"), Catalogue.rows(series.chanList, R.id.label));

        Catalogue.waitFor(() -> series.findViewById(R.id.search_dialog1).getVisibility() == View.VISIBLE);
        // Upper-case "WATCH" matches "Night Watch", so the search ignores case.
        search("WATCH");
        assertEquals(Arrays.asList("Night Watch"), Catalogue.rows(series.chanList, R.id.label));
        search("");
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());

        AdapterView<?> list = series.chanList;
        // Selection is fired directly at position 0, which is expected to preview Night Watch; the
        // cover loads asynchronously.
        list.getOnItemSelectedListener().onItemSelected(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Night Watch", Catalogue.text(series, R.id.vod_name));
        ImageView cover = series.findViewById(R.id.vod_logo);
        Catalogue.waitFor(() -> cover.getDrawable() != null);
    }

    @Test
    public void aSeriesShowsItsSeasonsAndAnEpisodePlays() {
        Catalogue.clickRow(series.chanList, 0);
        TvSeriesDetailActivity detail = Catalogue.start(series);
        assertEquals(Arrays.asList("Night Watch", "8.2", "Crime", "2015-04-05", "J. Beat", "I. Badge", "Ein Revier über Nacht."),
                Arrays.asList(Catalogue.text(detail, R.id.movie_name_is), Catalogue.text(detail, R.id.rating),
                        Catalogue.text(detail, R.id.genre), Catalogue.text(detail, R.id.year),
                        Catalogue.text(detail, R.id.director), Catalogue.text(detail, R.id.actors),
                        Catalogue.text(detail, R.id.description)));
        GridView seasons = detail.findViewById(R.id.episodes_gridview);
        // One grid cell is shown per season, labelled "Season N".
        assertEquals(Arrays.asList("Season 1", "Season 2"), Catalogue.rows(seasons, R.id.episode_tv));

        // Clicking a season opens a dialog whose episodes are listed highest number first, so row
        // 0 of season 1 is episode 3.
        Catalogue.clickRow(seasons, 0);
        ListView episodes = ShadowDialog.getLatestDialog().findViewById(R.id.series_ep_listview);
        assertEquals(Arrays.asList("Episode Number 3", "Episode Number 2", "Episode Number 1"),
                Catalogue.rows(episodes, R.id.tvtext_item));
        Catalogue.clickRow(episodes, 0);
        // The episode's id and its own extension form the URL, for example 8013.mkv here and
        // 8021.mp4 for season 2.
        Catalogue.assertPlayer(detail, Constants.ServerName + "/series/tester/secret/8013.mkv", "Night Watch");

        Catalogue.clickRow(seasons, 1);
        episodes = ShadowDialog.getLatestDialog().findViewById(R.id.series_ep_listview);
        Catalogue.clickRow(episodes, 0);
        Catalogue.assertPlayer(detail, Constants.ServerName + "/series/tester/secret/8021.mp4", "Night Watch");
    }

    @Test
    public void aSeriesWithoutEpisodesShowsNoData() {
        // Late Talk has no episodes: a "No Data Available...." toast is expected and no detail
        // activity is started.
        Catalogue.clickRow(series.chanList, 1);
        Catalogue.waitFor(() -> "No Data Available....".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(series).getNextStartedActivity());

        // The second click must toast again (the toast count rises) without adding a request
        // queue.
        long queues = Catalogue.requestQueues();
        int toasts = ShadowToast.shownToastCount();
        Catalogue.clickRow(series.chanList, 1);
        Catalogue.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("the second click starts no new request queue", queues, Catalogue.requestQueues());
    }
}
