package com.veltaza.allvideodownloader;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_Videolist_json;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_videolist_Rv;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.SetupAdapterTask;

/**
 * Takes one video's detail for the feed: appends its row to videoList and posts SetupAdapterTask
 * on the main looper once the loader has reached its page's last entry.
 */
public class Veltaza_Home_Activity$DailymotionLoader$ResponseHandler implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final Veltaza_Home_Activity.DailymotionLoader owner;
    public final Model_Videolist_json videoPage;
    public final int position;

    public Veltaza_Home_Activity$DailymotionLoader$ResponseHandler(Veltaza_Home_Activity.DailymotionLoader owner, Model_Videolist_json videoPage, int position) {
        this.owner = owner;
        this.videoPage = videoPage;
        this.position = position;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Model_videolist_Rv videolist_rv = new Model_videolist_Rv();
            videolist_rv.setThumbnail(response.getString("thumbnail_large_url"));
            videolist_rv.setTitle(response.getString("title"));
            videolist_rv.setVid_id(videoPage.getList().get(position).getId());
            videolist_rv.setLikes(response.getString("likes_total"));
            videolist_rv.setWatchers(response.getString("views_total"));
            videolist_rv.setVideo_url(response.getString("url"));
            owner.homeActivity.videoList.add(videolist_rv);
            if (owner.itemIndex == videoPage.getList().size() - 1) {
                new Handler(Looper.getMainLooper()).post(new SetupAdapterTask(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // As in the category lists: a failed detail shows a toast and its video is left out.
    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.homeActivity, "So long for fetch", Toast.LENGTH_SHORT).show();
    }
}
