/*
 * Shows a paged list of Dailymotion videos in the "animals" category. onCreateView shows a wait
 * dialog and asks loadVideos for the current page. A scroll listener asks again each time the list
 * reaches its bottom. loadVideos fetches one page of video ids through Retrofit, then sends one
 * Volley request per id for its details and appends each parsed result to videoList.
 * AnimalsCategoryUpdater, posted to the main thread, attaches the adapter on the first batch and
 * refreshes it afterwards. page, loading and firstLoad are the state shared between these
 * callbacks and the updater.
 */
package app.category;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_Videolist_json;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_videolist_Rv;
import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.veltaza.allvideodownloader.VIdeoInformation.VIdeolist_fetching_details;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AnimalsCategoryFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Gets one entry per parsed detail response. The adapter is built over this same list, so new
     * entries show once the updater calls notifyDataSetChanged.
     */
    public ArrayList<Model_videolist_Rv> videoList = new ArrayList<>();
    public Rv_Dailymotion_video_Set_Adapter adapter;
    /**
     * Sent as the category argument of the list call.
     */
    public String category = "animals";
    public Context context;
    /**
     * True until the updater has attached an adapter. The updater reads it to choose between
     * setting the list up and only refreshing it.
     */
    public boolean firstLoad = true;
    // True while a page request is on its way: the bottom then asks for no other.
    public boolean loading;
    public ProgressDialog progressDialog;
    /**
     * Next page to ask for, starting at 1. It goes up by one after each list response that has a
     * body.
     */
    public int page = 1;
    /**
     * Written by the list loop and read by the detail callbacks to decide when to post the
     * updater.
     */
    public int itemIndex;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // This context is reused by the dialog, the toasts, every Volley queue and the updater's
        // layout manager.
        context = container.getContext();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        // Touches outside the dialog do not close it. The updater's first run or a failed list
        // call dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        recyclerView = rootView.findViewById(R.id.rv_category);
        // A view made again, back from the back stack, shows the videos already loaded.
        if (!firstLoad) {
            // Putting firstLoad back to true makes the updater take its set-up branch: it builds a
            // new adapter over the kept videoList for this new RecyclerView.
            firstLoad = true;
            new AnimalsCategoryUpdater(this).run();
        }
        // page survives in the field, so on a view made again this asks for the page after the
        // last one loaded.
        loadVideos(page);
        // onScrolled fires on every scroll step, so many calls can reach loadVideos while one page
        // is in flight, and the loading flag turns the extra ones away. canScrollVertically looks
        // only at the sign of its argument, and a positive value means downward.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the list can't scroll further down: load the next page
                if (!recyclerView.canScrollVertically(130))
                {
                    loadVideos(page);
                }
            }
        });
        return rootView;

    }

    /**
     * The page parameter shadows the field, and the response callback advances the field. The
     * method returns at once while a request is in flight.
     */
    public final void loadVideos(int page) {
        if (loading) {
            return;
        }
        // Set before the call is queued and cleared only in onResponse or onFailure, so at most
        // one list request is in flight at a time.
        loading = true;
        // fetch one page of videos for this category
        Retrofit.Builder builder = new Retrofit.Builder();
        // Each call builds a new Retrofit instance and service proxy, with Gson turning the list
        // response into Model_Videolist_json.
        builder.baseUrl("https://api.dailymotion.com/");
        builder.addConverterFactory(GsonConverterFactory.create());
        // Asks for the given page of the category with the fixed arguments "en" and "16". enqueue
        // runs the call off the main thread and hands the result to the callback.
        builder.build().create(VIdeolist_fetching_details.class).Get_Videos_Category(category, "en", page, "16").enqueue(new Callback<Model_Videolist_json>() {
            @Override
            public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> response) {
                if (response.body() == null) {
                    // An error status leaves no body: handled as a failed call.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // One detail request goes out per listed video. They run side by side and can
                // answer in any order, so videoList gets entries in arrival order, not list order.
                // An empty list sends no requests and posts no updater.
                for (int i = 0; i < response.body().getList().size(); i++) {
                    Model_Videolist_json videolist_category = response.body();
                    itemIndex = i;
                    // A final copy of i, so the listener can still reach this entry's id after the
                    // loop has moved on.
                    final int position = i;
                    // Appends the video id to the video path and asks only for the five fields
                    // read below.
                    String rawUrl = new StringBuilder("https://api.dailymotion.com/video/").append(videolist_category.getList().get(i).getId()).append("?fields=thumbnail_large_url,likes_total,views_total,url,title").toString();
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(rawUrl, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            JSONObject response = (JSONObject) object;
                            // getString throws JSONException when a field is missing. The catch
                            // then drops this video, so it neither joins videoList nor posts the
                            // updater.
                            try {
                                String url_thumbanail = response.getString("thumbnail_large_url");
                                String likes = response.getString("likes_total");
                                String watchers = response.getString("views_total");
                                String video_url = response.getString("url");
                                Model_videolist_Rv videolist_rv = new Model_videolist_Rv();
                                videolist_rv.setThumbnail(response.getString("thumbnail_large_url"));
                                videolist_rv.setTitle(response.getString("title"));
                                // The id comes from the list response, through the captured
                                // position, not from the detail response.
                                videolist_rv.setVid_id(videolist_category.getList().get(position).getId());
                                videolist_rv.setLikes(response.getString("likes_total"));
                                videolist_rv.setWatchers(response.getString("views_total"));
                                videolist_rv.setVideo_url(response.getString("url"));
                                videoList.add(videolist_rv);

                                // itemIndex holds the value the list loop wrote last. When it
                                // equals the last index, the updater is posted to the main thread
                                // to attach or refresh the adapter.
                                if (itemIndex == videolist_category.getList().size() - 1) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new AnimalsCategoryUpdater(AnimalsCategoryFragment.this));


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {


                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed detail request only shows a toast. That video is left out,
                            // and its page still counts as loaded.
                            Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();


                        }


                    });
                    // Each request is added to a new Volley queue built on context.
                    Volley.newRequestQueue(context).add(jsonObjectRequest);


                }
                // Runs right after the detail requests are queued, before any of them answer.
                // Example: once page 1's list arrives, page becomes 2 and loading is cleared, so a
                // scroll can ask for page 2 while page 1's details are still loading.
                AnimalsCategoryFragment.this.page++;
                loading = false;
            }

            // A failed list call ends the wait with a toast. page stays the same, so the next
            // scroll to the bottom asks for it again.
            @Override
            public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
                // Cleared first so that a later scroll can retry. The dismiss and the toast are
                // posted to the main looper.
                loading = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
}
