package app.downloads;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.download_feature.DownloadManager;

import app.listeners.DownloadsListener;

import java.util.ArrayList;

/**
 * Lists the queued downloads. Row 0 is the one DownloadManager is fetching, with its bytes so far.
 */
public class InProgressFragment extends Fragment {
    public ArrayList<Item> items = new ArrayList<>();
    public InProgressListener listener;
    public DownloadsListener countListener;
    public CompletedFragment completedFragment;
    public InProgressAdapter adapter = new InProgressAdapter();

    public interface InProgressListener {
        void resetProgressLabels();
    }

    /**
     * A file offered by the browser: its address and the name it gets in the downloads folder.
     */
    public static class Item {
        public String url;
        public String name;

        public Item(String url, String name) {
            this.url = url;
            this.name = name;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public InProgressAdapter getAdapter() {
        return adapter;
    }

    public class InProgressAdapter extends RecyclerView.Adapter<CompletedFragment.RowHolder> {
        @Override
        public CompletedFragment.RowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new CompletedFragment.RowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CompletedFragment.RowHolder rowHolder, int position) {
            rowHolder.name.setText(items.get(position).name);
            // Only the first row is downloading; the others wait their turn.
            rowHolder.info.setText(position != 0 ? "Waiting" : Formatter.formatShortFileSize(getContext(), DownloadManager.lastSize)
                    + " / " + Formatter.formatShortFileSize(getContext(), DownloadManager.totalSize));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
