/*
 * Shows an endlessly scrolling list of Dailymotion videos in the "music" category. onCreateView
 * puts up a wait dialog and asks for the current page, and the scroll listener asks for the next
 * page each time the list reaches its bottom. loadVideos fetches a page of video ids through
 * Retrofit, then sends one Volley request per id for its title, thumbnail, likes, views and URL,
 * and appends each parsed reply to videoItems. MusicCategoryUpdater, posted to the main thread,
 * builds the adapter on its first run and refreshes it after that, working through this fragment's
 * public fields.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class MusicCategoryFragment extends Fragment {
  
  public View rootView;
  public RecyclerView recyclerView;
  public ProgressDialog progressDialog;
  /**
   * Set in onCreateView from the parent view; the dialog, toasts, Volley queues and the updater's
   * layout manager all use it.
   */
  public Context context;
  
  public Rv_Dailymotion_video_Set_Adapter adapter;
  /**
   * The adapter and the detail callbacks share this list. Replies are appended in place in the
   * order they arrive, and the list is never cleared, so items from every loaded page stay in it.
   */
  public ArrayList<Model_videolist_Rv> videoItems = new ArrayList<>();
  
  /**
   * Set to each loop index while a page's detail requests are sent. When a detail reply is
   * delivered the loop has already ended, so this holds the last index of the latest page.
   */
  public int currentPosition;
  
  public String category = "music";
  public boolean firstLoad = true;
  // True while a page request is on its way: the bottom then asks for no other.
  public boolean loading;
  
  /**
   * The page the next list request asks for. It starts at 1 and goes up only when a list body
   * arrives, so a failed page is asked for again.
   */
  public int page = 1;
  
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_category, container,false);
    // container is read without a check, so the view must be created inside a parent.
    context = container.getContext();
    recyclerView = rootView.findViewById(R.id.rv_category);
  
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage("Please Wait...");
    progressDialog.setCanceledOnTouchOutside(false);
    // Stays up until the first updater run or a failed list call dismisses it. Taps
    // outside it do not close it.
    progressDialog.show();
  
    // A view made again, back from the back stack, shows the videos already loaded.
    if (!firstLoad) {
      // Resetting the flag makes the updater take its first-run branch. That puts a new adapter
      // over the kept videoItems and a layout manager on the new RecyclerView, and dismisses the
      // dialog just shown.
      firstLoad = true;
      new MusicCategoryUpdater(this).run();
    }
    // Runs on every view creation, so a recreated view also asks for the next page not yet loaded.
    loadVideos(page);
  
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only the sign of the argument matters, so 130 asks whether the list can still scroll
        // down. The result is false at the bottom, or when the items do not fill the view.
        if (!recyclerView.canScrollVertically(130)) {
          loadVideos(page);
        }
      }
    });
    
    
    return rootView;
  }
  
  
  public final void loadVideos(int pageno)
  {
    // Returns at once while a list request is pending, so the many scroll events at the bottom
    // start only one request.
    if (loading) {
      return;
    }
    loading = true;
    // A new Retrofit client and API proxy are built on every call; Gson turns the list reply into
    // Model_Videolist_json.
    Retrofit.Builder httpclient = new Retrofit.Builder();
    httpclient.baseUrl("https://api.dailymotion.com/");
    GsonConverterFactory converterFactory = GsonConverterFactory.create();
    httpclient.addConverterFactory(converterFactory);
    Retrofit client = httpclient.build();
    
    VIdeolist_fetching_details api = client.create(VIdeolist_fetching_details.class);
    
    //get dailymotion videos of the category
    Call<Model_Videolist_json> call = api.Get_Videos_Category(category, "en", pageno, "16");
    
    // Retrofit on Android delivers these callbacks on the main thread, where the scroll listener
    // also runs, so loading and page are only touched from one thread.
    call.enqueue(new Callback<Model_Videolist_json>() {
      @Override
      public void onResponse(Call<Model_Videolist_json> call, retrofit2.Response<Model_Videolist_json> response) {
        if (response.body() == null) {
          // An error status leaves no body: handled as a failed call.
          onFailure(call, new HttpException(response));
          return;
        }
        
        Model_Videolist_json newvideoitems = response.body();
        
        for(int i=0;i<newvideoitems.getList().size();i++)
        {
          currentPosition = i;
          //index of the video this request belongs to
          final int position = i;
          // Asks the video endpoint for only the five fields the item needs, with the id from the
          // list reply in the path.
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(new StringBuilder("https://api.dailymotion.com/video/")
                  .append(newvideoitems.getList().get(i).getId())
                  .append("?fields=thumbnail_large_url,likes_total,views_total,url,title").toString(),
                  null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject o) {
              JSONObject obj = (JSONObject) o;
              
              // getString throws JSONException for a missing field, so such a reply adds no item
              // and is only logged.
              try {
                String tmb = obj.getString("thumbnail_large_url");
                String likes = obj.getString("likes_total");
                String view = obj.getString("views_total");
                String videoUrl = obj.getString("url");
                
                Model_videolist_Rv item = new Model_videolist_Rv();
                item.setThumbnail(obj.getString("thumbnail_large_url"));
                item.setTitle(obj.getString("title"));
                // The id comes from the list reply through the captured loop index, not from the
                // detail reply.
                item.setVid_id(newvideoitems.getList().get(position).getId());
                item.setLikes(obj.getString("likes_total"));
                item.setWatchers(obj.getString("views_total"));
                item.setVideo_url(obj.getString("url"));
                
                //Add item
                videoItems.add(item);
                
                // currentPosition already equals the last index here, so for a page of the latest
                // page's size every parsed reply posts an updater, not only the final one.
                if(currentPosition == newvideoitems.getList().size()-1)
                {
                  //Update list on main thread
                  new Handler(Looper.getMainLooper()).post(new MusicCategoryUpdater(MusicCategoryFragment.this));
                }
                
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              // A failed detail request only shows a toast: its video is left out and the dialog
              // is not touched.
              Toast.makeText(context, "So long for fetch", Toast.LENGTH_SHORT).show();
            }
          });
          
          
          // Each detail request goes to a newly made Volley queue, and Volley delivers its reply
          // on the main thread.
          Volley.newRequestQueue(context).add(jsonObjectRequest);
        }
        
        // Advanced as soon as the detail requests are sent, not when they finish. For example,
        // page 1 arrives, page becomes 2, and the next bottom scroll asks for page 2 even while
        // page 1 details are still coming.
        page++;
        loading = false;
        
      }
      
      @Override
      public void onFailure(Call<Model_Videolist_json> call, Throwable t) {
        // page was not advanced, so the next bottom scroll retries the same page.
        loading = false;
        // Posting to the main looper keeps the dialog and toast work on the UI thread; this path
        // is also reached directly from onResponse when the body is null.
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
