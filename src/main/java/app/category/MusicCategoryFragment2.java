/*
 * Shows a growing, paged list of videos from the Dailymotion API for one fixed category.
 * onCreateView shows a wait dialog and asks for the current page. loadVideos fetches that page's
 * list of ids through Retrofit, then one Volley request per id for its details, and appends each
 * parsed video to videoList. MusicAdapterRefresher, posted to the main thread, binds or refreshes
 * the adapter. The loading flag allows one page request at a time, and page advances once a page's
 * list has arrived.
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

public class MusicCategoryFragment2 extends Fragment {

    public View rootView;
    public Context context;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public Rv_Dailymotion_video_Set_Adapter adapter;
    /**
     * Set to each loop index while a page's detail requests are queued. The detail callbacks
     * compare it with the page's last index.
     */
    public int itemIndex;
    /**
     * Grows across pages for as long as this fragment instance lives, so a rebuilt view can show
     * it again.
     */
    public ArrayList<Model_videolist_Rv> videoList = new ArrayList<>();
    /**
     * Sent as the first argument of every page request.
     */
    public String category = "music";

    /**
     * Picks the refresher's branch: true binds a new adapter, false only notifies the existing
     * one. The refresher clears it after binding.
     */
    public boolean firstLoad = true;
    // True while a page request is on its way: the bottom then asks for no other.
    public boolean loading;

    // for pagination
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // This context serves the dialog, the toasts, the layout manager and every Volley queue.
        context = container.getContext();

        recyclerView = rootView.findViewById(R.id.rv_category);


        // The dialog stays up until the refresher or a failure dismisses it. Touching outside it
        // does not close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // A view made again, back from the back stack, shows the videos already loaded.
        if (!firstLoad) {
            // Setting this to true sends the refresher down its first branch. That binds a new
            // adapter over the kept videoList to this new RecyclerView and dismisses the dialog
            // just shown.
            firstLoad = true;
            new MusicAdapterRefresher(this).run();
        }
        // This asks for the next page even when old videos are already shown.
        loadVideos(page);

        // load the next page once the list can no longer scroll down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the sign of the argument counts, so 130 asks whether the list can still
                // scroll down. Every scroll event at the bottom calls loadVideos, and the loading
                // flag drops the repeats.
                if (!recyclerView.canScrollVertically(130)) {
                    loadVideos(page);

                }
            }
        });
        return rootView;
    }

    /**
     * The argument is the page sent in the request. The field of the same name is the one advanced
     * afterwards.
     */
    public final void loadVideos(int page) {
        // A call made while a page is on its way is dropped, not queued for later.
        if (loading) {
            return;
        }
        loading = true;

        final Retrofit.Builder builder =
                new Retrofit.Builder();
        builder.baseUrl("https://api.dailymotion.com/");

        // Gson turns the JSON body of the page response into a Model_Videolist_json.
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);

        Retrofit client = builder.build();


        final VIdeolist_fetching_details api = client.create(VIdeolist_fetching_details.class);

        Call<Model_Videolist_json> call = api.Get_Videos_Category(category, "en", page, "16");
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread by default.
        call.enqueue(new Callback<Model_Videolist_json>() {
            @Override
            public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> response) {
                if (response.body() == null) {
                    // An error status leaves no body: handled as a failed call.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Model_Videolist_json model_videolist_json = response.body();
                // Each list entry gives only an id. An empty list queues no request and posts no
                // refresh, but page still advances below.
                for (int i = 0; i < model_videolist_json.getList().size(); i++) {
                    itemIndex = i;
                    // A final copy of i lets the listener read this entry's id when its own
                    // response arrives.
                    final int index = i;

                    // The URL asks only for the fields read below.
                    String everyVideoURL = "https://api.dailymotion.com/video/" + model_videolist_json.getList().get(i).getId()
                            + "?fields=thumbnail_large_url,likes_total,views_total,url,title";

                    // Detail responses come back in any order, so videoList follows arrival order,
                    // not the order of the page list.
                    JsonObjectRequest videoRequest = new JsonObjectRequest(everyVideoURL, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            JSONObject jsonObject = (JSONObject) response;

                            try {

                                jsonObject.getString("thumbnail_large_url");
                                jsonObject.getString("likes_total");
                                jsonObject.getString("views_total");
                                jsonObject.getString("url");

                                Model_videolist_Rv videoDate = new Model_videolist_Rv();
                                videoDate.setThumbnail(jsonObject.getString("thumbnail_large_url"));
                                videoDate.setTitle(jsonObject.getString("title"));
                                // The id comes from the page list entry, not from the detail
                                // response.
                                videoDate.setVid_id(model_videolist_json.getList().get(index).getId());
                                videoDate.setLikes(jsonObject.getString("likes_total"));
                                videoDate.setWatchers(jsonObject.getString("views_total"));
                                videoDate.setVideo_url(jsonObject.getString("url"));
                                // The new video goes into the same list the refresher hands to the
                                // adapter, so the next refresh shows it.
                                videoList.add(videoDate);

                                if (itemIndex == (model_videolist_json.getList().size() - 1)) {
                                    // Posting to the main looper keeps the refresher's view work
                                    // on the UI thread.
                                    new Handler(Looper.getMainLooper()).post(new MusicAdapterRefresher(MusicCategoryFragment2.this)
                                    );
                                }


                            } catch (JSONException e) {
                                // A detail response that lacks any field read above ends up here,
                                // and that video is left out without a message.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed detail request only shows a toast. That video is skipped,
                            // and no refresh runs for it.
                            Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Each detail request goes to a new Volley queue made from context.
                    Volley.newRequestQueue(context).add(videoRequest);
                }

                // This runs as soon as the detail requests are queued, not after they finish. For
                // example, after page 1 the field becomes 2, so the next bottom scroll asks for
                // page 2 even while page 1 details still arrive.
                MusicCategoryFragment2.this.page++;
                loading = false;
            }

            // On failure the wait ends with a toast and page stays unchanged, so the next bottom
            // scroll retries the same page.
            @Override
            public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
                // Without clearing the flag here, loadVideos would refuse every later call.
                loading = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // On the first load this ends the wait. On later pages the dialog has
                        // normally been dismissed already.
                        progressDialog.dismiss();
                        Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
