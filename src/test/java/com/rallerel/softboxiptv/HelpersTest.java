/*
 * Runs the shared helpers as plain calls under Robolectric: the loading dialog, timer and progress
 * conversions, the device id, date rewriting and day counting, the movie and series category
 * registries, and two grid adapters. Tests that need a Context build their own activity.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The helpers, category registries and grid adapters as public calls. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    final Utilities utilities = new Utilities();
    final Utils utils = new Utils();

    @Test
    public void loadingShowsAndDismissesItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        utilities.loading(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        utilities.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void timerTextAndProgressConvertBothWays() {
        // 3725000 ms is 1 h 2 min 5 s. Hours appear only when nonzero, and seconds are padded to
        // two digits while minutes are not. 10999 ms gives 0:10, so leftover milliseconds are
        // dropped, not rounded.
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
        assertEquals("1:05", utilities.milliSecondsToTimer(65000));
        assertEquals("0:10", utilities.milliSecondsToTimer(10999));
        // 30500 of 120000 is 25.4 percent, truncated to 25. A total under one second gives
        // Integer.MAX_VALUE for a nonzero position and 0 at position 0.
        assertEquals(25, utilities.getProgressPercentage(30500, 120000));
        assertEquals(0, utilities.getProgressPercentage(0, 999));
        assertEquals(Integer.MAX_VALUE, utilities.getProgressPercentage(5000, 999));
        // The reverse conversion: 25 percent of 120000 ms is 30000 ms.
        assertEquals(30000, utilities.progressToTimer(25, 120000));
    }

    @Test
    public void systemIdIsTheAndroidId() {
        Settings.Secure.putString(Robolectric.buildActivity(Activity.class).get().getContentResolver(),
                Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", Utils.getSystemId(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void datesAreRewrittenAndCountedOrFallBack() {
        // A year-month-day date-time becomes day/month/year, and empty or too-short input gives an
        // empty string.
        assertEquals("17/05/2020", utils.getPublishDate("2020-05-17 10:00:00"));
        assertEquals("", utils.getPublishDate(""));
        assertEquals("", utils.getPublishDate("2020-05"));

        // The month name is matched regardless of case and written as its number. An unknown name
        // becomes 0, and text without the comma throws NoSuchElementException.
        assertEquals("5/3/2021", utils.getExpiryDate("march 5, 2021"));
        assertEquals("5/0/2021", utils.getExpiryDate("Marzo 5, 2021"));
        try {
            utils.getExpiryDate("March 5 2021");
            fail();
        } catch (NoSuchElementException expected) {
        }

        // Days count from the first date to the second, are negative when reversed, and are 0 when
        // the first date does not parse.
        assertEquals(30, utils.getDaysBetweenDates("1/1/2020", "31/1/2020"));
        assertEquals(-30, utils.getDaysBetweenDates("31/1/2020", "1/1/2020"));
        assertEquals(0, utils.getDaysBetweenDates("yesterday", "1/1/2020"));
        // In Berlin the span between these two days holds a clock change and lasts 23 hours, yet
        // it must still count as 1. The finally block restores the zone for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals("across the spring-forward change", 1, utils.getDaysBetweenDates("28/3/2021", "29/3/2021"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // 3725 s is again 1 h 2 min 5 s, but here no part is padded.
        assertEquals("1:2:5", Utils.secondsToTimeConversion(3725));
    }

    @Test
    public void categoriesRegisterByIdUnlessAKeyIsMissing() throws Exception {
        // Registration also needs parent_id. The partial category keeps its name but cannot be
        // looked up, and a later category with an id that is already registered replaces the
        // earlier one.
        MovieCategory movies = MovieCategory.FROMJson(new JSONObject("{category_id:'m1',category_name:'Action',parent_id:0}"));
        assertSame(movies, MovieCategory.lookupCategoryByNumber("m1"));
        assertEquals("Action", movies.getCatName());
        MovieCategory partial = MovieCategory.FROMJson(new JSONObject("{category_id:'m2',category_name:'Drama'}"));
        assertEquals("Drama", partial.getCatName());
        assertNull(MovieCategory.lookupCategoryByNumber("m2"));

        TvSeriesCategory series = TvSeriesCategory.FROMJson(new JSONObject("{category_id:'s1',category_name:'Crime',parent_id:0}"));
        assertSame(series, TvSeriesCategory.lookupCategoryByNumber("s1"));
        TvSeriesCategory replacement = TvSeriesCategory.FROMJson(new JSONObject("{category_id:'s1',category_name:'Noir',parent_id:0}"));
        assertSame(replacement, TvSeriesCategory.lookupCategoryByNumber("s1"));
        TvSeriesCategory.FROMJson(new JSONObject("{category_id:'s2',parent_id:0}"));
        assertNull(TvSeriesCategory.lookupCategoryByNumber("s2"));
    }

    @Test
    public void gridAdaptersShowOneStringPerCell() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdapter episodes = new VivaDramaEpisodesAdapter(activity, new ArrayList<>(Arrays.asList("Ep 1", "Ep 2")));
        BaseAdapter seasons = new TvSeriesSeasonAdapter(activity, new Vector<>(Arrays.asList("Season 1")));
        assertEquals(2, episodes.getCount());
        assertEquals("Ep 2", ((TextView) episodes.getView(1, null, null).findViewById(R.id.episode_tv)).getText().toString());
        // The episode adapter's getItem returns the position, not the string.
        assertEquals(1, episodes.getItem(1));
        assertEquals(1, seasons.getCount());
        assertEquals("Season 1", ((TextView) seasons.getView(0, null, null).findViewById(R.id.episode_tv)).getText().toString());
    }
}
