package app.downloads;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltaza.allvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the files of the downloads folder, the one folder where downloads and saved statuses
 * land.
 */
public class CompletedFragment extends Fragment {
    public ArrayList<File> items = new ArrayList<>();
    public CompletedListener listener;
    public CompletedAdapter adapter = new CompletedAdapter();

    public interface CompletedListener {
        void updateCompletedCount();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        load();
        listener.updateCompletedCount();
        return recyclerView;
    }

    /**
     * Reads the folder again, so files that landed there since the last look are listed.
     */
    public void load() {
        items.clear();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    items.add(file);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public class CompletedAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new RowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.download_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RowHolder rowHolder, int position) {
            File file = items.get(position);
            rowHolder.name.setText(file.getName());
            rowHolder.info.setText(Formatter.formatShortFileSize(getContext(), file.length()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView info;

        public RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvDownloadName);
            info = view.findViewById(R.id.tvDownloadInfo);
        }
    }
}
