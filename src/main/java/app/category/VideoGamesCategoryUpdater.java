/*
 * A Runnable that updates a VideoGamesCategoryFragment's list: the first run creates the adapter
 * and dismisses the wait dialog, and later runs refresh it.
 */
package app.category;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

public class VideoGamesCategoryUpdater implements Runnable {
  public final VideoGamesCategoryFragment mcontext;
  
  public VideoGamesCategoryUpdater(VideoGamesCategoryFragment context)
  {
    mcontext = context;
  }
  
  @Override
  public void run() {
    
    //Initialize adapter if first time
    if(mcontext.firstLoad)
    {
      // Cleared first, so later runs only refresh, until onCreateView resets the flag.
      mcontext.firstLoad = false;
  
      mcontext.adapter = new Rv_Dailymotion_video_Set_Adapter(mcontext.videoItems);
      mcontext.progressDialog.dismiss();
      mcontext.recyclerView.setAdapter(mcontext.adapter);
      mcontext.recyclerView.setLayoutManager(new LinearLayoutManager(mcontext.context));
      
    }
    
    //Every time populate new items
    else
    {
      
      // The adapter holds the same list the detail replies append to, so this shows the new items.
      mcontext.adapter.notifyDataSetChanged();
      
    }
  }
}
