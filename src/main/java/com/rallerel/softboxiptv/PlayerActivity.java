/*
 * Takes the stream address and title from the Intent that started it, starts playback at once and
 * hides the system bars.
 */
package com.rallerel.softboxiptv;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import tv.danmaku.ijk.media.widget.IjkVideoView;

/**
 * Plays the stream in the "url" extra and shows the "name" extra.
 */
public class PlayerActivity extends AppCompatActivity {

    IjkVideoView videoView;
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.video_window);
        nameText = findViewById(R.id.player_name);

        nameText.setText(getIntent().getStringExtra("name"));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
        Launcher.hideActionBar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping releases the stream when the screen leaves the foreground, and nothing in this
        // class restarts it on resume.
        videoView.stopPlayback();
    }
}
