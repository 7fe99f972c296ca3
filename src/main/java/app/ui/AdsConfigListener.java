/*
 * Parses a Volley string response holding ad unit ids and stores them in static fields on
 * MyApplication, where other code can read them. Any parse failure is printed and shown to the
 * user as a short toast.
 */
package app.ui;

import android.util.Log;
import android.widget.Toast;

import com.veltaza.allvideodownloader.MyApplication;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsConfigListener implements Response.Listener<String> {
    /**
     * Used only for its application context when showing the failure toast.
     */
    public final MyApplication application;

    public AdsConfigListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public void onResponse(String response) {
        try {
            // The response body must hold a "response" array whose first
            // element carries all four ids.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("response");
            // getString throws JSONException when a key is missing, so either all four fields are
            // assigned or the catch runs partway, leaving earlier fields set and later ones
            // unchanged.
            MyApplication.fbBannerId = jsonArray.getJSONObject(0).getString("fb_banner_id");
            MyApplication.fbInterstitialId = jsonArray.getJSONObject(0).getString("FB_inter");
            MyApplication.fbNativeId = jsonArray.getJSONObject(0).getString("FB_native");
            MyApplication.fbNativeBannerId = jsonArray.getJSONObject(0).getString("FB_native_banner");
            Log.e("fb_ads_banner", MyApplication.fbBannerId);
            Log.e("fb_ads_native", MyApplication.fbNativeId);
            Log.e("fb_ads_it", MyApplication.fbInterstitialId);
            Log.e("fb_ads_it", MyApplication.fbNativeBannerId);
        } catch (JSONException e) {
            e.printStackTrace();
            // The toast text is "catch" followed by the exception's string form.
            Toast.makeText(this.application.getApplicationContext(), "catch" + e, Toast.LENGTH_SHORT).show();
        }
    }
}
