/*
 * Fills an endless list with Dailymotion videos in the "school" category. loadVideos asks Retrofit
 * for a page of video ids, then issues one Volley request per id and adds each parsed reply to
 * videoItems. SchoolListUpdater is posted to the main thread from a detail reply. On its first run
 * it builds the adapter and closes the progress dialog; later runs notify the adapter. The scroll
 * listener and the callbacks share loading and pageNumber, which keep list calls one at a time and
 * advance the page only after a successful reply.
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

public class SchoolCategoryFragment extends Fragment {

    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    /**
     * Grows by appends only, in the order detail replies come back. The adapter holds this same
     * list, so a notify shows the new rows.
     */
    public ArrayList<Model_videolist_Rv> videoItems= new ArrayList<>();
    public String category="school";
    public Rv_Dailymotion_video_Set_Adapter adapter;
    /**
     * Stays true until the updater's first run creates the adapter. A recreated view sets it back
     * to true, so the new RecyclerView gets a new adapter.
     */
    public boolean firstLoad = true;
    // True while a page request is on its way: the bottom then asks for no other.
    public boolean loading;
    /**
     * Begins at 1 and is raised only when a list reply has a body. For example, a successful page
     * 1 makes the next bottom scroll ask for page 2, and a failure leaves it at 1.
     */
    public int pageNumber = 1;
    public int currentIndex;
    public SchoolCategoryFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        context = container.getContext();
        recyclerView = rootView.findViewById(R.id.rv_category);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The updater's first run or a failed list call dismisses this. An empty first page
        // posts no updater.
        progressDialog.show();
        // A view made again, back from the back stack, shows the videos already loaded.
        if (!firstLoad) {
            firstLoad = true;
            new SchoolListUpdater(this).run();
        }
        // Passes the stored page, so a recreated view continues after the pages it already holds.
        loadVideos(pageNumber);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically uses only the sign of its argument. A positive value checks
                // downward, so this is true once nothing is left below.
                if (!recyclerView.canScrollVertically(130)) {
                    // User has scrolled to the bottom of the RecyclerView, load more data
                    loadVideos(pageNumber);
                }
            }
        });
        return rootView;
    }

    /**
     * The parameter hides the field of the same name: the parameter builds the request, and the
     * field is incremented in the reply.
     */
    public final void loadVideos(int pageNumber) {
        // Scroll callbacks keep arriving at the bottom. This returns early for them until the
        // pending list call ends.
        if (loading) {
            return;
        }
        loading = true;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://api.dailymotion.com/");
        GsonConverterFactory converterFactory = GsonConverterFactory.create();
        builder.addConverterFactory(converterFactory);
        Retrofit client = builder.build();
        VIdeolist_fetching_details apiService = client.create(VIdeolist_fetching_details.class);
        Call<Model_Videolist_json> call = apiService.Get_Videos_Category(category,"en",pageNumber,"16");
        call.enqueue(new Callback<Model_Videolist_json>() {
            @Override
            public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> response) {
                if (response.body() == null) {
                    // An error status leaves no body: handled as a failed call.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Model_Videolist_json jsonResponse=response.body();
                // The loop only queues the detail requests. loading is cleared right after it,
                // without waiting for those replies.
                for (int i = 0; i < jsonResponse.getList().size(); i++) {
                    currentIndex = i;
                    final int index = i;

                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                            "https://api.dailymotion.com/video/" + jsonResponse.getList().get(i).getId() + "?fields=thumbnail_large_url,likes_total,views_total,url,title",
                            null,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    JSONObject jsonObject = (JSONObject) response;
                                    try {
                                        // A missing key makes getString throw JSONException, so
                                        // such a reply is logged and contributes no item.
                                        jsonObject.getString("thumbnail_large_url");
                                        jsonObject.getString("likes_total");
                                        jsonObject.getString("views_total");
                                        jsonObject.getString("url");


                                        Model_videolist_Rv videoItem=new Model_videolist_Rv();
                                        videoItem.setThumbnail(jsonObject.getString("thumbnail_large_url"));
                                        videoItem.setTitle(jsonObject.getString("title"));
                                        videoItem.setVid_id(jsonResponse.getList().get(index).getId());
                                        videoItem.setLikes(jsonObject.getString("likes_total"));
                                        videoItem.setWatchers(jsonObject.getString("views_total"));
                                        videoItem.setVideo_url(jsonObject.getString("url"));
                                        videoItems.add(videoItem);

                                        // currentIndex holds the value the loop stored last, not
                                        // this request's index. For example, with 5 ids the
                                        // updater is posted when currentIndex is 4.
                                        if (currentIndex == jsonResponse.getList().size() - 1) {
                                            // Show the list, or refresh it once it is shown
                                            Handler mainHandler = new Handler(Looper.getMainLooper());
                                            mainHandler.post(new SchoolListUpdater(SchoolCategoryFragment.this));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed detail request just shows a toast: that video adds
                                    // no item and posts no updater.
                                    Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
                                }
                            });

                    Volley.newRequestQueue(context).add(jsonObjectRequest);
                }

                // Every reply with a body gets here, including one with an empty list, so the page
                // still advances.
                SchoolCategoryFragment.this.pageNumber++;
                loading = false;

            }

            // A failure ends the wait with a toast. pageNumber does not change.
            @Override
            public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
                loading = false;
                // Handing off to the main looper keeps the dialog and toast work on the main
                // thread, whichever thread reports the failure.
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
