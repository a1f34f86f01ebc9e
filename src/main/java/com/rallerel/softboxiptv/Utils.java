/*
 * Helpers for the device identifier, for reformatting server date strings into day/month/year, for
 * counting days between two such dates, and for writing a seconds count as hours:minutes:seconds.
 * Each method works on its own. DATE_FORMAT is the pattern that getDaysBetweenDates parses, and it
 * accepts the day/month/year strings the two date reformatters produce.
 */
package com.rallerel.softboxiptv;

import android.content.Context;
import android.provider.Settings;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * Returns the Settings.Secure ANDROID_ID string for this device.
     */
    public static String getSystemId(Context c){
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPublishDate(String dateTime){
        try {
            // Takes the text before the first space, splits it on "-" and reverses the parts, so
            // "Y-M-D h:m:s" becomes "D/M/Y". Any failure, such as fewer than three parts, returns
            // an empty string.
            StringTokenizer pubToken = new StringTokenizer(dateTime, " ");
            String date = pubToken.nextToken();
            String[] dateToken = date.split("-");
            return dateToken[2] + "/" + dateToken[1] + "/" + dateToken[0];
        }
        catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Expects "Month D, Y". The month name is matched case-insensitively against the default
     * locale's full month names and replaced by its 1-based index, giving "D/index/Y". An unknown
     * name gives 0, and a missing comma or day throws NoSuchElementException because nothing
     * catches it.
     */
    public String getExpiryDate(String expiryDate){
        StringTokenizer commaToken = new StringTokenizer(expiryDate, ",");
        String firstHalf = commaToken.nextToken();
        String yr = commaToken.nextToken().trim();

        StringTokenizer spaceToken = new StringTokenizer(firstHalf, " ");
        String month = spaceToken.nextToken();
        String day = spaceToken.nextToken();

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int monthCount = 0;
        for (int i = 0; i < months.length; i++) {
            if (months[i].equalsIgnoreCase(month)){
                monthCount = i+1;
                break;
            }
        }
        return day+"/"+monthCount+"/"+yr;
    }

    public final String DATE_FORMAT = "d/M/yyyy";

    /**
     * Both dates are parsed as d/M/yyyy in English, in UTC so that a daylight-saving change
     * between them does not shorten a day. The result is whole days from start to end,
     * truncated toward zero, and negative if end comes first. Unparseable input returns 0.
     */
    public long getDaysBetweenDates( String startDate, String endDate){
        long diff = 0L;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT,
                Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date1;
        Date date2;
        try {
            date1 = dateFormat.parse( startDate);
            date2 = dateFormat.parse(endDate);

            diff = getUnitBetweenDates(date1, date2,
                    TimeUnit.DAYS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }
    private  static long getUnitBetweenDates( Date startDate,
                                              Date endDate, TimeUnit unit) {

        // The millisecond gap is converted by TimeUnit, which truncates: a 36-hour gap gives 1 day
        // and a 23-hour gap gives 0.
        long timeDiff = endDate.getTime() - startDate.getTime();

        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Splits the seconds count without zero padding: 3725 gives 1:2:5 and 59 gives 0:0:59.
     */
    public static String secondsToTimeConversion(int s){
        int hours = s/60/60;
        int minutes = s/60-(60*hours);
        int seconds = s-(60*hours*60)-(60*minutes);
        return hours+":"+minutes+":"+seconds;
    }

}
