/*
 * Shows a live-TV screen where a category list filters a channel grid, and clicking a channel
 * plays its stream in a small video window that can be enlarged to fill the screen. The grid reads
 * currentChannels, which category clicks and favourite removals refill in place, followed by
 * notifyDataSetChanged. Every stream starts through playChannel, which records playingChannel for
 * later replays and for the up/down zapping that moves playingChannelIndex. One reconnect handler
 * replays the current channel after a long buffering stall, an error or the end of the stream.
 * Those replays are cancelled when rendering resumes, on pause and on destroy. In fullscreen an
 * info overlay is polled every second and hides itself about five seconds after it was last
 * refreshed.
 */
package com.rallerel.softboxiptv;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class ChannelsOneActivity extends AppCompatActivity {
    IjkVideoView videoView;
    GridView chanList;
    TextView selectedChannelTv;
    JSONParser jParser = new JSONParser();
    String sUserName, sPassword;
    TextView currentChannelText, channelFullText, channelFullProgram, channelFullNumber;
    ListView catsList, shortEPG;
    /**
     * Backs the channel grid; it is cleared and refilled rather than replaced, and each refill is
     * followed by notifyDataSetChanged on the grid adapter.
     */
    Vector<LiveChannels> currentChannels = new Vector<>();
    View channelInfo;
    /**
     * Set by the error listener and cleared by playChannel, so onCompletion can tell a failed
     * stream from one that simply ended.
     */
    boolean isErrorOccured;
    AlertDialog downDialog;
    ImageView channelFullLogo;
    /**
     * Last channel handed to playChannel and null until the first play; replayRunnable, the
     * same-channel check and edge-of-list zapping all replay this value.
     */
    LiveChannels playingChannel;
    protected boolean isFullscreen;
    /**
     * Every replay is scheduled with this one Runnable instance, so a single removeCallbacks
     * cancels all pending replays, whichever listener posted them.
     */
    Handler reconnectHandler = new Handler();
    Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(playingChannel);
        }
    };
    /**
     * When true, exitFullscreen leaves the grid selection alone instead of moving it back to the
     * playing channel; each exit resets it to false.
     */
    private boolean goTofullScreenByKeyPad = false;
    /**
     * Static, so it is built only once, with the context of the first instance that runs onCreate,
     * and is then shared by later instances.
     */
    static FavouriteDB fav;
    ArrayAdapter<String> epgAdapter;
    boolean authenticateAdult = true;
    /**
     * Position in currentChannels of the last clicked or zapped channel; -1 until a channel is
     * clicked.
     */
    int playingChannelIndex = -1;
    int clickedChannelIndex = 0;
    RelativeLayout coloredButtonLayout;
    /**
     * True while the favourites dialog is open; channel clicks are ignored until one of the dialog
     * buttons clears it.
     */
    boolean onLongClick = false;
    /**
     * True while the grid shows favourites (category position 1); it decides whether a long click
     * offers removal or addition.
     */
    boolean favoriteClicked = false;
    /**
     * Captured at long-click time, because the dialog button handlers run later and need the
     * channel name.
     */
    String selectedChannelName = "";
    MobileChannelsOneAdapter channelsOneAdapter;

    RelativeLayout mainBack;

    static boolean destroying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_one);
        try {
            mainBack = findViewById(R.id.main_relative_layout);
            // Glide loads into a custom target so that the drawable becomes the layout background
            // instead of filling an ImageView; while loading or after a failure, a plain color is
            // shown instead.
            Glide.with(this)
                    .load(R.drawable.test7)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource ,
                                                    @Nullable Transition<? super Drawable> transition) {
                            mainBack.setBackground(resource);
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            mainBack.setBackgroundColor(ContextCompat.getColor(ChannelsOneActivity.this , R.color
                                    .colorSettingBackground));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            mainBack.setBackgroundColor(ContextCompat.getColor(ChannelsOneActivity.this , R.color
                                    .colorSettingBackground));
                        }

                        // Left empty, so the background already set stays in place when Glide
                        // clears the target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            // Runs only if starting the load throws synchronously; mainBack was assigned first so
            // that this fallback has a view to color.
            mainBack.setBackgroundColor(ContextCompat.getColor(ChannelsOneActivity.this , R.color
                    .colorSettingBackground));
            e.printStackTrace();
        }
        try {
            // Resets the per-screen flags so that every creation starts in non-favourites mode
            // with nothing marked as chosen by the keypad.
            authenticateAdult = true;
            goTofullScreenByKeyPad = false;
            clickedChannelIndex = 0;
            // The credentials are copied once; makeLiveUrl uses these copies, so later changes to
            // Constants take effect only when the activity is created again.
            sUserName = Constants.ServerUserName;
            sPassword = Constants.ServerPassword;
            favoriteClicked = false;
            if (fav == null) {
                fav = new FavouriteDB(this);
            }
            videoView = findViewById(R.id.video_window);
            catsList = findViewById(R.id.cat_list);
            chanList = findViewById(R.id.chan_list);
            shortEPG = findViewById(R.id.short_epg);
            selectedChannelTv = findViewById(R.id.selected_channel_text);
            epgAdapter = new ArrayAdapter<>(ChannelsOneActivity.this, R.layout.text_item10);
            shortEPG.setAdapter(epgAdapter);
            // A non-focusable EPG list is skipped by D-pad focus movement, which keeps navigation
            // on the category list and the channel grid.
            shortEPG.setFocusable(false);
            coloredButtonLayout = findViewById(R.id.app_bottom_layout);

            currentChannels.clear();
            catsList.setAdapter(new CustomArrayAdapter(ChannelsOneActivity.this, ChannelManager1.getLiveCatString
                    (this)));
            currentChannels.addAll(ChannelManager1.getAllChannels());
            channelsOneAdapter = new MobileChannelsOneAdapter(ChannelsOneActivity.this, R.layout.text_item4, currentChannels);
            channelsOneAdapter.notifyDataSetChanged();
            chanList.setAdapter(channelsOneAdapter);

            // Position 0 shows all channels, position 1 shows favourites, and any other row is
            // looked up by the text in its cat_name view. Clicks are ignored in fullscreen, where
            // the video covers the lists.
            catsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                    try {
                        if (isFullscreen)
                            return;
                        authenticateAdult = true;
                        currentChannels.clear();
                        if (position == 0) {
                            favoriteClicked = false;
                            currentChannels.addAll(ChannelManager1.getAllChannels());
                            channelsOneAdapter.notifyDataSetChanged();
                            chanList.invalidate();
                            chanList.setSelection(0);
                        }
                        else if (position == 1) {
                            favoriteClicked = true;
                            // add favorite channels
                            for (String chan : fav.allChannels()) {
                                try {
                                    if (LiveChannels.channelMap.get(chan) != null) {
                                        currentChannels.add(LiveChannels.channelMap.get(chan));
                                    }
                                }
                                catch (Exception ep) {
                                    ep.printStackTrace();
                                }
                            }
                            channelsOneAdapter.notifyDataSetChanged();
                            chanList.invalidate();
                            chanList.setSelection(0);
                        }
                        else {
                            favoriteClicked = false;
                            // If no category has this name, the exception is caught below, and the
                            // grid stays empty because it was already cleared.
                            LiveCategory forCat =
                                    ChannelManager1.getNamedCategory(((TextView) view.findViewById(R.id.cat_name)).getText().toString());
                            currentChannels.addAll(forCat.getChannels());
                            channelsOneAdapter.notifyDataSetChanged();
                            chanList.invalidate();
                            chanList.setSelection(0);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            currentChannelText = findViewById(R.id.viewing_channel_text);
            channelInfo = findViewById(R.id.channel_info_layout);
            channelFullLogo = findViewById(R.id.channel_full_logo);
            channelFullText = findViewById(R.id.channel_full_name);
            channelFullProgram = findViewById(R.id.channel_full_program);
            channelFullNumber = findViewById(R.id.channel_full_number);


            // In fullscreen a click only shrinks the video back; it never changes the channel.
            chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent , View view , int position , long id) {

                    try {
                        if (isFullscreen) {
                            exitFullscreen();
                            return;
                        }
                        if (onLongClick)
                            return;
                        LiveChannels channel = currentChannels.get(position);
                        // The index is stored before playing, so up/down zapping continues from
                        // the clicked position.
                        playingChannelIndex = position;
                        // first check if the channel is the currently playing one
                        if (channel != null && playingChannel != null) {
                            if ((playingChannel.getNum() != null && playingChannel.getNum().equalsIgnoreCase
                                    (channel.getNum()))
                                    && (playingChannel.getName().toLowerCase().contains(channel.getName().toLowerCase())) ||
                                    playingChannel.getName().equalsIgnoreCase(channel.getName())) {
                                //check if the video is paused
                                if (videoView.isPlaying())
                                    enterFullscreen();
                                else
                                    videoView.start();
                                return;
                            }
                        }
                        Log.d("Bala" , "ijkVideoView Starts ");
                        playChannel(channel);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Moving the selection with the D-pad only updates the label; it starts no playback.
            chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent , View view , int position , long id) {

                    try {
                        Log.d("ChannelsOneActivity" , "onItemSelected: called");
                        LiveChannels channel = currentChannels.get(position);
                        if (channel != null) {
                            selectedChannelTv.setText(channel.getNum() + ": " + channel.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // In the small window the video cannot take focus, so keys keep driving the lists;
            // enterFullscreen makes it focusable again.
            videoView.clearFocus();
            videoView.setFocusable(false);
            // The info listener is attached to each player once it is prepared, so every new
            // stream gets its own stall watch.
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(IMediaPlayer iMediaPlayer , int what , int extra) {
                            switch (what) {
                                // A stall schedules a replay in 20 s, and the rendering or
                                // buffering-end cases below cancel it. Only a stall longer than 20
                                // s restarts the stream. Both cases go through runOnUiThread, so
                                // the handler is always touched on the main thread, whatever
                                // thread the player calls back on.
                                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reconnectHandler.postDelayed(replayRunnable , 20000);
                                        }
                                    });
                                    break;
                                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: // 3
                                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: // 702
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            reconnectHandler.removeCallbacks(replayRunnable);
                                        }
                                    });
                                    break;
                            }
                            Log.d("LiveChannels" , "\n\n========= onInfo what=" + what + " extra=" + extra);
                            return false;
                        }
                    });
                }
            });
            videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer , int what , int extra) {
                    // The flag is set first so that, if completion is also reported for this
                    // failed stream, onCompletion does not add its own 200 ms replay on top of
                    // this 4 s one.
                    isErrorOccured = true;
                    reconnectHandler.postDelayed(replayRunnable , 4000);
                    // The info panel is flashed for 2 s only when it is hidden, so an overlay that
                    // is already showing keeps its own timer.
                    if (channelInfo.getVisibility() == View.GONE) {
                        channelInfo.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                channelInfo.setVisibility(View.GONE);
                            }
                        } , 2000);
                    }
                    Log.d("LiveChannels" , "\n\n========= onError what=" + what + " extra=" + extra);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The action bar is hidden again 3 s after an error.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Launcher.hideActionBar(ChannelsOneActivity.this);
                                }
                            } , 3000);
                        }
                    });
                    return false;
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    Log.d("LiveChannels" , "\n\n========= onCompletion");
                    // A live stream that ends without an error is restarted almost at once, after
                    // 200 ms.
                    if (!isErrorOccured) {
                        reconnectHandler.postDelayed(replayRunnable , 200);
                    }
                }
            });
            // In favourites mode the dialog offers removal; otherwise it offers to add the
            // channel. The dialog cannot be cancelled, so onLongClick is cleared only through one
            // of its buttons.
            chanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent , View view , int position , long id) {

                    Log.d("Bala" , "long click pressed");
                    onLongClick = true;
                    final LiveChannels channel = currentChannels.get(position);
                    selectedChannelName = channel.getName();
                    AlertDialog alertDialog = new AlertDialog.Builder(ChannelsOneActivity.this).create();
                    if (favoriteClicked) {
                        alertDialog.setTitle(getResources().getString(R.string.remove_channel));
                        alertDialog.setMessage(getResources().getString(R.string.remove_channel_p1) +
                                selectedChannelName + getResources().getString(R.string.remove_channel_p2));
                        alertDialog.setCancelable(false);
                        String remove = getResources().getString(R.string.remove);
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE , remove ,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog , int which) {
                                        // After removal, the favourites grid is rebuilt the same
                                        // way as a click on category 1, with names missing from
                                        // channelMap skipped.
                                        fav.removeChannel(selectedChannelName);
                                        currentChannels.clear();
                                        // add favorite channels
                                        for (String chan : fav.allChannels()) {
                                            if (LiveChannels.channelMap.get(chan) != null)
                                                currentChannels.add(LiveChannels.channelMap.get(chan));
                                        }
                                        channelsOneAdapter.notifyDataSetChanged();
                                        chanList.invalidate();
                                        catsList.clearFocus();
                                        onLongClick = false;
                                    }
                                });
                        String cancel = getResources().getString(R.string.cancel);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE , cancel ,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog , int which) {
                                        onLongClick = false;
                                    }
                                });
                        alertDialog.show();

                    }
                    else {
                        alertDialog.setTitle(getResources().getString(R.string.add_channel));
                        alertDialog.setMessage(getResources().getString(R.string.add_channel_p1) + selectedChannelName +
                                getResources().getString(R.string.add_channel_p2));
                        alertDialog.setCancelable(false);
                        String add = getResources().getString(R.string.add);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE , add ,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog , int which) {
                                        // Duplicates are detected by name; a channel that is
                                        // already a favourite produces a toast and is not added a
                                        // second time.
                                        if (fav.allChannels().contains(selectedChannelName)) {
                                            Toast toast = Toast.makeText(getBaseContext() , getResources().getString
                                                    (R.string.already_added) , Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                        else
                                            fav.addChannel(selectedChannelName);
                                        onLongClick = false;
                                    }
                                });
                        String cancel = getResources().getString(R.string.cancel);
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE , cancel ,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog , int which) {
                                        onLongClick = false;
                                    }
                                });
                        alertDialog.show();
                    }
                    // Returning false leaves the event unconsumed, so an item click can follow;
                    // onLongClick is already true, so the click listener ignores it.
                    return false;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        destroying = true;
        // The pending replay is cancelled before playback stops, so a queued replayRunnable cannot
        // start a stream after the activity is gone.
        reconnectHandler.removeCallbacks(replayRunnable);
        if (videoView.isPlaying())
            videoView.stopPlayback();
        super.onDestroy();
    }

    void enterFullscreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        // MATCH_PARENT with zero margins makes the video fill its RelativeLayout parent.
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.alignWithParent = true;
        params.leftMargin = 0;
        params.topMargin = 0;
        params.rightMargin = 0;
        videoView.setLayoutParams(params);
        // Focus moves to the video so that key presses reach onKeyDown while the lists stay hidden
        // behind it.
        videoView.setFocusable(true);
        videoView.requestFocus();
        isFullscreen = true;
        coloredButtonLayout.setVisibility(View.INVISIBLE);
        // If the overlay is already visible, refreshing lastShowing extends its five-second
        // window. Otherwise the one-second polling timer is started before the overlay is shown.
        if (channelInfo.getVisibility() == View.VISIBLE) {
            lastShowing = SystemClock.uptimeMillis();
        }
        else {
            dismissChannelInfoLayout = false;
            new Handler().postDelayed(channelInfoTimer , 1000);
            lastShowing = SystemClock.uptimeMillis();
            channelInfo.setVisibility(View.VISIBLE);
        }
        Launcher.hideActionBar(ChannelsOneActivity.this);
    }

    void exitFullscreen() {
        if (!goTofullScreenByKeyPad) {
            try {
                // The grid selection returns to the playing channel only when the index is within
                // the current list, since the list may have been refilled since that index was
                // stored.
                if (playingChannelIndex < currentChannels.size())
                    chanList.setSelection(playingChannelIndex);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        goTofullScreenByKeyPad = false;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The small window is sized in dp and converted with the screen density. At a density of
        // 1.5 it is 420 by 232 px, at left 1425 px and top 180 px.
        params.width = (int) (280 * dm.density);
        params.height = (int) (155 * dm.density);
        params.leftMargin = (int) (950 * dm.density);
        params.topMargin = (int) (120 * dm.density);
        channelInfo.setVisibility(View.GONE);
        videoView.setLayoutParams(params);
        videoView.clearFocus();
        videoView.setFocusable(false);
        isFullscreen = false;
        chanList.requestFocus();
        coloredButtonLayout.setVisibility(View.VISIBLE);
        Launcher.hideActionBar(ChannelsOneActivity.this);
    }

    /**
     * Joins the server base, username, password and stream id with slashes. With base S, user U,
     * password P and id 42, the result is S/U/P/42.
     */
    private String makeLiveUrl(String streamId) {
        return Constants.ServerName + "/" + sUserName + "/" + sPassword + "/" + streamId;
    }

    /**
     * One-shot request to enlarge the video after the next play; playChannel resets it on every
     * call, even when the channel is null.
     */
    boolean playInFullscreen;

    void playChannel(LiveChannels channel) {
        // A null channel is ignored, which is what happens when zapping or replaying before any
        // channel has played.
        if (channel != null) {
            // The error flag is cleared and any pending replay is cancelled first, so a replay
            // only ever follows a failure of the stream started here.
            isErrorOccured = false;
            reconnectHandler.removeCallbacks(replayRunnable);
            String url = makeLiveUrl(channel.getStreamId());
            if (videoView.isPlaying())
                videoView.stopPlayback();
            Map<String, String> headers = new HashMap<String, String>();
            // Fixed User-Agent and X-User-Agent values are sent with every stream request.
            headers.put("User-Agent",
                    "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
            headers.put("X-User-Agent", "Model: MAG250; Link: Ethernet");
            videoView.setVideoURI(Uri.parse(url), headers);
            videoView.start();
            Log.d("Bala" , "ijkVideoView Actually Starts ");
            playingChannel = channel;
            currentChannelText.setText(channel.getNum() + ": " + channel.getName());
            channelFullText.setText(channel.getName());
            try {
                // An empty icon URL loads the placeholder directly; a null icon throws, which is
                // caught and leaves the previous logo in place.
                if (channel.getStreamIcon().isEmpty())
                    Picasso.with(this).load(R.drawable.placefinal2)
                            .into(channelFullLogo);
                else
                    Picasso.with(this).load(channel.getStreamIcon())
                            .placeholder(R.drawable.placefinal2)
                            .error(R.drawable.placefinal2)
                            .into(channelFullLogo);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            channelFullNumber.setText(channel.getNum());
            if (playInFullscreen)
                enterFullscreen();
            Log.d("Bala" , "at the end of play LiveChannels ");
        }
        playInFullscreen = false;
    }

    void playNextChannel() {
        try {
            // At the last channel the current one is replayed instead of wrapping around. With 10
            // channels and index 9, 9 + 1 < 10 is false, so the index stays at 9.
            if (playingChannelIndex + 1 < currentChannels.size()) {
                playingChannelIndex++;
                videoView.stopPlayback();
                playChannel(currentChannels.get(playingChannelIndex));
            }
            else {
                playChannel(playingChannel);
            }
            // In fullscreen each zap shows the overlay again, or extends its timer if it is
            // already visible, so the new channel's details appear.
            if (isFullscreen) {
                if (channelInfo.getVisibility() == View.VISIBLE) {
                    lastShowing = SystemClock.uptimeMillis();
                }
                else {
                    dismissChannelInfoLayout = false;
                    new Handler().postDelayed(channelInfoTimer , 1000);
                    lastShowing = SystemClock.uptimeMillis();
                    channelInfo.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void playPrevChannel() {
        try {
            // At index 0, and at -1 before any click, the current channel is replayed; if nothing
            // has played yet, playChannel receives null and does nothing.
            if (playingChannelIndex - 1 >= 0) {
                playingChannelIndex--;
                videoView.stopPlayback();
                playChannel(currentChannels.get(playingChannelIndex));
            }
            else {
                playChannel(playingChannel);
            }
            if (isFullscreen) {
                if (channelInfo.getVisibility() == View.VISIBLE) {
                    lastShowing = SystemClock.uptimeMillis();
                }
                else {
                    dismissChannelInfoLayout = false;
                    new Handler().postDelayed(channelInfoTimer , 1000);
                    lastShowing = SystemClock.uptimeMillis();
                    channelInfo.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground, and a queued replay is
        // dropped. It restarts only when a channel is played again.
        reconnectHandler.removeCallbacks(replayRunnable);
        try {
            // videoView can be null here, because onCreate swallows exceptions and may stop before
            // the view is found.
            if (videoView != null)
                videoView.stopPlayback();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uptime when the overlay was last shown or refreshed, read by channelInfoTimer.
     */
    long lastShowing;

    Runnable channelInfoTimer = new Runnable() {
        @Override
        public void run() {
            try {
                // The timer checks once a second and hides the overlay once more than 5000 ms have
                // passed since lastShowing. If shown at 0 ms, checks at about 1000 through 5000 ms
                // repost the timer, and the check at about 6000 ms hides it.
                if (SystemClock.uptimeMillis() - lastShowing > 5000) {
                    dismissChannelInfoLayout = true;
                    if (channelInfo != null)
                        channelInfo.setVisibility(View.GONE);
                }
                else {
                    // The repost stops once the overlay has been dismissed, which ends this
                    // polling chain.
                    if (!dismissChannelInfoLayout)
                        new Handler().postDelayed(channelInfoTimer , 1000);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set when the timer hides the overlay and cleared whenever a new polling chain starts.
     */
    boolean dismissChannelInfoLayout = false;

    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event) {

        // The search key is consumed and does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        else {
            // Up and down zap only in fullscreen; otherwise they fall through to the default
            // handling, so the lists keep their normal D-pad navigation.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isFullscreen) {
                playNextChannel();
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && isFullscreen) {
                playPrevChannel();
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            }
            else if (keyCode == KeyEvent.KEYCODE_HOME ||
                    keyCode == KeyEvent.KEYCODE_BACK) {
                // Back in fullscreen only shrinks the video; Home, and Back in the small window,
                // go on to the default handling.
                if (isFullscreen && keyCode == KeyEvent.KEYCODE_BACK) {
                    exitFullscreen();
                    return true;
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // The menu key toggles between the small window and fullscreen, and the key is
                // always consumed.
                if (!isFullscreen)
                    enterFullscreen();
                else
                    exitFullscreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode , event);
    }
}
