package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.android.volley.CacheDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.ProviderServer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

/** Test helper: the provider stand-in, the app's start and the screens it opens. */
final class Catalogue {
    static final String TEST_CATALOGUE = "src/test/resources/catalogue.json";

    /** Starts the provider stand-in on a free port and points Constants at it. */
    static void serve(String path, String user, String password) throws Exception {
        String address = new ProviderServer(path, 0).getAddress();
        Constants.ServerName = address;
        Constants.vodInfoURL = address + "/player_api.php";
        Constants.seriesCatDataURL = address + "/player_api.php";
        Constants.ServerUserName = user;
        Constants.ServerPassword = password;
        ChannelsOneActivity.fav = null;
        MobileChannelsOneActivity.fav = null;
    }

    /** Builds the Launcher and waits until its loading dialog is dismissed. */
    static Launcher launch() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && ShadowDialog.getShownDialogs().contains(loading));
        waitFor(() -> shadowOf(loading).hasBeenDismissed());
        return launcher;
    }

    /** Clicks a button and builds the screen from the Intent that the click started. */
    static <T extends Activity> T open(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        return start(from);
    }

    /** Waits for `from` to start an activity and builds it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for work on other threads (network, loader, image loads) until the condition holds,
     * moving the main looper's clock 50 ms a step.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many Volley request queues have been started and are running in this process. */
    static long requestQueues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of `list`'s row `position` in its TextView `id`. */
    static String rowText(AdapterView<?> list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of all of `list`'s rows in their TextView `id`. */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }

    /** Builds the PlayerActivity that `from` started and checks what it plays and shows. */
    static void assertPlayer(Activity from, String url, String name) {
        PlayerActivity player = start(from);
        IjkVideoView video = player.findViewById(R.id.video_window);
        assertEquals(url, video.getUri().toString());
        assertTrue(video.isPlaying());
        assertEquals(name, text(player, R.id.player_name));
    }

    /** Clicks row `position` of a list with the row view its adapter makes. */
    static void clickRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private Catalogue() {
    }
}
