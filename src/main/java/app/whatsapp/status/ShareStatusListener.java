/*
 * Click handler that offers one status video to other apps through the system share chooser.
 */
package app.whatsapp.status;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class ShareStatusListener implements View.OnClickListener
{
    public final StatusFragment.StatusAdapter adapter;
    public final int position;


    public ShareStatusListener(final StatusFragment.StatusAdapter adapter, final int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(final View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The stored path is passed as the stream extra, looked up by the position captured at
        // bind time.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(adapter.fragment.statusItems.get(position).path));
        intent.setType("video/*");
        // Wrapping in a chooser shows the title text and lets the user pick the target app on
        // every share.
        adapter.fragment.getActivity().startActivity(Intent.createChooser(intent, "Send Status via:"));
    }
}
