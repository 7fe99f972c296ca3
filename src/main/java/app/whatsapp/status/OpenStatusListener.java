/*
 * Click handler that opens one status item in a viewer activity, passing its format and path as
 * extras.
 */
package app.whatsapp.status;

import android.content.Intent;
import android.view.View;

import com.veltaza.allvideodownloader.whatsapp_feature.StatusView;

public class OpenStatusListener implements View.OnClickListener
{
    public final StatusFragment.StatusAdapter adapter;
    /**
     * Index fixed when the row was bound.
     */
    public final int position;

    public OpenStatusListener(final StatusFragment.StatusAdapter adapter, final int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(final View view) {
        // Looks the item up at click time, so the list must still hold an entry at this position.
        Intent intent = new Intent(adapter.fragment.getActivity(), StatusView.class);
        intent.putExtra("format", adapter.fragment.statusItems.get(position).format);
        intent.putExtra("path", adapter.fragment.statusItems.get(position).path);
        adapter.fragment.getActivity().startActivity(intent);
    }
}
