package com.rallerel.softboxiptv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.ProviderServer;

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

    /** Builds the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for work on other threads (network, loader) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Clicks row `position` of a list with the row view its adapter makes. */
    static void clickRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    private Catalogue() {
    }
}
