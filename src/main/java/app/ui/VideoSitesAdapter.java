/*
 * Lists a fixed set of video sites in a RecyclerView on MainActivity. Each row shows an icon and a
 * name. Tapping a row puts the site's URL in the activity's search bar and sends it to the search
 * fragment. The first view holder the adapter creates also runs the initial query once.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltaza.allvideodownloader.MainActivity;
import com.veltaza.allvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSitesAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    /**
     * Query placed in the search bar and searched when the first holder is created.
     */
    public String initialQuery;
    /**
     * List order is display order, so a row's adapter position indexes straight into this list.
     */
    public List<SiteEntry> sites;
    /**
     * Makes the initial search run only once per adapter instance.
     */
    public boolean searchBarInitialized = false;

    /**
     * The five entries pair a drawable resource, a display label and a start URL.
     */
    public VideoSitesAdapter(MainActivity mainActivity, String initialQuery) {
        this.activity = mainActivity;
        this.initialQuery = initialQuery;
        this.sites = new ArrayList<>();
        this.sites.add(new SiteEntry(R.drawable.facebook, "Facebook", "https://m.facebook.com"));
        this.sites.add(new SiteEntry(R.drawable.instagram, "Instagram", "https://www.instagram.com"));
        this.sites.add(new SiteEntry(R.drawable.dailymotion, "DailyMotion", "https://www.dailymotion.com"));
        this.sites.add(new SiteEntry(R.drawable.twitter, "twitter", "https://mobile.twitter.com"));
        this.sites.add(new SiteEntry(R.drawable.vlive, "VLive", "https://m.vlive.tv"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // without being added to it twice.
        return new SiteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_sites_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SiteViewHolder siteViewHolder = (SiteViewHolder) viewHolder;
        SiteEntry siteEntry = this.sites.get(i);
        // Icon and label come from the entry at the bound position. The url is read only by the
        // click handler.
        siteViewHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(siteEntry.iconRes));
        siteViewHolder.nameLabel.setText(siteEntry.label);
    }

    @Override
    public int getItemCount() {
        return this.sites.size();
    }

    /**
     * Holds one site's icon resource id, display label and URL.
     */
    public class SiteEntry {
        public int iconRes;
        public String label;
        public String url;

        public SiteEntry(int iconRes, String label, String url) {
            this.iconRes = iconRes;
            this.label = label;
            this.url = url;
        }
    }

    /**
     * Caches a row's icon and name views, and wires the click that opens the row's site.
     */
    public class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameLabel;

        public SiteViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ivVideoSiteIcon);
            this.nameLabel = (TextView) view.findViewById(R.id.ivVideoSiteName);
            // The first holder created fills the search bar with the initial query and runs it
            if (!VideoSitesAdapter.this.searchBarInitialized) {
                VideoSitesAdapter.this.searchBarInitialized = true;
                ((EditText) VideoSitesAdapter.this.activity.findViewById(R.id.et_search_bar)).setText(VideoSitesAdapter.this.initialQuery);
                VideoSitesAdapter.this.activity.searchFragment.search(VideoSitesAdapter.this.initialQuery);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((EditText) VideoSitesAdapter.this.activity.findViewById(R.id.et_search_bar)).setText(VideoSitesAdapter.this.sites.get(SiteViewHolder.this.getAdapterPosition()).url);
                    VideoSitesAdapter.this.activity.searchFragment.search(VideoSitesAdapter.this.sites.get(SiteViewHolder.this.getAdapterPosition()).url);
                }
            });
        }
    }
}
