/*
 * Checks the movie screen, opened from the Launcher with the test catalogue as tester/secret:
 * category filtering, case-insensitive search, the preview of a selected movie, the details screen
 * filled from the provider, and the player that its play button starts. openMovies opens a fresh
 * screen before each test; shown reads the label of every row in chanList.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The movie screen, a movie's details and its player, opened from the Launcher with the test
 * catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    MoviesOneActivity movies;

    @Before
    public void openMovies() throws Exception {
        Catalogue.serve(Catalogue.TEST_CATALOGUE, "tester", "secret");
        movies = Catalogue.open(Catalogue.launch(), R.id.movies_button);
    }

    List<String> shown() {
        return Catalogue.rows(movies.chanList, R.id.label);
    }

    /**
     * Fills the search box and presses its button; the test then expects the matches to replace
     * the list.
     */
    void search(String text) {
        ((EditText) movies.findViewById(R.id.search_et1)).setText(text);
        movies.findViewById(R.id.movie_drama_search_button1).performClick();
    }

    @Test
    public void categoriesSearchAndPreview() {
        // Row 0 is the fixed "All"; the catalogue's categories follow, so "Family" is at index 2.
        assertEquals("All", Catalogue.rowText(movies.catsList, 0, R.id.cat_name));
        assertEquals("Family", Catalogue.rowText(movies.catsList, 2, R.id.cat_name));
        Catalogue.clickRow(movies.catsList, 2);
        assertEquals(Arrays.asList("Star Picnic", "Morning STAR"), shown());
        Catalogue.clickRow(movies.catsList, 1);
        // The German title with an umlaut must reach the list intact.
        assertEquals(Arrays.asList("Flussabwärts"), shown());

        // Searching starts only once the search box has become visible.
        Catalogue.waitFor(() -> movies.findViewById(R.id.search_dialog1).getVisibility() == View.VISIBLE);
        // "sTaR" finds both titles regardless of case, although category 1 was selected, so the
        // search is expected to cover all movies. An empty search then only toasts and leaves
        // those two rows.
        search("sTaR");
        assertEquals(Arrays.asList("Star Picnic", "Morning STAR"), shown());
        search("");
        assertEquals("no text found to search", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shown().size());
        Catalogue.clickRow(movies.catsList, 0);
        assertEquals(3, shown().size());

        AdapterView<?> list = movies.chanList;
        // Selection is fired directly at position 1 of the "All" list, which is expected to
        // preview Star Picnic; the poster then loads asynchronously, hence the wait.
        list.getOnItemSelectedListener().onItemSelected(list, list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Star Picnic", Catalogue.text(movies, R.id.vod_name));
        ImageView poster = movies.findViewById(R.id.vod_logo);
        Catalogue.waitFor(() -> poster.getDrawable() != null);
    }

    @Test
    public void aMovieOpensItsDetailsFromTheProviderAndPlays() {
        Catalogue.clickRow(movies.chanList, 0);
        // Clicking row 0, Flussabwärts, is expected to start MoviesSingleActivity.
        MoviesSingleActivity single = Catalogue.start(movies);
        assertEquals(Arrays.asList("Flussabwärts", "6.6", "Thriller", "2017-01-02", "01:50:00", "F. Gray", "E. Mist", "Zwei Brüder, ein Boot."),
                Arrays.asList(Catalogue.text(single, R.id.movie_name_is), Catalogue.text(single, R.id.rating), Catalogue.text(single, R.id.genre),
                        Catalogue.text(single, R.id.year), Catalogue.text(single, R.id.length), Catalogue.text(single, R.id.director),
                        Catalogue.text(single, R.id.actors), Catalogue.text(single, R.id.description)));
        single.findViewById(R.id.play_movie_button).performClick();
        // Stream id 611 plus its container extension gives ".../movie/tester/secret/611.mkv".
        Catalogue.assertPlayer(single, Constants.ServerName + "/movie/tester/secret/611.mkv", "Flussabwärts");

        // The third movie lacks some info fields, so "n/a" is expected, and opening a second movie
        // must not add a request queue.
        long queues = Catalogue.requestQueues();
        Catalogue.clickRow(movies.chanList, 2);
        single = Catalogue.start(movies);
        assertEquals("info fields the provider lacks", "n/a", Catalogue.text(single, R.id.rating));
        assertEquals("the second tap starts no new request queue", queues, Catalogue.requestQueues());
    }
}
