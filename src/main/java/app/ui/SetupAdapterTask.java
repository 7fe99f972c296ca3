/*
 * Runnable that pushes loaded Dailymotion videos into the home activity's list view, reaching the
 * activity through the response handler's owner. The activity's canLoadMore flag doubles as a
 * first-run marker. The task touches views, so it has to run on the main thread.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;
import com.veltaza.allvideodownloader.Veltaza_Home_Activity;
import com.veltaza.allvideodownloader.Veltaza_Home_Activity.DailymotionLoader.ResponseHandler;

public class SetupAdapterTask implements Runnable {
    public final ResponseHandler task;

    public SetupAdapterTask(ResponseHandler responseHandler) {
        this.task = responseHandler;
    }

    @Override
    public void run() {
        Veltaza_Home_Activity veltaza_Home_Activity = this.task.owner.homeActivity;
        // First result: attach the adapter; later results only refresh it
        if (veltaza_Home_Activity.canLoadMore) {
            veltaza_Home_Activity.canLoadMore = false;
            // The adapter wraps the activity's videoList itself, so items added to that list
            // appear after notifyDataSetChanged.
            veltaza_Home_Activity.dailymotionAdapter = new Rv_Dailymotion_video_Set_Adapter(veltaza_Home_Activity.videoList);
            veltaza_Home_Activity.videoRecyclerView.setAdapter(veltaza_Home_Activity.dailymotionAdapter);
            veltaza_Home_Activity.videoRecyclerView.setLayoutManager(new LinearLayoutManager(veltaza_Home_Activity));
            return;
        }
        veltaza_Home_Activity.dailymotionAdapter.notifyDataSetChanged();
    }
}
