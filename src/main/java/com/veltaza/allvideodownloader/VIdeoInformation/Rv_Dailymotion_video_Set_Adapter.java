/*
 * Feeds video rows into a RecyclerView from a list of Model_videolist_Rv, using one layout that
 * holds both a banner block and a video block. onCreateViewHolder stores the parent's context in
 * mContext, and setDada later uses it for image loading and starting activities, so binding relies
 * on a holder having been created first. Rows at positions divisible by three show only the
 * banner. Other rows show the model at the same position, and tapping the download icon opens
 * MainActivity with that model's video URL.
 */
package com.veltaza.allvideodownloader.VIdeoInformation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltaza.allvideodownloader.MainActivity;
import com.veltaza.allvideodownloader.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import androidx.browser.customtabs.CustomTabsIntent;

import androidx.core.content.ContextCompat;

public class Rv_Dailymotion_video_Set_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int DATA = 1;
    /**
     * Kept by reference; its size is the row count, banner rows included.
     */
    public ArrayList<Model_videolist_Rv> arl_rv_data;
    public Context mContext;


    public Rv_Dailymotion_video_Set_Adapter(ArrayList<Model_videolist_Rv> arl_rv_data) {
        this.arl_rv_data = arl_rv_data;
    }

    @Override
    public int getItemCount() {
        return arl_rv_data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((Vholder) holder).setDada(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites mContext, which the click handlers and image loading read later.
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_videoview_layout, parent, false);
        Vholder vholder = new Vholder(v);

        return vholder;
    }

    public class Vholder extends RecyclerView.ViewHolder {
        public TextView tv_watch;
        public TextView tv_likes;
        public TextView tv_title;
        public LinearLayout lvDownload, banner;
        public ImageView iv_thumbnail, iv_download;


        public Vholder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            iv_download = itemView.findViewById(R.id.iv_download);
            tv_watch = itemView.findViewById(R.id.tv_watch);
            tv_likes = itemView.findViewById(R.id.tv_likes);
            banner = itemView.findViewById(R.id.banner);
            lvDownload = itemView.findViewById(R.id.lvDownload);

        }

        /**
         * The row kind comes only from the position, so a recycled holder must reset both
         * visibilities, which each branch does. For position 4, 4 % 3 is 1, so the video branch
         * shows the model at index 4; at position 3 the banner shows and the model at index 3 is
         * not displayed.
         */
        public void setDada(int position) {
            // Every third row shows a promotional banner instead of a video
            if (position % 3 == 0) {
                banner.setVisibility(View.VISIBLE);
                lvDownload.setVisibility(View.GONE);
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        // The extras and package set below go on the builder's intent, which
                        // launchUrl then starts with the banner address.
                        Intent intent = customTabsIntent.intent;

                        Bundle customTabsSession = new Bundle();
                        customTabsSession.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(customTabsSession);
                        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(mContext, R.color.purple_500));
                        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                        intent.setPackage("com.android.chrome");
                        String url = "https://294.win.qureka.com";
                        customTabsIntent.launchUrl(mContext, Uri.parse(url));
                    }
                });
            } else {
                lvDownload.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                tv_title.setText(arl_rv_data.get(position).getTitle());
                // The shared loader is built once, under a class lock, with a second null check so
                // that two threads do not both create it.
                // Lazily create the shared image loader instance
                Picasso imageLoader = Picasso.with(mContext);
                String thumbnail = arl_rv_data.get(position).getThumbnail();
                // Picasso fetches the thumbnail address and sets the image on iv_thumbnail once it
                // arrives.
                imageLoader.load(thumbnail).into(iv_thumbnail);
                tv_watch.setText(arl_rv_data.get(position).getWatchers());
                tv_likes.setText(arl_rv_data.get(position).getLikes());
                // The listener captures this bind's position, so a tap sends that model's video
                // URL to MainActivity as the "url" extra.
                iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("url", arl_rv_data.get(position).getVideo_url());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
