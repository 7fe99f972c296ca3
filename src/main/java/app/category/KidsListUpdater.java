package app.category;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

/**
 * Runs on the main looper. The first run sets up the list, and later runs refresh it.
 */
public  class KidsListUpdater implements Runnable {
    public final KidsCategoryFragment fragment;

    public KidsListUpdater(KidsCategoryFragment fragment) {
        this.fragment = fragment;
    }
        @Override
        public void run() {
            if (fragment.firstLoad) {
                // Cleared first so that every later post takes the refresh path.
                fragment.firstLoad = false;

                // Create a new adapter for the RecyclerView
                fragment.progressDialog.dismiss();
                fragment.adapter = new Rv_Dailymotion_video_Set_Adapter(fragment.videoItems);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
            } else {
                // Refresh the list with the newly added items
                // The adapter was built on fragment.videoItems, which has grown since.
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
