/*
 * Plays live IPTV streams in a small video window beside a category list and a channel list, and
 * lets that window grow to fill the screen. Choosing a category refills the shared currentChannels
 * vector from all channels, the favourites store or one category, then notifies the channel
 * adapter. Tapping a channel builds a stream URL from the server settings and hands it to
 * playChannel. Stalls, errors and completions queue replayRunnable on reconnectHandler, which
 * replays playingChannel until rendering or buffering-end info cancels it. In fullscreen, two
 * timers hide the next/prev buttons and the channel info panel about five seconds after they were
 * last refreshed.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.IjkVideoView;

public class MobileChannelsOneActivity extends AppCompatActivity {

	private static final String TAG = "MobileChannelsOneAct";

	JSONParser jParser = new JSONParser();
	ListView catsList, chanList;
	IjkVideoView videoView;
	TextView selectedChannelTv;
	LinearLayout backArrowLayout;
	ImageView next;
	ImageView prev;
	ListView shortEPG;
	/**
	 * Set only by enterFullscreen and cleared only by exitFullscreen; the list clicks, the touch
	 * handling, the keys and hideButtons all branch on it.
	 */
	protected boolean isFullscreen;

	/**
	 * Backs the channel list adapter and is indexed by list position, so each rebuild is followed
	 * by notifyDataSetChanged; playingChannelIndex points into it.
	 */
	Vector<LiveChannels> currentChannels = new Vector<LiveChannels>();

	boolean tabletSize;
	RelativeLayout mainBack;

	/*
	 * Recursive handler to try restarting the stream if any error/disconnect
	 * happens.
	 */
	Handler reconnectHandler = new Handler();
	/**
	 * Replays whatever playingChannel holds when it runs. playChannel removes any copies still
	 * queued on reconnectHandler first, so one replay clears the others that are waiting.
	 */
	Runnable replayRunnable = new Runnable() {

		@Override
		public void run() {
			playChannel(playingChannel);

		}
	};
	/**
	 * While false, exitFullscreen scrolls the channel list back to playingChannelIndex;
	 * exitFullscreen resets it to false every time.
	 */
	private boolean goTofullScreenByKeyPad = false;
	boolean authenticateAdult = true;
	long lastShowing;
	/**
	 * -1 means nothing has been picked yet: playNextChannel then moves to index 0 when the list is
	 * not empty, and playPrevChannel sees -2 < 0 and replays playingChannel.
	 */
	int playingChannelIndex = -1, clickedChannelIndex = 0;
	LiveChannels playingChannel;
	String sUserName, sPassword;
	/**
	 * True while the long-press dialog is open, so item clicks return early; every dialog button
	 * clears it again.
	 */
	boolean onLongClick = false;
	boolean favoriteClicked = false;
	/**
	 * Name of the long-pressed channel, read later by the dialog buttons because favourites are
	 * stored by name.
	 */
	String selectedChannelName = "";

	TextView currentChannelText;
	ImageView channelFullLogo;
	TextView channelFullText;
	TextView channelFullProgram;
	TextView channelFullNumber;
	static boolean destroying;

	View channelInfo;

	MobileChannelsOneAdapter channelsOneAdapter;
	ArrayAdapter<String> epgAdapter;
	/**
	 * Static, so it is created once, on the first onCreate that finds it null, and then shared by
	 * later instances.
	 */
	static FavouriteDB fav;
	Animation animationFadeOut = null;
	Animation animationFadeIn = null;
	Handler handler = null;
	ImageView backArrowIV;
	/**
	 * playChannel enters fullscreen when this is true and resets it to false at the end of every
	 * call, even for a null channel.
	 */
	boolean playInFullscreen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_channel_list);
        try{
            tabletSize = getResources().getBoolean(R.bool.isTablet);
            mainBack=findViewById(R.id.main_relative_layout);

            // The background drawable loads through Glide into a custom target; while loading and
            // on failure the layout shows a plain setting colour instead.
            Glide.with(this).load(R.drawable.test7).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mainBack.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    mainBack.setBackgroundColor(ContextCompat.getColor(MobileChannelsOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mainBack.setBackgroundColor(ContextCompat.getColor(MobileChannelsOneActivity.this, R.color.colorSettingBackground));
                }
            });
        }
        catch (Exception e){
            mainBack.setBackgroundColor(ContextCompat.getColor(this,R.color.colorSettingBackground));
            e.printStackTrace();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
			authenticateAdult = true;
			goTofullScreenByKeyPad = false;
			clickedChannelIndex = 0;
            sUserName = Constants.ServerUserName;
            sPassword = Constants.ServerPassword;
			
			favoriteClicked = false;
            if(fav == null){
                fav = new FavouriteDB(this);
            }
			videoView = findViewById(R.id.video_window);

			catsList = findViewById(R.id.cat_list);
			chanList = findViewById(R.id.chan_list);
			shortEPG =findViewById(R.id.short_epg);
			selectedChannelTv = findViewById(R.id.viewing_channel_text);
			next=findViewById(R.id.next);
			prev=findViewById(R.id.prev);
			backArrowLayout=findViewById(R.id.back_arrow_layout);
			backArrowIV = findViewById(R.id.back_arrow_iv);
			animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

			handler=new Handler();
            // The back arrow only acts in fullscreen, where it returns the video to the small
            // window.
            backArrowIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isFullscreen){
                            exitFullscreen();
						}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Removing before posting restarts the five-second hide countdown from this
					// tap instead of stacking another one.
					handler.removeCallbacks(hideButtons);
					handler.postDelayed(hideButtons,5000);
					playNextChannel();
				}
			});
			prev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					handler.removeCallbacks(hideButtons);
					handler.postDelayed(hideButtons,5000);
					playPrevChannel();
				}
			});
			// Returning true keeps the rest of the gesture coming here, and the action is not
			// checked. So the release of the tap that entered fullscreen lands in the else branch
			// and shows the buttons.
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if(!isFullscreen){
						enterFullscreen();
					}else{
						// Buttons already showing only get their hide countdown pushed back by
						// another five seconds.
						if(next.isShown()){
							Log.d("LEE","it is visible");
							handler.removeCallbacks(hideButtons);
							handler.postDelayed(hideButtons,5000);
						}else{
							next.startAnimation(animationFadeIn);
							prev.startAnimation(animationFadeIn);
							backArrowLayout.startAnimation(animationFadeIn);
							next.setVisibility(View.VISIBLE);
							prev.setVisibility(View.VISIBLE);
							backArrowLayout.setVisibility(View.VISIBLE);
							handler.postDelayed(hideButtons,5000);
						}

					}
					return true;
				}
			});
			
			epgAdapter =  new ArrayAdapter<String>(this, R.layout.text_item10);
			shortEPG.setAdapter(epgAdapter);
			shortEPG.setFocusable(false);
			currentChannels.clear();
			
			
			// The click listener treats position 0 as every channel and position 1 as the
			// favourites; any other row is looked up by the text of its cat_name view.
			catsList.setAdapter(new CustomArrayAdapter(this,
					ChannelManager1.getLiveCatString(this)));
			currentChannels.addAll(ChannelManager1.getAllChannels());
			channelsOneAdapter =new MobileChannelsOneAdapter(this, R.layout.text_item74, currentChannels);
			channelsOneAdapter.notifyDataSetChanged();
			chanList.setAdapter(channelsOneAdapter);
			
			catsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					try {
						// Category changes are ignored while the video fills the screen.
						if(isFullscreen){
							return;
						}

						authenticateAdult = true;
						// The vector is cleared before each refill, so switching categories never
						// mixes channels from two sources.
						currentChannels.clear();
						if (position == 0) {

							favoriteClicked = false;

							currentChannels.addAll(ChannelManager1.getAllChannels());

							channelsOneAdapter.notifyDataSetChanged();

							chanList.invalidate();
							chanList.setSelection(0);
						} else if (position == 1) {
							favoriteClicked = true;

							// Favourites are stored as names and resolved through channelMap.
							// Names with no entry are skipped, and the per-name try keeps one
							// failure from ending the loop.
							Iterator<String> names = fav.allChannels().iterator();

							while (names.hasNext()) {
								try {
									String name = names.next();
									if (LiveChannels.channelMap.get(name) != null) {
										currentChannels.add(LiveChannels.channelMap.get(name));

									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}

							channelsOneAdapter.notifyDataSetChanged();

							chanList.invalidate();
							chanList.setSelection(0);


						} else {
							favoriteClicked = false;

							TextView name = view
									.findViewById(R.id.cat_name);
							LiveCategory cat = ChannelManager1.getNamedCategory(name
									.getText().toString());


							currentChannels.addAll(cat.getChannels());
							channelsOneAdapter.notifyDataSetChanged();

							chanList.invalidate();
							chanList.setSelection(0);


						}
					}catch (Exception e){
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

			chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					try {
						// In fullscreen a list tap only returns the video to the small window and
						// plays nothing.
						if(isFullscreen){
							exitFullscreen();
							return;
						}
						if (onLongClick) {
							return;
						}

						LiveChannels chan = currentChannels.get(position);

						playingChannelIndex = position;
						// Because && binds tighter than ||, this matches when the numbers are
						// equal ignoring case and the playing name contains the clicked name, or
						// when the names are equal ignoring case. Example: playing "News HD"
						// number 5 and clicking "News" number 5 matches, so the stream is not
						// restarted.
						if (chan != null && playingChannel != null
								&& (playingChannel.getNum() !=null &&playingChannel.getNum().equalsIgnoreCase(chan.getNum())
								&& playingChannel.getName().toLowerCase().contains(chan.getName().toLowerCase())
								|| playingChannel.getName().equalsIgnoreCase(chan.getName()))) {
							// Re-tapping a running channel goes fullscreen; if it is not running,
							// it is resumed without rebuilding the URL.
							if (videoView.isPlaying()) {
								enterFullscreen();
							} else {
								videoView.start();
							}


							return;
						}

						Log.d("Bala", "ijkVideoView Starts ");

						playChannel(chan);
					}catch (Exception e){
						e.printStackTrace();
					}


				}
			});
			// Keeping the video unfocusable leaves D-pad focus on the lists; enterFullscreen makes
			// it focusable again.
			videoView.clearFocus();
			videoView.setFocusable(false);

			videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(IMediaPlayer mp) {

					// A fresh info listener is attached each time a stream is prepared.
					mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

						@Override
						public boolean onInfo(IMediaPlayer mp, int what, int extra) {

							switch (what) {
								// Any sign that frames or sound are flowing cancels a pending
								// replay.
								case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
								case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											reconnectHandler.removeCallbacks(replayRunnable);

										}
									});
									break;

								case IMediaPlayer.MEDIA_INFO_BUFFERING_START:

									// Restart the stream if buffering does not end in time
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// Twenty seconds; a BUFFERING_END or rendering start
											// that arrives before then removes it.
											reconnectHandler.postDelayed(replayRunnable, 20000);

										}
									});
									break;
							}

							Log.d("LiveChannels", "\n\n========= onInfo what=" + what
									+ " extra=" + extra);
							return false;
						}
					});
				}
			});
			videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// The flag stops onCompletion from queueing a second replay, since this error
					// already queued one for four seconds later; playChannel clears it.
					isErrorOccured=true;
					reconnectHandler.postDelayed(replayRunnable, 4000);
					// The info panel flashes for two seconds, but only if it was hidden.
					if (channelInfo.getVisibility()==View.GONE){
						channelInfo.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								channelInfo.setVisibility(View.GONE);
							}
						},2000);
					}
					Log.d("LiveChannels", "\n\n========= onError what=" + what
							+ " extra=" + extra);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// After three seconds the action bar is hidden, which hideActionBar
							// does only on tablets.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									hideActionBar();
								}
							}, 3000);

						}
					});
					return false;
				}
			});
			videoView
					.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(IMediaPlayer mp) {
							Log.d("LiveChannels", "\n\n========= onCompletion");
							// A stream that ends without an error is replayed after 200 ms.
							if (!isErrorOccured)
								reconnectHandler.postDelayed(replayRunnable, 200);
						}
					});
			chanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   int position, long id) {
					Log.d("Bala", "long click pressed");
					onLongClick = true;
					LiveChannels chan = currentChannels.get(position);

					selectedChannelName = chan.getName();
					AlertDialog alert = new AlertDialog.Builder(
							MobileChannelsOneActivity.this).create();
					// In the favourites view the dialog offers removal; in any other view it
					// offers adding.
					if (favoriteClicked) {

						alert.setTitle(getResources().getString(
								R.string.remove_channel));
						alert.setMessage(getResources().getString(
								R.string.remove_channel_p1)
								+ selectedChannelName
								+ getResources().getString(
								R.string.remove_channel_p2));

						alert.setCancelable(false);

						alert.setButton(AlertDialog.BUTTON_NEGATIVE,
								getResources().getString(R.string.remove),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// After removal, the visible list is rebuilt from the
										// store so the removed row disappears at once.
										fav.removeChannel(selectedChannelName);

										currentChannels.clear();
										Iterator<String> names = fav
												.allChannels().iterator();

										while (names.hasNext()) {
											LiveChannels chan = LiveChannels.channelMap.get(names.next());
											if (chan != null)
												currentChannels.add(chan);
										}

										channelsOneAdapter.notifyDataSetChanged();

										chanList.invalidate();
										catsList.clearFocus();
										onLongClick = false;
									} // end onClick
								});

						alert.setButton(AlertDialog.BUTTON_POSITIVE,
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										onLongClick = false;
									} // end onClick
								});
						alert.show();
					} else {
						alert.setTitle(getResources().getString(
								R.string.add_channel));
						alert.setMessage(getResources().getString(
								R.string.add_channel_p1)
								+ selectedChannelName
								+ getResources().getString(
								R.string.add_channel_p2));

						alert.setCancelable(false);
						alert.setButton(AlertDialog.BUTTON_POSITIVE,
								getResources().getString(R.string.add),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// Adding a name already in the store only shows a toast,
										// so no duplicate is stored.
										if (fav.allChannels().contains(
												selectedChannelName)) {
											Toast.makeText(
													getBaseContext(),
													getResources()
															.getString(
																	R.string.already_added),
													Toast.LENGTH_LONG)
													.show();
										} else {
											fav.addChannel(selectedChannelName);
										}
										onLongClick = false;
									} // end onClick
								});

						alert.setButton(AlertDialog.BUTTON_NEGATIVE,
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										onLongClick = false;
									} // end onClick
								});
						alert.show();
					}

					// Returning false leaves the long press unconsumed, so its release may also
					// deliver an item click; onLongClick, already true here, makes that click
					// return early.
					return false;
				}
			});
        }catch (Exception e){
            e.printStackTrace();
        }

	}

	@Override
	public void onDestroy() {
		destroying = true;
		// Playback stops only if it is running when the activity is destroyed.
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}

		super.onDestroy();
	}

	void enterFullscreen() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView
				.getLayoutParams();
		// The video fills its parent with zero left, top and right margins; the bottom margin is
		// left as it was.
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

		params.alignWithParent = true;
		params.leftMargin = 0;
		params.topMargin = 0;
		params.rightMargin = 0;
		videoView.setLayoutParams(params);

		videoView.setFocusable(true);
		videoView.requestFocus();

		isFullscreen = true;
		// If the info panel is already up, moving lastShowing forward keeps the running timer from
		// hiding it. Otherwise a new one-second timer chain starts, with the dismiss flag cleared
		// so it can repost itself.
		if (channelInfo.getVisibility() == View.VISIBLE) {
			lastShowing = SystemClock.uptimeMillis();
		} else {
			dismissChannelInfoLayout = false;
			new Handler().postDelayed(channelInfoTimer, 1000);
			lastShowing = SystemClock.uptimeMillis();
			channelInfo.setVisibility(View.VISIBLE);
		}
	}

	public void hideActionBar() {
		if (tabletSize) {
			Launcher.hideActionBar(this);
		}
	}

	void exitFullscreen() {
		// Unless fullscreen came from the keypad, the list scrolls back to the playing row,
		// guarded by the current size.
		if (!goTofullScreenByKeyPad) {
			try {
				if (playingChannelIndex < currentChannels.size()) {
					chanList.setSelection(playingChannelIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		goTofullScreenByKeyPad = false;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) videoView.getLayoutParams();
		// Sizes are in dp scaled by density. Example: at density 2.0 the window becomes 420 by 232
		// px, 740 px from the left and 90 px from the top.
		params.width = (int) (210 * dm.density);
		params.height = (int) (116 * dm.density);
		params.leftMargin = (int) (370 * dm.density);
		params.topMargin = (int) (45 * dm.density);
		channelInfo.setVisibility(View.GONE);
		videoView.setLayoutParams(params);
		videoView.clearFocus();
		videoView.setFocusable(false);
		isFullscreen = false;
		// Focus goes back to the channel list so D-pad navigation resumes there.
		chanList.requestFocus();
		hideActionBar();
		// The next/prev buttons and the back arrow are hidden here directly, since hideButtons
		// does nothing once isFullscreen is false.
		if(!(next==null || prev==null || backArrowLayout==null)){
			next.setVisibility(View.GONE);
			prev.setVisibility(View.GONE);
			backArrowLayout.setVisibility(View.GONE);
		}
	}

	private String makeLiveUrl(String streamId) {

		// Example: with server S, user U, password P and stream id 42 the URL is "S/U/P/42".
		return (Constants.ServerName + "/" + sUserName + "/" + sPassword + "/" + streamId);

	}


	void playChannel(final LiveChannels channel) {
		// A null channel plays nothing; only playInFullscreen is reset below.
		if (channel != null) {
			// The error flag and any queued replays are cleared first, so a stale retry cannot
			// restart this stream.
			isErrorOccured=false;
			reconnectHandler.removeCallbacks(replayRunnable);
			String url = makeLiveUrl(channel.getStreamId());
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
			// Each stream request carries these fixed User-Agent and X-User-Agent headers.
			Map<String, String> headerMap = new HashMap<>();
			headerMap.put("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
			headerMap.put("X-User-Agent", "Model: MAG250; Link: Ethernet");

			videoView.setVideoURI(Uri.parse(url), headerMap);

			videoView.start();
			Log.d("Bala", "ijkVideoView Actually Starts ");
			playingChannel = channel;

			currentChannelText.setText(channel.getNum()+": "+playingChannel.getName());
			channelFullText.setText(channel.getName());
			try {
				// An empty icon path loads the placeholder; otherwise Picasso shows the
				// placeholder while loading and again on error.
				if (channel.getStreamIcon().isEmpty()) {
					Picasso.with(this).load(R.drawable.placefinal2).into(channelFullLogo);
				} else {
					Picasso.with(this).load(channel.getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelFullLogo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			channelFullNumber.setText(channel.getNum());

			if(playInFullscreen){
				enterFullscreen();
			}
	        Log.d("Bala","at the end of play LiveChannels ");
		}

		playInFullscreen = false;
	}

	void playNextChannel() {
		try {
			// Example: with 10 channels and index 9, 10 < 10 fails, so the current channel is
			// replayed instead of wrapping to the start.
			if (playingChannelIndex+1 < currentChannels.size()) {
				++playingChannelIndex;
				videoView.stopPlayback();
				playChannel(currentChannels.get(playingChannelIndex));

			} else {
				playChannel(playingChannel);
			}

			// Switching in fullscreen shows or refreshes the info panel, just as enterFullscreen
			// does.
			if(isFullscreen){
				if (channelInfo.getVisibility() == View.VISIBLE) {
					lastShowing = SystemClock.uptimeMillis();
				} else {
					dismissChannelInfoLayout = false;
					new Handler().postDelayed(channelInfoTimer, 1000);
					lastShowing = SystemClock.uptimeMillis();
					channelInfo.setVisibility(View.VISIBLE);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}


	}
	void playPrevChannel() {
		try {
			// At index 0 the current channel is replayed instead of wrapping to the end.
			if (playingChannelIndex-1 >= 0) {
				--playingChannelIndex;
				videoView.stopPlayback();
				playChannel(currentChannels.get(playingChannelIndex));

			} else {
				playChannel(playingChannel);
			}
			if(isFullscreen){
				if (channelInfo.getVisibility() == View.VISIBLE) {
					lastShowing = SystemClock.uptimeMillis();
				} else {
					dismissChannelInfoLayout = false;
					new Handler().postDelayed(channelInfoTimer, 1000);
					lastShowing = SystemClock.uptimeMillis();
					channelInfo.setVisibility(View.VISIBLE);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}


	}



	@Override
	protected void onPause() {
		super.onPause();

		// A queued replay is dropped so that playback stays stopped.
		reconnectHandler.removeCallbacks(replayRunnable);
		try {
			if (videoView!=null){
				videoView.stopPlayback();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_SEARCH) {

			return true;// dont allow search button to dismiss the app.
		}
		// In fullscreen, up plays the next channel and down the previous one; both still fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isFullscreen) {
			playNextChannel();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& isFullscreen) {
			playPrevChannel();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// left and right are left to the default handling
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode==KeyEvent.KEYCODE_HOME) {
			// Back leaves fullscreen when the video fills the screen; otherwise, as for Home, the
			// default handling runs.
			if (isFullscreen && keyCode==KeyEvent.KEYCODE_BACK) {
				exitFullscreen();
				return true;
			}
		}else  if(keyCode== KeyEvent.KEYCODE_MENU){

			// Menu toggles fullscreen and is always consumed.
			if (!isFullscreen) {

				enterFullscreen();

			}else{

				exitFullscreen();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Once set, the info timer stops reposting itself; enterFullscreen and the next/prev methods
	 * clear it before starting a new chain.
	 */
	boolean dismissChannelInfoLayout = false;
	Runnable channelInfoTimer = new Runnable() {

		@Override
		public void run() {

			try {
				// The timer checks once a second, so the panel hides at the first check more than
				// 5000 ms after lastShowing, which is five to six seconds.
				if (SystemClock.uptimeMillis() - lastShowing > 5000) {
					dismissChannelInfoLayout = true;
					if (channelInfo != null) {
						channelInfo.setVisibility(View.GONE);
					}
				} else {
					if (!dismissChannelInfoLayout) {
						new Handler().postDelayed(channelInfoTimer, 1000);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	boolean isErrorOccured;

	/**
	 * Fades out and hides the next/prev buttons and the back arrow, but only in fullscreen.
	 */
	private Runnable hideButtons = new Runnable() {
		@Override
		public void run() {
			Log.d("LEE","here");
			if (isFullscreen){
				next.startAnimation(animationFadeOut);
				prev.startAnimation(animationFadeOut);
				backArrowLayout.startAnimation(animationFadeOut);
				next.setVisibility(View.GONE);
				prev.setVisibility(View.GONE);
				backArrowLayout.setVisibility(View.GONE);
			}
		}
	};
}
