package com.veltaza.allvideodownloader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_Videolist_json;
import com.veltaza.allvideodownloader.VIdeoInformation.Model_videolist_Rv;
import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.veltaza.allvideodownloader.VIdeoInformation.VIdeolist_fetching_details;

import org.json.JSONException;
import org.json.JSONObject;

import app.category.AnimalsCategoryFragment;
import app.category.KidsCategoryFragment;
import app.category.MusicCategoryFragment;
import app.category.NewsCategoryFragment;
import app.category.PeopleCategoryFragment;
import app.category.SchoolCategoryFragment;
import app.category.ShortFilmsCategoryFragment;
import app.category.TechCategoryFragment;
import app.category.TravelCategoryFragment;
import app.category.TvCategoryFragment;
import app.category.VideoGamesCategoryFragment;
import app.category.WebcamCategoryFragment;
import app.ui.SetupAdapterTask;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The video feed: pages of videos in videoRecyclerView, the next page once the feed reaches its
 * bottom, and a row of the 12 categories whose tabs show that category's list in the container.
 */
public class Veltaza_Home_Activity extends AppCompatActivity {
    /**
     * The category lists, one tab each. Kids, Music, News and Travel use the fuller of their two
     * fragment classes.
     */
    public static final String[] CATEGORIES = {"animals", "kids", "music", "news", "people", "school",
            "shortfilms", "tech", "travel", "tv", "videogames", "webcam"};
    public static final Class<?>[] CATEGORY_FRAGMENTS = {AnimalsCategoryFragment.class, KidsCategoryFragment.class,
            MusicCategoryFragment.class, NewsCategoryFragment.class, PeopleCategoryFragment.class,
            SchoolCategoryFragment.class, ShortFilmsCategoryFragment.class, TechCategoryFragment.class,
            TravelCategoryFragment.class, TvCategoryFragment.class, VideoGamesCategoryFragment.class,
            WebcamCategoryFragment.class};

    public RecyclerView videoRecyclerView;
    /**
     * Grows across pages; the adapter wraps this same list.
     */
    public ArrayList<Model_videolist_Rv> videoList = new ArrayList<>();
    public Rv_Dailymotion_video_Set_Adapter dailymotionAdapter;
    /**
     * Cleared by SetupAdapterTask on its first run, which creates the adapter.
     */
    public boolean canLoadMore = true;
    /**
     * Next page to ask for; advances once per list response.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veltaza_home);
        videoRecyclerView = findViewById(R.id.videoRecyclerView);
        loadVideos(page);
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the feed can't scroll further down: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    loadVideos(page);
                }
            }
        });
        LinearLayout tabs = findViewById(R.id.categoryTabs);
        for (int i = 0; i < CATEGORIES.length; i++) {
            final String fragmentClass = CATEGORY_FRAGMENTS[i].getName();
            TextView tab = new TextView(this);
            tab.setText(CATEGORIES[i]);
            tab.setPadding(24, 24, 24, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.categoryContainer, fragmentManager.getFragmentFactory().instantiate(getClassLoader(), fragmentClass))
                            .addToBackStack(null)
                            .commit();
                }
            });
            tabs.addView(tab);
        }
        // The feed shows while no category list does; Back closes the category lists one by one.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                videoRecyclerView.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void loadVideos(int page) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(VIdeolist_fetching_details.video_list_url);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.build().create(VIdeolist_fetching_details.class).Get_List(page, "16").enqueue(new DailymotionLoader(this));
    }

    /**
     * Answers one list page: asks each listed video's detail, which goes to ResponseHandler.
     */
    public static class DailymotionLoader implements Callback<Model_Videolist_json> {
        public final Veltaza_Home_Activity homeActivity;
        /**
         * Set for each entry in the loop and read by the detail answers to decide when to post
         * SetupAdapterTask.
         */
        public int itemIndex;

        public DailymotionLoader(Veltaza_Home_Activity homeActivity) {
            this.homeActivity = homeActivity;
        }

        @Override
        public void onResponse(Call<Model_Videolist_json> call, Response<Model_Videolist_json> response) {
            Model_Videolist_json videoPage = response.body();
            RequestQueue queue = Volley.newRequestQueue(homeActivity);
            for (int i = 0; i < videoPage.getList().size(); i++) {
                itemIndex = i;
                String url = "https://api.dailymotion.com/video/" + videoPage.getList().get(i).getId()
                        + "?fields=thumbnail_large_url,likes_total,views_total,url,title";
                ResponseHandler handler = new ResponseHandler(this, videoPage, i);
                queue.add(new JsonObjectRequest(url, null, handler, handler));
            }
            homeActivity.page++;
        }

        // A failed list call does nothing; the next time the bottom is reached asks again.
        @Override
        public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
        }

        /**
         * Takes one video's detail for the feed: appends its row to videoList and posts
         * SetupAdapterTask on the main looper once the loader has reached its page's last entry.
         */
        public static class ResponseHandler
                implements com.android.volley.Response.Listener<JSONObject>, com.android.volley.Response.ErrorListener {
            public final DailymotionLoader owner;
            public final Model_Videolist_json videoPage;
            public final int position;

            public ResponseHandler(DailymotionLoader owner, Model_Videolist_json videoPage, int position) {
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
    }
}
