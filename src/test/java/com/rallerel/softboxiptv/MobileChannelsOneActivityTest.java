/*
 * Runs every LiveTvScreenTest test against the phone screen, selected through screenClass, and
 * adds one test for its touch controls. Tapping the video enters fullscreen; a second tap shows
 * the next, previous and back overlays, which zap, leave fullscreen and hide 5 s after the last
 * press.
 */
package com.rallerel.softboxiptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

/** The live TV tests on the phone screen, plus its touch controls. */
public class MobileChannelsOneActivityTest extends LiveTvScreenTest {
    @Override
    Class<? extends Activity> screenClass() {
        return MobileChannelsOneActivity.class;
    }

    private void tapVideo() {
        // Sends a single ACTION_DOWN at (1, 1) with times 0 and no ACTION_UP, so the screen must
        // react to the down event alone.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void tapsAndOnScreenButtonsZapAndLeaveFullscreen() {
        Catalogue.clickRow(channels, 0);
        View next = screen.findViewById(R.id.next);
        View prev = screen.findViewById(R.id.prev);
        View back = screen.findViewById(R.id.back_arrow_layout);
        tapVideo();
        assertTrue(fullscreen());
        assertEquals(View.GONE, next.getVisibility());
        tapVideo();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());

        // Prev is pressed at 3000 ms. At 4000 ms after that the overlays are still visible, and at
        // 5500 ms after it they are gone, so the timeout counts from the last press.
        assertPlays("512", next::performClick);
        idle(3000);
        assertPlays("511", prev::performClick);
        idle(4000);
        assertEquals("hidden 5 s after the last press", View.VISIBLE, next.getVisibility());
        idle(1500);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        tapVideo();
        // The back arrow leaves fullscreen and the overlays stay hidden.
        screen.findViewById(R.id.back_arrow_iv).performClick();
        assertFalse(fullscreen());
        assertEquals(View.GONE, next.getVisibility());
    }
}
