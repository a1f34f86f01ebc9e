/*
 * Shared live-TV tests. A subclass names, through screenClass, which activity the Live TV button
 * must open under its qualifiers. Before each test the test catalogue is served as tester/secret,
 * and reopen launches the app and caches the screen's category list, channel list and video view
 * in fields that the helpers read. The IjkVideoView used here plays nothing: start only marks it
 * playing, and player events are fired by calling the listeners it keeps. Delayed replays and
 * panel timeouts are reached by advancing the main looper's clock with idle.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Categories, playing, fullscreen, favourites and reconnecting on a live TV screen, opened from
 * the Launcher with the test catalogue: Music holds Rock FM (11, stream 511) and Jazz Hall (12,
 * 512), Kids holds Cartoon Town (13, 513).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveTvScreenTest {
    /**
     * All four fields are reassigned by every reopen call, so references held across a reopen
     * point at the old screen.
     */
    Activity screen;
    AdapterView<?> cats;
    AdapterView<?> channels;
    IjkVideoView video;

    /** The screen that the Live TV button opens under this class's qualifiers. */
    abstract Class<? extends Activity> screenClass();

    @Before
    public void openScreen() throws Exception {
        Catalogue.serve(Catalogue.TEST_CATALOGUE, "tester", "secret");
        reopen();
    }

    void reopen() {
        screen = Catalogue.open(Catalogue.launch(), R.id.live_tv_button);
        // The class must match exactly; a subclass of the expected screen fails.
        assertEquals(screenClass(), screen.getClass());
        cats = screen.findViewById(R.id.cat_list);
        channels = screen.findViewById(R.id.chan_list);
        video = screen.findViewById(R.id.video_window);
    }

    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            // The cast expects every live adapter item to be a LiveChannels.
            names.add(((LiveChannels) channels.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    boolean fullscreen() {
        // A width of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so fullscreen means the video
        // spans its parent.
        return video.getLayoutParams().width == -1;
    }

    void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then, such as
        // replays and panel hides posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void key(int keyCode) {
        // Calls the activity's onKeyDown directly, without view dispatch, so only the screen's own
        // key handling is exercised.
        screen.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Asserts that `action` (re)starts stream `streamId`: the video is stopped before it. */
    void assertPlays(String streamId, Runnable action) {
        // Stopping first means that isPlaying afterwards can only be true if the action started
        // playback again. For stream 511 the expected URI is Constants.ServerName +
        // "/tester/secret/511".
        video.stopPlayback();
        action.run();
        assertTrue(video.isPlaying());
        assertEquals(Constants.ServerName + "/tester/secret/" + streamId, video.getUri().toString());
    }

    /** Long-presses channel row `position` and presses `button` in the dialog that opens. */
    void longPressAndAnswer(int position, int button) {
        // A fresh row view from the adapter is passed in as the long-pressed row, with the
        // position also used as the id.
        View row = channels.getAdapter().getView(position, null, channels);
        channels.getOnItemLongClickListener().onItemLongClick(channels, row, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the button click posted to the main looper, such as a toast or a list refresh,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryRowsShowAllFavouritesOrTheNamedCategory() {
        // Two fixed rows come first, then the catalogue's categories in order, so index 3 is Kids
        // and index 2 is Music.
        assertEquals(Arrays.asList("All Channels", "Favourites", "Music", "Kids"), Catalogue.rows(cats, R.id.cat_name));
        Catalogue.clickRow(cats, 3);
        assertEquals(Arrays.asList("Cartoon Town"), shown());
        Catalogue.clickRow(cats, 1);
        // No favourite has been added in a fresh setup, so the Favourites row is expected to list
        // nothing.
        assertEquals(Arrays.asList(), shown());
        Catalogue.clickRow(cats, 2);
        assertEquals(Arrays.asList("Rock FM", "Jazz Hall"), shown());
        Catalogue.clickRow(cats, 0);
        assertEquals(Arrays.asList("Rock FM", "Jazz Hall", "Cartoon Town"), shown());
    }

    @Test
    public void clickingAChannelPlaysItAndClickingItAgainGoesFullscreenOrResumes() {
        // The first click on row 0 starts Rock FM, stream 511, and sends the two set-top-box
        // headers checked below.
        assertPlays("511", () -> Catalogue.clickRow(channels, 0));
        assertEquals("Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3",
                video.getHeaders().get("User-Agent"));
        assertEquals("Model: MAG250; Link: Ethernet", video.getHeaders().get("X-User-Agent"));
        assertEquals("11: Rock FM", Catalogue.text(screen, R.id.viewing_channel_text));
        assertEquals("11", Catalogue.text(screen, R.id.channel_full_number));
        assertEquals("Rock FM", Catalogue.text(screen, R.id.channel_full_name));

        // Clicking the channel that is already playing toggles fullscreen on and then off again.
        Catalogue.clickRow(channels, 0);
        assertTrue(fullscreen());
        Catalogue.clickRow(channels, 0);
        assertFalse(fullscreen());

        // Once playback has stopped, clicking the same row restarts it and does not toggle
        // fullscreen.
        video.stopPlayback();
        Catalogue.clickRow(channels, 0);
        assertTrue(video.isPlaying());
        assertFalse(fullscreen());
    }

    @Test
    public void keysToggleFullscreenAndZapWhileTheInfoPanelHidesAfterFiveSeconds() {
        Catalogue.clickRow(channels, 0);
        View info = screen.findViewById(R.id.channel_info_layout);
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(fullscreen());
        assertEquals(View.VISIBLE, info.getVisibility());

        // The panel timer restarts on each zap. The zap comes at 3000 ms; at 7000 ms (4000 ms
        // after the zap) the panel is still visible, and at 9500 ms (6500 ms after the zap) it is
        // gone.
        idle(3000);
        assertPlays("512", () -> key(KeyEvent.KEYCODE_DPAD_UP));
        idle(4000);
        assertEquals(View.VISIBLE, info.getVisibility());
        idle(2500);
        assertEquals(View.GONE, info.getVisibility());

        // Up goes 512 to 513, and a further Up stays on 513, the last channel, without wrapping.
        // Down then goes 512, 511, and stays on 511.
        assertPlays("513", () -> key(KeyEvent.KEYCODE_DPAD_UP));
        assertPlays("513", () -> key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.VISIBLE, info.getVisibility());
        assertPlays("512", () -> key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertPlays("511", () -> key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertPlays("511", () -> key(KeyEvent.KEYCODE_DPAD_DOWN));

        // BACK leaves fullscreen and hides the info panel; MENU toggles fullscreen on and off.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(fullscreen());
        assertEquals(View.GONE, info.getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(fullscreen());
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(fullscreen());
    }

    @Test
    public void favouritesAreAddedOnceKeptAndRemoved() {
        longPressAndAnswer(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Rock FM"), new FavouriteDB(screen).allChannels());
        // A second "yes" for the same channel stores nothing new and only shows the already_added
        // toast.
        longPressAndAnswer(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Rock FM"), new FavouriteDB(screen).allChannels());
        // Writes a name that matches no catalogue channel straight into the database.
        new FavouriteDB(screen).addChannel("Gone FM");

        // Both screens' static fav fields are reset before reopening, so the new screen does not
        // start with what they held from the first open.
        ChannelsOneActivity.fav = null;
        MobileChannelsOneActivity.fav = null;
        reopen();
        Catalogue.clickRow(cats, 1);
        assertEquals(Arrays.asList("Rock FM"), shown());
        longPressAndAnswer(0, DialogInterface.BUTTON_NEGATIVE);
        // The Favourites row lists only stored names that match a channel. After the "no" answer
        // removes Rock FM, only the unmatched "Gone FM" remains in the database.
        assertEquals("a stored name without a channel is skipped", Arrays.asList(), shown());
        assertEquals(Arrays.asList("Gone FM"), new FavouriteDB(screen).allChannels());
    }

    @Test
    public void playerEventsReplayTheChannelAfterTheirDelays() {
        Catalogue.clickRow(channels, 0);
        video.stopPlayback();
        // An error followed by a completion is expected to cause a single replay. It has not
        // happened at 3900 ms and has happened by 4100 ms, and the completion's shorter replay
        // does not fire.
        video.getOnErrorListener().onError(null, 1, 0);
        video.getOnCompletionListener().onCompletion(null);
        idle(3900);
        assertFalse("no 200 ms replay after an error", video.isPlaying());
        idle(200);
        assertTrue(video.isPlaying());

        // A completion alone replays after a delay that is more than 100 ms and at most 250 ms.
        video.stopPlayback();
        video.getOnCompletionListener().onCompletion(null);
        idle(100);
        assertFalse(video.isPlaying());
        idle(150);
        assertTrue(video.isPlaying());

        IMediaPlayer.OnInfoListener[] info = new IMediaPlayer.OnInfoListener[1];
        // IMediaPlayer has one abstract method, setOnInfoListener, so this lambda serves as the
        // player. It captures the info listener that the screen installs when the player is
        // prepared.
        video.getOnPreparedListener().onPrepared(listener -> info[0] = listener);
        // Each of the three end codes must cancel the buffering watchdog: 21 s pass with no
        // replay.
        for (int end : new int[]{IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START,
                IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, IMediaPlayer.MEDIA_INFO_BUFFERING_END}) {
            video.stopPlayback();
            info[0].onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            info[0].onInfo(null, end, 0);
            idle(21000);
            assertFalse(video.isPlaying());
        }
        // A buffering start with no end replays after about 20 s: not yet at 19900 ms, and done by
        // 20100 ms.
        info[0].onInfo(null, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        idle(19900);
        assertFalse(video.isPlaying());
        idle(200);
        assertTrue(video.isPlaying());

        // The error's replay, due after about 4 s, is expected to be dropped by onPause; 5000 ms
        // covers that delay.
        video.getOnErrorListener().onError(null, 1, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        idle(5000);
        assertFalse("a replay queued before the screen paused is dropped", video.isPlaying());
    }
}
