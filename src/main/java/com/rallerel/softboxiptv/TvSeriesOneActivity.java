/*
 * Shows a two-pane browser of TV series: the left list holds category names, the right list shows
 * the series in the chosen category, and a search box narrows the right list by name. Category
 * clicks and searches both rewrite currentChannels in place, which is the one Vector handed to the
 * series adapter, and then notify that adapter. Moving focus over a series previews its name and
 * cover. Clicking a series posts a get_series_info request, and its response loads each season
 * into ChannelManager1 and then starts TvSeriesDetailActivity with the series details as extras.
 * The isTablet resource picks the window flags and which of the two search bars appears.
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
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvSeriesOneActivity extends AppCompatActivity {
    private static final String TAG = "TvSeriesOneActivity";
    ListView catsList;
    ListView chanList;
    TvSeriesOneAdapter seriesAdapter;
    TextView vod_name;
    ImageView vod_logo;
    /**
     * Backing list of the series pane. The adapter holds this same Vector, so it is only ever
     * cleared and refilled, never reassigned; a new Vector would leave the adapter showing the old
     * one.
     */
    Vector<TvSeriesChannels> currentChannels=new Vector<>();

    RelativeLayout mainBack;
    public static final String DATE_FORMAT = "d/M/yyyy";
    Utils checkUtils;

    /**
     * Read from the isTablet boolean resource. True selects the search_dialog bar and hides the
     * system bars, while false selects search_dialog1 and keeps the screen on.
     */
    boolean tabletSize;

    EditText searchET,searchETMob;
    ImageButton searchButton,searchButtonMob;

    LinearLayout searchDialog,searchDialogMob;
    /**
     * Form fields for the latest series click, read by getSeriesInfoVolley when it builds its
     * request.
     */
    HashMap<String, String> paramHash;
    /**
     * Static, so one Volley queue serves every instance of this screen. It is built lazily from
     * the application context.
     */
    static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_series_one);

        try {
            mainBack = findViewById(R.id.main_relative_layout);
            // Loads the drawable background asynchronously. The solid settings colour is shown
            // while it loads and stays if loading fails.
            Glide.with(this).load(R.drawable.test2).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mainBack.setBackground(resource);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    mainBack.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mainBack.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
        catch (Exception e){
            // If Glide throws while setting up the load, the solid colour is applied directly
            // instead.
            mainBack.setBackgroundColor(ContextCompat.getColor(TvSeriesOneActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }

        checkUtils = new Utils();
        currentChannels.clear();
        tabletSize = getResources().getBoolean(R.bool.isTablet);

        // Tablets get fullscreen with hidden navigation and no action bar. Other devices get
        // fullscreen and keep the screen awake.
        if (tabletSize) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            ActionBar actionbar = getActionBar();
            if (actionbar!=null)
                actionbar.hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Launcher.hideActionBar(this);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Keeps the soft keyboard closed when the screen opens, even though two search fields
        // exist.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        searchET = findViewById(R.id.search_et);
        searchButton = findViewById(R.id.movie_drama_search_button);
        searchDialog = findViewById(R.id.search_dialog);
        // Both search bars start invisible. The delayed runnable posted at the end of onCreate
        // reveals only the one for this device type.
        searchDialog.setVisibility(View.INVISIBLE);

        searchETMob = findViewById(R.id.search_et1);
        searchButtonMob = findViewById(R.id.movie_drama_search_button1);
        searchDialogMob = findViewById(R.id.search_dialog1);
        searchDialogMob.setVisibility(View.INVISIBLE);

        // When the tablet search field loses focus, the action bar is hidden again through
        // Launcher on Lollipop and later.
        searchET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        Launcher.hideActionBar(TvSeriesOneActivity.this);
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast. Any other text filters the series pane through
                // searchVod.
                if (searchET!=null && searchET.getText().toString().isEmpty())
                    Toast.makeText(TvSeriesOneActivity.this,"no text found to search",Toast.LENGTH_SHORT).show();
                else
                    searchVod(searchET.getText().toString());
            }
        });

        searchButtonMob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchETMob!=null && searchETMob.getText().toString().isEmpty())
                    Toast.makeText(TvSeriesOneActivity.this,"no text found to search",Toast.LENGTH_SHORT).show();
                else
                    searchVod(searchETMob.getText().toString());
            }
        });

        catsList=findViewById(R.id.cat_list);
        chanList=findViewById(R.id.vod_chan_list);
        vod_name=findViewById(R.id.vod_name);
        vod_logo=findViewById(R.id.vod_logo);

        // Pressing right on the category list moves focus to the series list.
        catsList.setNextFocusRightId(R.id.vod_chan_list);
        // The click handler below treats row 0 of this adapter as all series, so category rows are
        // offset by one against ChannelManager1.tvSeriesCategories.
        CustomArrayAdapter adapter = new CustomArrayAdapter(TvSeriesOneActivity.this, ChannelManager1.getSeriesCatString());
        catsList.setAdapter(adapter);

        currentChannels.addAll(ChannelManager1.getAllSeries());
        seriesAdapter = new TvSeriesOneAdapter(TvSeriesOneActivity.this, R.layout.category_text_item_list, currentChannels);
        seriesAdapter.notifyDataSetChanged();
        chanList.setAdapter(seriesAdapter);

        catsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try{
                    // An exception after this clear, such as an out-of-range category index, is
                    // caught below and leaves the pane empty.
                    currentChannels.clear();
                    // Position 0 reloads every series, and position n loads tvSeriesCategories
                    // entry n-1, so tapping the third row (position 2) shows category index 1.
                    // Either way the pane scrolls back to the top.
                    if (position==0){
                        currentChannels.addAll(ChannelManager1.getAllSeries());
                        seriesAdapter.notifyDataSetChanged();
                        chanList.invalidate();
                        chanList.setSelection(0);
                    } else{
                        TvSeriesCategory category = ChannelManager1.tvSeriesCategories.get(position-1);
                        currentChannels.addAll(category.getChannels());
                        seriesAdapter.notifyDataSetChanged();
                        chanList.invalidate();
                        chanList.setSelection(0);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Seasons of the previously opened series are dropped before the new response
                    // refills the map through updateSeasons.
                    ChannelManager1.seasonChannelsHashMap.clear();
                    TextView textView=view.findViewById(R.id.label);
                    // The series is found by its visible label text in
                    // TvSeriesChannels.channelMap. If no entry matches, getSeriesId throws, the
                    // catch below absorbs it, and no request is sent.
                    TvSeriesChannels series = TvSeriesChannels.channelMap.get(textView.getText().toString());

                    // Each click fills a new paramHash, which getSeriesInfoVolley hands to its
                    // request.
                    paramHash = new HashMap<>();
                    paramHash.put("username",Constants.ServerUserName);
                    paramHash.put("password",Constants.ServerPassword);
                    paramHash.put("action","get_series_info");
                    paramHash.put("series_id", series.getSeriesId());
                    getSeriesInfoVolley();
               }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Fires on focus moves, such as D-pad navigation, and updates the name and cover preview
        // without opening the series.
        chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    TextView textView = view.findViewById(R.id.label);
                    TvSeriesChannels series = TvSeriesChannels.channelMap.get(textView.getText().toString());
                    if (series != null){
                        vod_name.setText(series.getName());
                        try {
                            // An empty cover string loads just the placeholder. Otherwise the
                            // placeholder shows until the cover URL finishes loading.
                            if (!series.getCover().isEmpty()) {
                                Picasso.with(TvSeriesOneActivity.this).load(series.getCover()).placeholder(R.drawable.placefinal).into(vod_logo);
                            }
                            else {
                                Picasso.with(TvSeriesOneActivity.this).load(R.drawable.placefinal).into(vod_logo);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // After 1500 ms, the search bar that matches tabletSize becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabletSize){
                    if(searchDialog!=null)
                        searchDialog.setVisibility(View.VISIBLE);
                }
                else {
                    if (searchDialogMob!=null)
                        searchDialogMob.setVisibility(View.VISIBLE);
                }
            }
        },1500);
    }

    /**
     * Posts the get_series_info form from paramHash to seriesCatDataURL. On success it stores each
     * season in ChannelManager1 and opens the detail screen. All calls share one RequestQueue.
     */
    private void getSeriesInfoVolley(){
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The request keeps the form of the click that made it, even if another click follows.
        final HashMap<String, String> paramHash = this.paramHash;
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.seriesCatDataURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject seasonObj = new JSONObject(response);

                            // getJSONObject throws when "info" is absent. The catch then makes the
                            // whole response a no-op, with no toast and no navigation.
                            JSONObject seriesDetail = seasonObj.getJSONObject("info");
                            // Each detail field missing from info stays "n/a" in the extras passed
                            // on.
                            String seriesName ="n/a", seriesImage = "n/a", seriesGenre = "n/a", seriesPlot = "n/a",
                            seriesCast = "n/a", seriesRating = "n/a", seriesDirector = "n/a", releaseDate = "n/a";
                            if (seriesDetail.has("name"))
                                seriesName = seriesDetail.getString("name");
                            if (seriesDetail.has("cover"))
                                seriesImage = seriesDetail.getString("cover");
                            if (seriesDetail.has("genre"))
                                seriesGenre= seriesDetail.getString("genre");
                            if (seriesDetail.has("plot"))
                                seriesPlot = seriesDetail.getString("plot");
                            if (seriesDetail.has("cast"))
                                seriesCast = seriesDetail.getString("cast");
                            if (seriesDetail.has("rating"))
                                seriesRating = seriesDetail.getString("rating");
                            if (seriesDetail.has("director"))
                                seriesDirector = seriesDetail.getString("director");
                            if (seriesDetail.has("releaseDate"))
                                releaseDate = seriesDetail.getString("releaseDate");


                            // "episodes" is an object keyed by season number, and each value is an
                            // array of episode objects. Every season becomes one SeasonChannels
                            // stored under its key, and all seasons are stored before
                            // startActivity runs.
                            if (seasonObj.has("episodes")){
                                JSONObject seasonList = seasonObj.getJSONObject("episodes");

                                Iterator<String> iterator = seasonList.keys();
                                while (iterator.hasNext()){
                                    String seasonNo = iterator.next();
                                    // A season value that is not an array throws, which skips the
                                    // remaining seasons and the screen change.
                                    JSONArray episodeArray = seasonList.getJSONArray(seasonNo);
                                    SeasonChannels seasonChannel = new SeasonChannels();
                                    for (int j=0; j<episodeArray.length();j++){
                                        JSONObject singleEpisode = episodeArray.getJSONObject(j);
                                        EpisodeChannels episodeChannel = EpisodeChannels.FROMJson(singleEpisode);
                                        seasonChannel.addEpisode(episodeChannel);
                                    }
                                    ChannelManager1.updateSeasons(seasonNo, seasonChannel);
                                }
                                // Episodes are not put in the intent; they are held in
                                // ChannelManager1. Only the text fields travel as extras.
                                Intent intent= new Intent(TvSeriesOneActivity.this,TvSeriesDetailActivity.class);
                                intent.putExtra("seriesName",seriesName);
                                intent.putExtra("seriesImage",seriesImage);
                                intent.putExtra("seriesGenre",seriesGenre);
                                intent.putExtra("seriesPlot",seriesPlot);
                                intent.putExtra("seriesCast",seriesCast);
                                intent.putExtra("seriesDirector",seriesDirector);
                                intent.putExtra("releaseDate",releaseDate);
                                intent.putExtra("seriesRating",seriesRating);
                                startActivity(intent);
                            }
                            else {
                                // A response without episodes shows a toast and stays on this
                                // screen.
                                Toast.makeText(TvSeriesOneActivity.this, "No Data Available....", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; the user gets no message.
                        Log.d(TAG, "Volley error : "+error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // With a null form, Volley's StringRequest sends no body.
                if (paramHash == null)
                    return null;
                // Copies the paramHash that this request was made with.
                Map<String, String> params = new HashMap<String, String>();

                for (String key : paramHash.keySet()) {
                    params.put(key, paramHash.get(key));
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the body as a URL-encoded form, matching the fields returned by
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        requestQueue.add(postRequest);
    }
    /**
     * Case-insensitive substring match over every series, not only the chosen category: "war"
     * matches "Star Wars". An empty name leaves the pane unchanged. Unlike a category click, the
     * search does not reset the scroll position.
     */
    private void searchVod(String name){
        if (name.length() != 0) {
            currentChannels.clear();

            for (TvSeriesChannels series : ChannelManager1.getAllSeries()) {
                if (series.getName().toLowerCase().contains(name.toLowerCase())) {
                    currentChannels.add(series);
                }
            }
            seriesAdapter.notifyDataSetChanged();
        }
    }
}
