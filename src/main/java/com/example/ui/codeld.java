/*
 * Static strings read elsewhere: a server request address, four ad placement codes, an app id and
 * the app's display name.
 */
package com.example.ui;

public class codeld {
    public static String url="http://203.0.113.10:7259/demo2/selectFromChannel?channel=com.example.cleaner";
    public static String codeld="YOUR_BANNER_CODE_ID" ;
    public static String splashcodeld="YOUR_SPLASH_CODE_ID" ;
    public static String chapingcodeld="YOUR_INTERSTITIAL_CODE_ID" ;
    public static String fullcodeld="YOUR_FULLSCREEN_CODE_ID" ;
    public static String appid="YOUR_APP_ID";
    public static String appName="猴王清理垃圾";
}
