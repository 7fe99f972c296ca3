/*
 * Scans the status media folder on external storage and turns each .mp4 file into a StatusItem
 * with a small video thumbnail, then attaches a fresh adapter to the fragment's list. It also
 * toggles the empty-state text: hidden as soon as an .mp4 is found, shown when the folder cannot
 * be listed or when a non-.mp4 file is met before any item was added. It reads the fragment's
 * rootView, recyclerView and statusItems, so it needs the view already inflated.
 */
package app.whatsapp.status;

import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.whatsapp_feature.StatusItem;

import app.permission.BaseTask;

import java.io.File;
import java.util.Arrays;

public class StatusLoadTask extends BaseTask
{
    public final StatusFragment fragment;

    public StatusLoadTask(final StatusFragment statusFragment) {
        this.fragment = statusFragment;
    }
    
    @Override
    public void load()
    {
        File[] listFiles;
        final StatusFragment statusFragment = fragment;
        // listFiles gives null when the path is not a readable directory, which leads to the
        // empty-state branch.
        if ((listFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp" + "/Media/.Statuses").listFiles()) != null) {
            // Sorting oldest first makes items append in time order; modified times 300, 100, 200
            // come out as 100, 200, 300.
            Arrays.sort(listFiles, new FileModifiedComparator());
            for (int i = 0; i < listFiles.length; ++i) {
                // Subfolders are skipped; only plain files count.
                if (!listFiles[i].isDirectory()) {
                    // The suffix test is case-sensitive, so a name ending in .MP4 is not taken.
                    if (listFiles[i].getName().endsWith(".mp4")) {
                        statusFragment.rootView.findViewById(R.id.tvNoStatus).setVisibility(View.GONE);
                        final StatusItem statusItem = new StatusItem();
                        statusItem.path = listFiles[i].getAbsolutePath();
                        // createVideoThumbnail returns null for a video it cannot decode, leaving
                        // that item without a bitmap.
                        statusItem.thumbnail = ThumbnailUtils.createVideoThumbnail(listFiles[i].getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                        statusItem.format = ".mp4";
                        statusFragment.statusItems.add(statusItem);
                    }
                    else if (statusFragment.statusItems.isEmpty()) {
                        (statusFragment.rootView.findViewById(R.id.tvNoStatus)).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else {
            (statusFragment.rootView.findViewById(R.id.tvNoStatus)).setVisibility(View.VISIBLE);
        }
        // The adapter is built after the loop, so the grid shows every found item at once; each
        // run sets a new adapter.
        final StatusFragment.StatusAdapter adapter = statusFragment.new StatusAdapter();
        statusFragment.recyclerView.setAdapter(adapter);
    }
}
