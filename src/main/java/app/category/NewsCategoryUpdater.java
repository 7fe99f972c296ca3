/*
 * Brings a NewsCategoryFragment's RecyclerView in line with its videoList on the main thread. On a
 * run with firstLoad true, it dismisses the wait dialog and attaches a new adapter with a vertical
 * LinearLayoutManager. Otherwise it only makes the existing adapter redraw.
 */
package app.category;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltaza.allvideodownloader.VIdeoInformation.Rv_Dailymotion_video_Set_Adapter;

public class NewsCategoryUpdater implements Runnable {
    public final NewsCategoryFragment owner;

    public NewsCategoryUpdater(NewsCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // first batch sets up the list, later batches only refresh it
        if (this.owner.firstLoad) {
            // Cleared first, so later runs for the same view take the refresh branch.
            owner.firstLoad = false;
            owner.progressDialog.dismiss();
            owner.adapter = new Rv_Dailymotion_video_Set_Adapter(owner.videoList);
            owner.recyclerView.setAdapter(owner.adapter);
            owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.context));
        } else {
            owner.adapter.notifyDataSetChanged();
        }

    }
}
