/*
 * Shows one series' details passed in the launching intent and lists its seasons in a grid.
 * Tapping a season opens a dialog of that season's episodes, and tapping an episode starts
 * playback. Season and episode data come from the static season map in ChannelManager1, which must
 * be filled before this screen opens, and grid position p reads key p+1. Each season tap rebuilds
 * the episode list field, and both the dialog adapter and its click handler read that list. On
 * tablets, Launcher.hideActionBar is called again after the dialog closes and two seconds after
 * the system bars reappear.
 */
package com.rallerel.softboxiptv;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Vector;

public class TvSeriesDetailActivity extends AppCompatActivity {

    private static final String TAG = "MoviesVivaDramaDetailAc";
    String movieImage = "";
    String movieGenre = "";
    String moviePlot = "";
    String movieCast = "";
    String movieRating = "";
    String movieDirector = "";
    String releaseDate = "";
    String streamName;
    String userName;
    String passWord;
    boolean tabletSize;
    TvSeriesSeasonAdapter tvSeriesSeasonAdapter;

    TextView rating;
    TextView genre;
    TextView year;
    TextView director;
    TextView actors;
    TextView description;
    TextView movieName;
    ImageView poster;
    GridView grid;
    Vector<String> seasonsList = new Vector<>();
    /**
     * Episodes of the last tapped season in reverse stored order; clearing it while a dialog shows
     * would change both the rows and what their clicks play.
     */
    Vector<EpisodeChannels> episodeChannelsList = new Vector<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_detail);
        Log.d(TAG, "onCreate: movies viva drama detail actiivty");

        // The isTablet resource picks the mode: tablets hide the status bar, navigation bar and
        // action bar, while other devices only go fullscreen and keep the screen on.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if(tabletSize)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            // Hide the action bar as well.
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Launcher.hideActionBar(TvSeriesDetailActivity.this);
            }
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }



        userName = Constants.ServerUserName;
        passWord = Constants.ServerPassword;
        // The extras are read with no defaults; Bundle.getString returns null for an absent key.
        streamName = getIntent().getExtras().getString("seriesName");
        movieImage = getIntent().getExtras().getString("seriesImage");
        movieGenre = getIntent().getExtras().getString("seriesGenre");
        moviePlot = getIntent().getExtras().getString("seriesPlot");
        movieCast = getIntent().getExtras().getString("seriesCast");
        movieRating = getIntent().getExtras().getString("seriesRating");
        movieDirector = getIntent().getExtras().getString("seriesDirector");
        releaseDate = getIntent().getExtras().getString("releaseDate");



        grid = findViewById(R.id.episodes_gridview);
        movieName = findViewById(R.id.movie_name_is);
        poster = findViewById(R.id.poster);
        rating = findViewById(R.id.rating);
        genre = findViewById(R.id.genre);
        year = findViewById(R.id.year);
        director = findViewById(R.id.director);
        actors = findViewById(R.id.actors);
        description = findViewById(R.id.description);


        // One catch covers every setter, so an exception partway stops the remaining fields from
        // being filled.
        try {
            movieName.setText(streamName);
            // Picasso refuses an empty path, so an empty cover loads the placeholder directly.
            if (movieImage.isEmpty())
                Picasso.with(TvSeriesDetailActivity.this).load(R.drawable.placefinal).into(poster);
            else
                Picasso.with(TvSeriesDetailActivity.this).load(movieImage).placeholder(R.drawable.placefinal).into(poster);
            rating.setText(movieRating);
            genre.setText(movieGenre);
            year.setText(releaseDate);
            director.setText(movieDirector);
            actors.setText(movieCast);
            description.setText(moviePlot);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // Labels come from the map size alone: with 3 entries the grid shows Season 1 to Season 3,
        // and tapping position 1 reads key 2, so keys are expected to run from 1 through size.
        seasonsList.clear();
        int seasonListSize = ChannelManager1.seasonChannelsHashMap.size();
        for(int i=1; i<= seasonListSize; i++){
            seasonsList.add("Season "+ i);
        }

        tvSeriesSeasonAdapter = new TvSeriesSeasonAdapter(this, seasonsList);
        grid.setAdapter(tvSeriesSeasonAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Cleared first so the list holds only the tapped season.
                    episodeChannelsList.clear();
                    // A missing key gives null, the next line then throws, and the outer catch
                    // prints it without showing a dialog.
                    SeasonChannels seasonChannels = ChannelManager1.seasonChannelsHashMap.get(position + 1);
                    int episodesSize = seasonChannels.getEpisodes().size()-1;

                    // Copies episodes last to first: with 4 episodes it adds indices 3, 2, 1, 0.
                    for (int i = episodesSize; i >= 0; i--) {
                        episodeChannelsList.add(seasonChannels.getEpisodes().get(i));
                    }

                    // custom dialog
                    final Dialog dialog = new Dialog(TvSeriesDetailActivity.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View myView = inflater.inflate(R.layout.series_episode_listview,null);
                    ListView listView = myView.findViewById(R.id.series_ep_listview);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(myView);

                    try {
                        // If setting the transparent background fails, the error is printed and
                        // the dialog still opens.
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissing the dialog can leave system UI visible, so tablets call
                    // hideActionBar again.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(tabletSize) {
                                Launcher.hideActionBar(TvSeriesDetailActivity.this);
                            }
                        }
                    });

                    listView.setAdapter(new MyAdapter(TvSeriesDetailActivity.this,R.layout.series_episode_listitems, episodeChannelsList));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Builds server/series/user/password/id.ext; for example, episode id
                            // 123 with extension mkv ends in /123.mkv. The position indexes the
                            // same reversed list the adapter shows.
                            String streamUrl = (Constants.ServerName + "/series/" + userName + "/" + passWord + "/" + episodeChannelsList.get(position).getEpisodeId() + "." + episodeChannelsList.get(position).getEpisodeExt());
                            Intent intent = new Intent(TvSeriesDetailActivity.this, PlayerActivity.class);
                            intent.putExtra("url",streamUrl);
                            intent.putExtra("name",streamName);
                            startActivity(intent);
                        }
                    });
                    dialog.show();

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // When fullscreen or hide-navigation is cleared, tablets call hideActionBar after 2000 ms.
        // When both flags are set, nothing happens.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                if (((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) && ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0)) {

                }else{

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(tabletSize) {
                                Launcher.hideActionBar(TvSeriesDetailActivity.this);
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Kept in the row's tag so a recycled row reuses its text view without another findViewById.
     */
    private class ViewHolder {
        TextView tvSname;
    }

    /**
     * Renders each row as "Episode Number " plus the episode's number; newList is the same vector
     * given to the super constructor.
     */
    class MyAdapter extends ArrayAdapter<EpisodeChannels> {

        Context myContext;
        LayoutInflater inflater;
        Vector<EpisodeChannels> newList;

        public MyAdapter(Context context, int resourceId,
                         Vector<EpisodeChannels> objects) {
            super(context, resourceId, objects);
            this.myContext = context;
            this.newList = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A null convertView means there is no row to recycle, so a new one is inflated and
            // tagged. Otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.series_episode_listitems,
                        null);

                holder.tvSname = convertView.findViewById(R.id.tvtext_item);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvSname.setText("Episode Number " + newList.get(position).getEpisodeNum());
            return convertView;
        }
    }
}
