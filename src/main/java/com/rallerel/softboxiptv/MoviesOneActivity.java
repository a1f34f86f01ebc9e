/*
 * Shows the movie catalogue as a category list and a movie list, and opens a detail screen for the
 * chosen movie. Picking a category refills currentChannels, the same Vector the MoviesOneAdapter
 * reads, so the list updates in place. Moving the selection updates a name and poster preview.
 * Clicking a movie POSTs a get_vod_info form request and, on success, starts MoviesSingleActivity
 * with the parsed fields as extras. A search box filters all movies by name. Category and movie
 * data come from ChannelManager1, and movies are found again through MovieChannels.channelMap by
 * their displayed name.
 */
package com.rallerel.softboxiptv;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class MoviesOneActivity extends AppCompatActivity {

    MoviesOneAdapter moviesAdapter;
    ListView chanList;
    ListView catsList;
    /**
     * Shared with moviesAdapter as its backing data; it must be cleared and refilled, never
     * replaced, or the adapter keeps showing the old Vector.
     */
    Vector<MovieChannels> currentChannels = new Vector<MovieChannels>();
    TextView vod_name;
    ImageView vod_logo;
    private static final String TAG = "MoviesOneActivity";
    HashMap<String, String> paramHash;
    /**
     * Static, so every instance of this activity reuses one Volley queue, created on first use in
     * getVodInfoVolley.
     */
    static RequestQueue mRequestQueue;

    EditText searchET,searchETMob;
    ImageButton searchButton,searchButtonMob;
    LinearLayout searchDialog,searchDialogMob;

    boolean tabletSize;
    Utils checkUtils;
    RelativeLayout mainBack;

    public static final String DATE_FORMAT = "d/M/yyyy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_one);
        try {

            mainBack = findViewById(R.id.main_relative_layout);

            // Glide loads the background image asynchronously; until it is ready, or if it fails,
            // the layout shows a solid settings color instead.
            Glide.with(MoviesOneActivity.this)
                    .load(R.drawable.test2)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            mainBack.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this,
                                    R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            mainBack.setBackgroundColor(ContextCompat.getColor(MoviesOneActivity.this,
                                    R.color.colorSettingBackground));
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            mainBack.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }catch (Exception e){
            // Covers failures thrown while starting the load itself; failures during loading reach
            // onLoadFailed instead.
            mainBack.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.colorSettingBackground));
            e.printStackTrace();
        }


        checkUtils = new Utils();

        currentChannels.clear();
        // The isTablet resource picks the window setup: tablets hide the status and navigation
        // bars, phones go fullscreen and keep the screen on.
        tabletSize = MoviesOneActivity.this.getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ActionBar mActionBar = getActionBar();
            if (mActionBar != null) {
                mActionBar.hide();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Launcher.hideActionBar(MoviesOneActivity.this);
            }
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Keeps the keyboard closed on entry even though a search field is on screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchET = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.movie_drama_search_button);
        searchDialog = findViewById(R.id.search_dialog);
        // Both search bars start hidden; the delayed runnable at the end of onCreate reveals the
        // one matching the device size.
        searchDialog.setVisibility(View.INVISIBLE);

        searchETMob = findViewById(R.id.search_et1);
        searchButtonMob = findViewById(R.id.movie_drama_search_button1);
        searchDialogMob = findViewById(R.id.search_dialog1);
        searchDialogMob.setVisibility(View.INVISIBLE);

        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search field loses focus, the action bar is hidden again on Lollipop
                // and later.
                if (!hasFocus) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        Launcher.hideActionBar(MoviesOneActivity.this);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text only shows a toast; the search runs only once moviesAdapter exists,
                // since searchVod calls notifyDataSetChanged on it.
                if (searchET != null && searchET.getText().toString().isEmpty()) {
                    Toast.makeText(MoviesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                } else if (moviesAdapter != null) {
                    searchVod(searchET.getText().toString());
                }
            }
        });

        searchButtonMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchETMob != null && searchETMob.getText().toString().isEmpty()) {
                    Toast.makeText(MoviesOneActivity.this, "no text found to search", Toast.LENGTH_SHORT).show();
                } else{
                    searchVod(searchETMob.getText().toString());
                }
            }
        });




        catsList = findViewById(R.id.cat_list);
        chanList = findViewById(R.id.vod_chan_list);
        vod_name = findViewById(R.id.vod_name);
        vod_logo = findViewById(R.id.vod_logo);

        // Pressing right on a remote or keyboard moves focus from the categories to the movie
        // list.
        catsList.setNextFocusRightId(R.id.vod_chan_list);

        // Category row 0 stands for all movies; row n maps to ChannelManager1.movieCategories
        // entry n-1, as the click handler below reads it.
        catsList.setAdapter(new CustomArrayAdapter(MoviesOneActivity.this,ChannelManager1.getMovieCatString()));
        currentChannels.addAll(ChannelManager1.getAllMovies());
        // The adapter wraps currentChannels itself, so later clear and addAll calls on that Vector
        // change what the list shows.
        moviesAdapter = new MoviesOneAdapter(this, R.layout.category_text_item_list, currentChannels);
        moviesAdapter.notifyDataSetChanged();
        chanList.setAdapter(moviesAdapter);

        catsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    currentChannels.clear();
                    // Example: clicking row 3 shows the channels of movieCategories.get(2), and
                    // clicking row 0 restores the full list. After each change the movie list
                    // scrolls back to its first item.
                    if (position == 0) {
                        if(moviesAdapter == null){
                            moviesAdapter = new MoviesOneAdapter(MoviesOneActivity.this, R.layout.category_text_item_list, currentChannels);
                        }
                        currentChannels.addAll(ChannelManager1.getAllMovies());
                        moviesAdapter.notifyDataSetChanged();
                        chanList.setSelection(0);

                    } else {
                        if(moviesAdapter == null){
                            moviesAdapter = new MoviesOneAdapter(MoviesOneActivity.this, R.layout.category_text_item_list, currentChannels);
                        }
                        MovieCategory mc = ChannelManager1.movieCategories.get(position - 1);
                        currentChannels.addAll(mc.getChannels());
                        moviesAdapter.notifyDataSetChanged();
                        chanList.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                try {
                    // The row's label holds the movie name, set by MoviesOneAdapter, and that name
                    // is the key into MovieChannels.channelMap. If no entry matches, the exception
                    // from c.getStreamId() is caught and no request is sent.
                    TextView labelTV = view.findViewById(R.id.label);
                    String label = labelTV.getText().toString();
                    MovieChannels c = MovieChannels.channelMap.get(label);
                    // Each click fills a new paramHash, which getVodInfoVolley hands to its request.
                    paramHash = new HashMap<>();

                    // The form carries the server credentials, the action name and the movie's
                    // stream id as vod_id.
                    paramHash.put("username" , Constants.ServerUserName);
                    paramHash.put("password" , Constants.ServerPassword);
                    paramHash.put("action" , "get_vod_info");
                    paramHash.put("vod_id" , c.getStreamId());
                    getVodInfoVolley();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Selection changes come from focus moves such as remote navigation rather than clicks;
        // they only refresh the preview and make no network call.
        chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    TextView labelTV = view.findViewById(R.id.label);
                    String label = labelTV.getText().toString();
                    MovieChannels c = MovieChannels.channelMap.get(label);
                    // A label not found in channelMap leaves the preview unchanged.
                    if(c != null){
                        vod_name.setText(c.getName());

                        try {
                            // A movie with no icon URL shows the bundled placeholder; otherwise
                            // the placeholder shows until the poster loads.
                            if(!c.getStreamIcon().isEmpty()){
                                Picasso
                                        .with(MoviesOneActivity.this)
                                        .load(c.getStreamIcon())
                                        .placeholder(R.drawable.placefinal)
                                        .into(vod_logo);
                            }else {
                                Picasso
                                        .with(MoviesOneActivity.this)
                                        .load(R.drawable.placefinal)
                                        .into(vod_logo);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // After 1.5 seconds, shows the search bar for the current device size: searchDialog on
        // tablets, searchDialogMob on phones.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabletSize) {
                    if(searchDialog != null)
                        searchDialog.setVisibility(View.VISIBLE);
                } else {
                    if(searchDialogMob != null)
                        searchDialogMob.setVisibility(View.VISIBLE);
                }
            }
        }, 1500);


    }

    /**
     * POSTs paramHash as form fields to Constants.vodInfoURL and, on success, opens
     * MoviesSingleActivity with the parsed details. All calls share one RequestQueue.
     */
    private void getVodInfoVolley() {
        // Created on first use from the application context, which outlives this activity, and
        // reused by later requests.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The request keeps the form of the click that made it, even if another click follows.
        final HashMap<String, String> paramHash = this.paramHash;
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.vodInfoURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String movieImage,movieGenre,moviePlot,movieCast,movieRating
                                        ,movieDirector ,releaseDate,duration,streamId,name,streamExt;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject info = jsonObject.getJSONObject("info");
                             // Each optional info field falls back to "n/a" when absent, so a
                             // partial info block still opens the detail screen.
                             movieImage = info.has("movie_image") ? info.getString("movie_image") : "n/a";
                             movieGenre = info.has("genre") ? info.getString("genre") : "n/a";
                            moviePlot = info.has("plot") ? info.getString("plot") : "n/a";
                            movieCast = info.has("cast") ? info.getString("cast") : "n/a";
                             movieRating = info.has("rating") ? info.getString("rating") : "n/a";
                            movieDirector = info.has("director") ? info.getString("director") : "n/a";
                             releaseDate = info.has("releasedate") ? info.getString("releasedate") : "n/a";
                             duration = info.has("duration") ? info.getString("duration") : "n/a";

                            // The movie_data fields are required: if this object or any of its
                            // three keys is missing, getString throws, the catch prints it and no
                            // screen opens. A missing info object ends the same way.
                            JSONObject movie_data = jsonObject.getJSONObject("movie_data");
                             streamId = movie_data.getString("stream_id");
                             name = movie_data.getString("name");
                            streamExt = movie_data.getString("container_extension");

                            // These extra keys must match the ones MoviesSingleActivity reads.
                            Intent intent = new Intent(MoviesOneActivity.this, MoviesSingleActivity.class);
                            intent.putExtra("movieImage",movieImage);
                            intent.putExtra("movieGenre",movieGenre);
                            intent.putExtra("moviePlot",moviePlot);
                            intent.putExtra("movieCast",movieCast);
                            intent.putExtra("movieRating",movieRating);
                            intent.putExtra("movieDirector",movieDirector);
                            intent.putExtra("releaseDate",releaseDate);
                            intent.putExtra("duration",duration);
                            intent.putExtra("streamId",streamId);
                            intent.putExtra("name",name);
                            intent.putExtra("streamExt",streamExt);
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures are only logged; the user stays on this
                        // screen.
                        Log.d(TAG, "Volley error : " + error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // With no form map, Volley sends the POST without a body.
                if (paramHash == null)
                    return null;

                // The form is copied into a fresh map, which Volley URL-encodes as the request
                // body.
                Map<String, String> params = new HashMap<String, String>();
                for (String key : paramHash.keySet()) {
                    params.put(key, paramHash.get(key));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Declares the form encoding used for the body built from getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        mRequestQueue.add(mStringRequest);
    }

    /**
     * Filters ChannelManager1.getAllMovies into currentChannels by case-insensitive substring
     * match on the name; for example "man" matches both "Batman" and "Mandy". An empty string
     * leaves the current list as it is.
     */
    private void searchVod(String searchString) {

        if (searchString.length() != 0) {
            currentChannels.clear();

            Vector<MovieChannels> movieChannels = ChannelManager1.getAllMovies();
            for(MovieChannels mc: movieChannels){
                if(mc.getName().toLowerCase().contains(searchString.toLowerCase())){
                    currentChannels.add(mc);
                }
            }
            // Needs moviesAdapter to be set, since the list only redraws through it.
            moviesAdapter.notifyDataSetChanged();
        }
    }
}
