package com.rallerel.softboxiptv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog plus helpers that convert between playback milliseconds, timer text and
 * percent.
 */
public class Utilities {
    ProgressDialog pDialog;

    public void loading(Context c){

        pDialog = new ProgressDialog(c, AlertDialog.THEME_HOLO_DARK);
        pDialog.setMessage("Loading. Please wait....");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    /**
     * Valid only after loading(); before that pDialog is null.
     */
    public void dismiss(){
        pDialog.dismiss();
    }

    /**
     * Formats as [h:]m:ss, with the hours part only when above zero and minutes unpadded. For
     * example, 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000 * 60 * 60));
        int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Function to get Progress percentage
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        // Both durations are cut to whole seconds first: 30,500 of 120,000 ms becomes 30/120,
        // giving 25. A total under 1000 ms makes totalSeconds 0, and intValue of the resulting
        // Infinity or NaN is Integer.MAX_VALUE or 0.
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        // This is the inverse of getProgressPercentage, in whole seconds. For example, progress 25
        // of 120,000 ms gives 120 s, then 30 s, returned as 30,000.
        int totalSeconds = totalDuration / 1000;
        int currentDuration;

        currentDuration = (int) ((((double)progress) / 100) * totalSeconds);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
