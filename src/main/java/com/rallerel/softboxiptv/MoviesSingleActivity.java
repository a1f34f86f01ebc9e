/*
 * Shows the details of one movie from the extras that MoviesOneActivity puts in its Intent, and
 * starts PlayerActivity with a stream URL built from them. onCreate sets the window mode by device
 * size, reads every extra, fills the text views and poster, then wires the play button. The server
 * credentials are read from Constants at start-up and reused when the URL is built.
 */
package com.rallerel.softboxiptv;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MoviesSingleActivity extends AppCompatActivity {

    /**
     * These "" defaults are overwritten from the extras in onCreate; getString gives null for any
     * key the Intent lacks.
     */
    String movieImage = "";
    String movieGenre = "";
    String moviePlot = "";
    String movieCast = "";
    String movieRating = "";
    String movieDirector = "";
    String releaseDate = "";
    String duration = "";
    String streamId, streamName;
    String userName, passWord, streamExt;

    TextView movieName,rating,genre,year,length,director,actors,description;
    ImageView poster;
    Button playMovieButton;

    private static final String TAG = "MoviesSingleActivity";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_single);
        Log.d(TAG, "onCreate: movies single activity");



        // isTablet picks the window setup: tablets hide the status and navigation bars, phones go
        // fullscreen and keep the screen on.
        boolean tabletSize = MoviesSingleActivity.this.getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ActionBar mActionBar = getActionBar();
            if (mActionBar != null) {
                mActionBar.hide();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Launcher.hideActionBar(MoviesSingleActivity.this);
            }
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        userName = Constants.ServerUserName;
        passWord = Constants.ServerPassword;

        // getExtras is null when the Intent carries no extras, so this screen must be started with
        // them, as MoviesOneActivity does.
        movieImage = getIntent().getExtras().getString("movieImage");
        movieGenre = getIntent().getExtras().getString("movieGenre");
        moviePlot = getIntent().getExtras().getString("moviePlot");
        movieCast = getIntent().getExtras().getString("movieCast");
        movieRating = getIntent().getExtras().getString("movieRating");
        movieDirector = getIntent().getExtras().getString("movieDirector");
        releaseDate = getIntent().getExtras().getString("releaseDate");
        duration = getIntent().getExtras().getString("duration");
        streamId = getIntent().getExtras().getString("streamId");
        streamName = getIntent().getExtras().getString("name");
        streamExt = getIntent().getExtras().getString("streamExt");


        movieName = findViewById(R.id.movie_name_is);
        poster = findViewById(R.id.poster);
        playMovieButton = findViewById(R.id.play_movie_button);
        rating = findViewById(R.id.rating);
        genre = findViewById(R.id.genre);
        year = findViewById(R.id.year);
        length = findViewById(R.id.length);
        director = findViewById(R.id.director);
        actors = findViewById(R.id.actors);
        description = findViewById(R.id.description);


        try {
            movieName.setText(streamName);
            // An empty image URL loads the bundled placeholder; otherwise the placeholder shows
            // until the poster loads.
            if(!movieImage.isEmpty()){
                Picasso
                        .with(this)
                        .load(movieImage)
                        .placeholder(R.drawable.placefinal)
                        .into(poster);
            }else {
                Picasso
                        .with(this)
                        .load(R.drawable.placefinal)
                        .into(poster);
            }
            // Each field is shown as received; MoviesOneActivity passes "n/a" for any the server
            // omitted.
            rating.setText(movieRating);
            genre.setText(movieGenre);
            year.setText(releaseDate);
            length.setText(duration);
            director.setText(movieDirector);
            actors.setText(movieCast);
            description.setText(moviePlot);

        }catch (Exception e){
            e.printStackTrace();
        }

        playMovieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL follows ServerName/movie/user/password/streamId.extension; for stream id
                // 42 with extension mp4 and credentials u and p it ends in /movie/u/p/42.mp4.
                String streamUrl = Constants.ServerName + "/movie/"+userName+"/"+passWord+"/"+streamId+"."+streamExt;
                Intent intent = new Intent(MoviesSingleActivity.this, PlayerActivity.class);
                // PlayerActivity receives the stream URL under "url" and the movie name under
                // "name".
                intent.putExtra("url", streamUrl);
                intent.putExtra("name", streamName);
                startActivity(intent);

            }
        });

    }
}
