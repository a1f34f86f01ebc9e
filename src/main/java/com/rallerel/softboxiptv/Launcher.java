package com.rallerel.softboxiptv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The app's start: loads the catalogue from the provider at Constants, then its three buttons
 * open Live TV, Movies and Series.
 */
public class Launcher extends AppCompatActivity {

    JSONParser jParser = new JSONParser();
    Utilities utilities = new Utilities();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        findViewById(R.id.live_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablets and TV boxes get the grid screen, phones the list screen.
                boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
                startActivity(new Intent(Launcher.this,
                        tabletSize ? ChannelsOneActivity.class : MobileChannelsOneActivity.class));
            }
        });
        findViewById(R.id.movies_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launcher.this, MoviesOneActivity.class));
            }
        });
        findViewById(R.id.series_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Launcher.this, TvSeriesOneActivity.class));
            }
        });

        utilities.loading(this);
        new LoadCatalogueTask().execute();
    }

    /**
     * Fetches the six catalogue lists off the main thread and dismisses the loading dialog when
     * done. A failure is only logged and leaves the lists empty.
     */
    class LoadCatalogueTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            String apiUrl = Constants.ServerName + "/player_api.php?username="
                    + Uri.encode(Constants.ServerUserName) + "&password="
                    + Uri.encode(Constants.ServerPassword) + "&action=";
            try {
                ChannelManager1.loadCatalogue(jParser, apiUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            utilities.dismiss();
        }
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe from the edge.
     */
    public static void hideActionBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
