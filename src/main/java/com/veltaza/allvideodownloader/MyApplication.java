package com.veltaza.allvideodownloader;

import android.app.Application;

/**
 * Holds the ad ids that the ad calls read. At start one request fetches the ad settings, which
 * AdsConfigListener writes here.
 */
public class MyApplication extends Application {
    public static String fbBannerId = "";
    public static String fbInterstitialId = "";
    public static String fbNativeId = "";
    public static String fbNativeBannerId = "";
}
