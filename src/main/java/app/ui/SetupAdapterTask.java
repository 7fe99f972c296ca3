package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.veltaza.allvideodownloader.Veltaza_Home_Activity;
import com.veltaza.allvideodownloader.Veltaza_Home_Activity$DailymotionLoader$ResponseHandler;

/**
 * The canLoadMore flag marks the first run; clearing it makes every later run only notify the
 * adapter.
 */
public class SetupAdapterTask implements Runnable {
    public final Veltaza_Home_Activity$DailymotionLoader$ResponseHandler task;

    public SetupAdapterTask(Veltaza_Home_Activity$DailymotionLoader$ResponseHandler responseHandler) {
        this.task = responseHandler;
    }

    @Override
    public void run() {
        Veltaza_Home_Activity veltaza_Home_Activity = this.task.owner.homeActivity;
        // First result: attach the adapter; later results only refresh it
        if (veltaza_Home_Activity.canLoadMore) {
            // Cleared before the adapter is built, so no later run creates a second adapter.
            veltaza_Home_Activity.canLoadMore = false;
            veltaza_Home_Activity.dailymotionAdapter = new Rv_Dailymotion_video_Set_Adapter(veltaza_Home_Activity.videoList);
            this.task.owner.homeActivity.videoRecyclerView.setAdapter(this.task.owner.homeActivity.dailymotionAdapter);
            // The layout manager is attached on the first run only, together with the adapter.
            this.task.owner.homeActivity.videoRecyclerView.setLayoutManager(new LinearLayoutManager(this.task.owner.homeActivity));
            return;
        }
        veltaza_Home_Activity.videoList.size();
        // Depends on dailymotionAdapter having been created by an earlier first run; every row is
        // redrawn.
        this.task.owner.homeActivity.dailymotionAdapter.notifyDataSetChanged();
    }
}
