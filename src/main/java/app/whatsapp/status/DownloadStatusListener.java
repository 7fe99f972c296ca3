package app.whatsapp.status;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DownloadStatusListener implements View.OnClickListener
{
    public final StatusFragment.StatusAdapter adapter;
    public final int position;

    /**
     * position indexes fragment.statusItems as it was when the holder was bound.
     */
    public DownloadStatusListener(final StatusFragment.StatusAdapter adapter, final int i) {
        this.adapter = adapter;
        this.position = i;
    }

    /**
     * Copies the item at that position, under its own name, into the downloads folder and says
     * whether that worked in a toast.
     */
    @Override
    public void onClick(final View view) {
        File source = new File(adapter.fragment.statusItems.get(position).path);
        File destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), source.getName());
        try {
            adapter.copyFile(source, destination);
            Toast.makeText(adapter.fragment.getActivity(), "Status saved to " + destination.getParent(), Toast.LENGTH_SHORT).show();
        }
        catch (IOException e) {
            Toast.makeText(adapter.fragment.getActivity(), "Status could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
