package com.veltaza.allvideodownloader;

import android.app.Application;

import app.ui.AdsConfigListener;
import app.ui.ErrorToastListener;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Holds the ad ids that the ad calls read. At start one request fetches the ad settings, which
 * AdsConfigListener writes here; a failed request only shows a toast and keeps the ids.
 */
public class MyApplication extends Application {
    public static String fbBannerId = "";
    public static String fbInterstitialId = "";
    public static String fbNativeId = "";
    public static String fbNativeBannerId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        Volley.newRequestQueue(this).add(new StringRequest(getString(R.string.ad_settings_url),
                new AdsConfigListener(this), new ErrorToastListener(this)));
    }
}
