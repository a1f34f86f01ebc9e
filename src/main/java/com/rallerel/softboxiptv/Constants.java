package com.rallerel.softboxiptv;

/**
 * The provider's address and account. By default they point at the provider stand-in on this
 * machine (stubs/provider, port 8080, the sample catalogue's account).
 */
public class Constants {
    public static String ServerName = "http://127.0.0.1:8080";
    public static String ServerUserName = "demo";
    public static String ServerPassword = "demo";
    public static String vodInfoURL = ServerName + "/player_api.php";
    public static String seriesCatDataURL = ServerName + "/player_api.php";
}
