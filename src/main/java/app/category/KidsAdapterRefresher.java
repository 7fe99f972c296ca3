/*
 * Puts loaded videos of a KidsCategoryFragment2 into its list view. It touches views, so callers
 * run it on the main thread, either directly or through a main-looper Handler.
 */
package app.category;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

public class KidsAdapterRefresher implements Runnable {
    public final KidsCategoryFragment2 fragment;

    public KidsAdapterRefresher(KidsCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The first run for a view binds a new adapter over videoList with a vertical
        // LinearLayoutManager and dismisses the wait dialog. Later runs only notify that adapter.
        if (fragment.firstLoad) {
            fragment.firstLoad = false;
            fragment.progressDialog.dismiss();
            fragment.adapter = new Rv_Dailymotion_video_Set_Adapter(fragment.videoList);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.context));
        }else{
            // This relies on an earlier first-branch run having set fragment.adapter.
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
