/*
 * Lists status videos in a one-column grid with per-item open, share, send and download buttons.
 * On the first onCreateView it inflates the layout, sets up the recycler view and passes a
 * StatusLoadTask for this fragment to PermissionRequester along with both storage permissions.
 * That task fills statusItems and attaches a StatusAdapter. The adapter binds each row's thumbnail
 * and click listeners, and those listeners reach back through the adapter's fragment field to read
 * statusItems by position, so the list is the state every piece shares.
 */
package app.whatsapp.status;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionRequester;
import app.ui.ActivityFragment;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.whatsapp_feature.StatusItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StatusFragment extends ActivityFragment
{
    public RecyclerView recyclerView;
    public View rootView;
    /**
     * Created in the constructor so it is never null; the load task appends to it and the adapter
     * and listeners read it by index.
     */
    public ArrayList<StatusItem> statusItems;

    public StatusFragment() {
        this.statusItems = new ArrayList<StatusItem>();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        // Only the first call inflates and starts loading; later calls return the cached view, so
        // items are not loaded a second time into the same list.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.whatsapp, viewGroup, false);
            (recyclerView = (RecyclerView) rootView.findViewById(R.id.rvWhatsappStatusList)).setLayoutManager(new GridLayoutManager(getActivity(), 1));
            PermissionRequester.request(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, null, null, new StatusLoadTask(this));
        }
        return rootView;
    }

    /**
     * Inner class, so item count and each bound row come straight from the outer fragment's
     * statusItems.
     */
    public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder>
    {
        // Host fragment, read by the item click listeners.
        final StatusFragment fragment = StatusFragment.this;

        // Copies the source file to the destination in 1 KB chunks.
        public void copyFile(final File source, final File destination) throws IOException {
            // Try-with-resources closes both streams even if a read or write throws. A 2500-byte
            // file is written as 1024, 1024 and 452 bytes, then read returns -1 and the loop
            // stops.
            try (FileInputStream input = new FileInputStream(source);
                 FileOutputStream output = new FileOutputStream(destination)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
        }

        @Override
        public int getItemCount() {
            return StatusFragment.this.statusItems.size();
        }

        @Override
        public void onBindViewHolder(final StatusViewHolder statusViewHolder, final int n) {
            statusViewHolder.thumbnail.setImageBitmap(StatusFragment.this.statusItems.get(n).thumbnail);
            // A white overlay at alpha 0 stays invisible until something changes its alpha.
            statusViewHolder.selectLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            statusViewHolder.selectLayout.setAlpha(0.0f);
            // New listeners are built on every bind, each capturing n, so a recycled holder always
            // acts on the row it now shows.
            statusViewHolder.selectLayout.setOnClickListener(new OpenStatusListener(this, n));
            statusViewHolder.shareButton.setOnClickListener(new ShareStatusListener(this, n));
            statusViewHolder.whatsappButton.setOnClickListener(new WhatsappStatusListener(this, n));
            statusViewHolder.downloadButton.setOnClickListener(new DownloadStatusListener(this, n));
        }

        @Override
        public StatusViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.whatsapp_video_item, viewGroup, false));
        }

        /**
         * Finds the child views once per inflated row so binding does not search the layout again.
         */
        public class StatusViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView downloadButton;
            public RelativeLayout selectLayout;
            public ImageView shareButton;
            public ImageView thumbnail;
            public ImageView whatsappButton;

            public StatusViewHolder(final View view) {
                super(view);
                this.thumbnail = (ImageView)view.findViewById(R.id.iv_image);
                this.selectLayout = (RelativeLayout)view.findViewById(R.id.rl_select);
                this.whatsappButton = (ImageView)view.findViewById(R.id.whatsapp);
                this.shareButton = (ImageView)view.findViewById(R.id.share);
                this.downloadButton = (ImageView)view.findViewById(R.id.download);
                ImageView playButton = (ImageView)view.findViewById(R.id.play_btn);
            }
        }
    }
}
