package com.rallerel.softboxiptv;

import android.app.Activity;

import org.robolectric.annotation.Config;

/** The live TV tests on the TV/tablet screen. */
@Config(qualifiers = "sw600dp")
public class ChannelsOneActivityTest extends LiveTvScreenTest {
    @Override
    Class<? extends Activity> screenClass() {
        return ChannelsOneActivity.class;
    }
}
