/*
 * Shows downloads as a two-page pager: page 0 lists completed items and page 1 lists in-progress
 * ones, each with a tab label that is highlighted and shows a count. Both child fragments are
 * added once through the child fragment manager, and the pager adapter hands back those same
 * instances. A main-thread runnable, once posted, reads the byte counters held in static fields of
 * DownloadManager once per tick and turns them into speed and remaining-time labels. It also
 * refreshes the first in-progress row. A native banner ad and a standard banner ad are loaded into
 * the layout and destroyed with the fragment.
 */
package app.downloads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.veltaza.allvideodownloader.MyApplication;
import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.download_feature.DownloadManager;

import app.listeners.DownloadsListener;
import app.ui.ActivityFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own children's listener, so the children can call back into the count and label
 * methods below.
 */
public class DownloadsFragment extends ActivityFragment
        implements DownloadsListener, InProgressFragment.InProgressListener, CompletedFragment.CompletedListener {
    /**
     * Cached root view: when it is already set, onCreateView skips every setup step, so ads,
     * pager, listeners and child fragments are built once per instance.
     */
    public View rootView;
    public TextView completedTab;
    public TextView inProgressTab;
    /**
     * The tab currently drawn in white, or null between clearSelectedTab and highlightTab.
     */
    public TextView selectedTab;
    public CompletedFragment completedFragment;
    public InProgressFragment inProgressFragment;
    public ViewPager viewPager;
    public TextView speedText;
    public TextView remainingText;
    /**
     * Bound to the main looper, so SpeedUpdater runs on the UI thread and can set label text
     * directly.
     */
    public Handler handler;
    public SpeedUpdater speedUpdater;

    /**
     * Both ad objects are kept as fields only so that onDestroy can release them.
     */
    public AdView adView;
    public NativeBannerAd nativeBannerAd;

    /**
     * Runs after onCreateView, which has already set viewPager and completedTab; it starts every
     * new view on the completed page.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        viewPager.setCurrentItem(0);
        completedTab.setTextColor(getResources().getColor(R.color.white));
        // Recorded so the next clearSelectedTab resets the completed tab's colour.
        selectedTab = completedTab;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.downloads, viewGroup, false);

            // Facebook AD
            Context context = getContext();
            // The one-element array is a mutable holder that the listener fills with the inflated
            // ad container once the ad loads.
            nativeBannerAd = new NativeBannerAd(context, MyApplication.fbNativeBannerId);
            LinearLayout[] linearLayout = new LinearLayout[1];

            NativeAdLayout adLayoutViewGroup = rootView.findViewById(R.id.native_banner_ad_container2);

            // Loading is asynchronous; the result arrives in BannerAdListener.onAdLoaded or
            // onError.
            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig().withAdListener(new BannerAdListener(nativeBannerAd, context, linearLayout, adLayoutViewGroup))
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());

            adView = new AdView(getContext(), MyApplication.fbBannerId, AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer = rootView.findViewById(R.id.banner_container);
            // Add the ad view to the container
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();

            speedText = rootView.findViewById(R.id.downloadSpeed);
            remainingText = rootView.findViewById(R.id.remaining);
            // The handler and runnable exist before any tick can be posted, and
            // resetProgressLabels and onDestroy rely on both being non-null.
            handler = new Handler(Looper.getMainLooper());
            speedUpdater = new SpeedUpdater();
            viewPager = rootView.findViewById(R.id.downloadsPager);
            viewPager.setAdapter(new DownloadsPagerAdapter());
            LinearLayout tabs = rootView.findViewById(R.id.downloadsTabs);
            inProgressTab = tabs.findViewById(R.id.inProgressTab);
            completedTab = tabs.findViewById(R.id.completedTab);
            ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    TextView textView;
                    // Only positions 0 and 1 exist; any other index returns before the current
                    // highlight is cleared.
                    if (i != 0) {
                        if (i == 1) {
                            DownloadsFragment.clearSelectedTab(DownloadsFragment.this);
                            textView = DownloadsFragment.this.inProgressTab;
                        } else {
                            return;
                        }
                    } else {
                        DownloadsFragment.clearSelectedTab(DownloadsFragment.this);
                        textView = DownloadsFragment.this.completedTab;
                    }
                    DownloadsFragment.highlightTab(DownloadsFragment.this, textView);
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            completedTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadsFragment.clearSelectedTab(DownloadsFragment.this);
                    DownloadsFragment.highlightTab(DownloadsFragment.this, DownloadsFragment.this.completedTab);
                    // Changing the page can also fire onPageSelected, which repeats the same
                    // clear-and-highlight with the same tab, so the result does not change.
                    DownloadsFragment.this.viewPager.setCurrentItem(0);
                }
            });
            inProgressTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadsFragment.clearSelectedTab(DownloadsFragment.this);
                    DownloadsFragment.highlightTab(DownloadsFragment.this, DownloadsFragment.this.inProgressTab);
                    DownloadsFragment.this.viewPager.setCurrentItem(1);
                }
            });
            // Keeps the pages alive when they are scrolled off-screen, so neither child is
            // detached during a swipe.
            this.viewPager.setOffscreenPageLimit(2);
            this.inProgressFragment = new InProgressFragment();
            this.completedFragment = new CompletedFragment();
            this.inProgressFragment.listener = this;
            this.completedFragment.listener = this;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction inProgressTransaction = fragmentManager.beginTransaction();
            // Both children are added to the pager's own container under fixed tags, and
            // resetProgressLabels and SpeedUpdater look up the tag "downloadsInProgress" later.
            inProgressTransaction.add(this.viewPager.getId(), this.inProgressFragment, "downloadsInProgress");
            inProgressTransaction.commit();
            FragmentTransaction completedTransaction = fragmentManager.beginTransaction();
            completedTransaction.add(this.viewPager.getId(), this.completedFragment, "downloadsCompleted");
            completedTransaction.commit();
            this.inProgressFragment.countListener = this;
            // Gives the in-progress child a direct reference to the completed child.
            this.inProgressFragment.completedFragment = this.completedFragment;
        }
        return rootView;
    }

    /**
     * The ticks and both ads end with the fragment.
     */
    @Override
    public void onDestroy() {
        // Stops the self-reposting tick before the views it writes to go away.
        handler.removeCallbacks(speedUpdater);
        adView.destroy();
        nativeBannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Static helper taking the fragment explicitly; it does nothing when no tab is selected.
     */
    public static void clearSelectedTab(DownloadsFragment downloadsFragment) {
        TextView selectedTab = downloadsFragment.selectedTab;
        if (selectedTab != null) {
            selectedTab.setTextColor(downloadsFragment.getResources().getColor(R.color.tab_text_color));
            downloadsFragment.selectedTab = null;
        }
    }

    public static void highlightTab(DownloadsFragment downloadsFragment, TextView textView) {
        downloadsFragment.selectedTab = textView;
        textView.setTextColor(downloadsFragment.getResources().getColor(R.color.white));
    }

    /**
     * Posts to the UI thread, so it may be called from any thread; it needs the fragment to be
     * attached, because it uses getActivity. With 3 completed items the tab reads "Completed 3".
     */
    public void updateCompletedCount() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadsFragment.this.completedTab.setText(new StringBuilder("Completed ").append(DownloadsFragment.this.completedFragment.items.size()).toString());
            }
        });
    }

    public void updateInProgressCount() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadsFragment.this.inProgressTab.setText(new StringBuilder("In Progress ").append(DownloadsFragment.this.inProgressFragment.items.size()).toString());
            }
        });
    }

    /**
     * Removes pending ticks first, so no later SpeedUpdater run can overwrite the reset labels
     * with a stale speed.
     */
    public void resetProgressLabels() {
        this.handler.removeCallbacks(this.speedUpdater);
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadsFragment.this.speedText.setText(R.string.speed_0);
                DownloadsFragment.this.remainingText.setText(R.string.remaining_undefine);
                // The tag lookup makes sure the in-progress child has been added before its
                // adapter is used; row 0 is the one the speed tick refreshes.
                if (DownloadsFragment.this.getChildFragmentManager().findFragmentByTag("downloadsInProgress") != null) {
                    DownloadsFragment.this.inProgressFragment.getAdapter().notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * Fills the native ad container when the ad arrives, or hides the surrounding card when
     * loading fails.
     */
    public class BannerAdListener implements NativeAdListener {
        public final NativeBannerAd nativeAd;
        public final Context context;
        public final LinearLayout[] containerHolder;
        public final NativeAdLayout adLayout;

        public BannerAdListener(NativeBannerAd nativeBannerAd, Context context, LinearLayout[] linearLayout, NativeAdLayout adLayoutViewGroup) {
            this.nativeAd = nativeBannerAd;
            this.context = context;
            this.containerHolder = linearLayout;
            this.adLayout = adLayoutViewGroup;
        }


        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("diversity", "onError: " + adError.getErrorMessage());
            // Hides the whole card so that no empty ad frame stays on screen.
            View adView = rootView.findViewById(R.id.cv_native_ad2);
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e("divrsity", "onAdLoaded: " + ad);
            CardView adView = rootView.findViewById(R.id.cv_native_ad2);
            adView.setVisibility(View.VISIBLE);

            // Detaches any views registered earlier before the new container is registered at the
            // end of this method.
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate a layout and add it to the parent ViewGroup.
            containerHolder[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adLayout, false);
            // Clears the ad layout so that repeated loads replace the content instead of stacking
            // it.
            adLayout.removeAllViews();
            adLayout.addView(containerHolder[0]);

            // Set the call-to-action text and visibility.
            Button nativeAdCallToAction = containerHolder[0].findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // call to action.
            nativeAdCallToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            // Create a CTA button registration.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdCallToAction);

            // Set the Respective Native Ad Elements
            TextView nativeAdTitle = containerHolder[0].findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = containerHolder[0].findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = containerHolder[0].findViewById(R.id.native_ad_sponsored_label);
            MediaView nativeAdIconView = containerHolder[0].findViewById(R.id.native_icon_view);

            //AdChoices container
            RelativeLayout adChoicesContainer = containerHolder[0].findViewById(R.id.ad_choices_container);

            AdOptionsView adOptionsView =
                    new AdOptionsView(context, nativeAd, adLayout, AdOptionsView.Orientation.HORIZONTAL,
                            20);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            sponsoredLabel.setText("Sponsored");


            // Registers the container for impressions and clicks, with the icon view as media and
            // only the call-to-action button as clickable.
            nativeAd.registerViewForInteraction(containerHolder[0], nativeAdIconView, clickableViews);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }

    /**
     * Each run measures how many bytes were added since the previous run and treats that as bytes
     * per second, because the runs are spaced 1000 ms apart.
     */
    public class SpeedUpdater implements Runnable {
        @Override
        public void run() {
            long speed;
            // The byte count comes from the output file's length in file mode, or from the
            // in-memory buffer's size in memory mode; if the source is null the speed is 0 and
            // lastSize is left unchanged.
            if (!DownloadManager.useMemory) {
                File file = DownloadManager.file;
                if (file == null) {
                    speed = 0;
                } else {
                    long size = file.length();
                    // Example: lastSize 1,000,000 and a current size of 1,500,000 give a speed of
                    // 500,000 bytes per second, and 1,500,000 becomes the next baseline.
                    speed = size - DownloadManager.lastSize;
                    DownloadManager.delta = speed;
                    DownloadManager.lastSize = size;
                }
            } else {
                ByteArrayOutputStream memoryStream = DownloadManager.memoryStream;
                if (memoryStream == null) {
                    speed = 0;
                } else {
                    long size = memoryStream.size();
                    speed = size - DownloadManager.lastSize;
                    DownloadManager.delta = speed;
                    DownloadManager.lastSize = size;
                }
            }
            // Formatter.formatShortFileSize renders the byte count in short human-readable units,
            // followed by "/s".
            speedText.setText(new StringBuilder("Speed:").append(Formatter.formatShortFileSize(getActivity(), speed)).append("/s").toString());
            if (speed > 0) {
                // In memory mode, or with no file, remainingMillis stays 0 and the label reads
                // "Remaining:0s".
                long remainingMillis = 0;
                if (!DownloadManager.useMemory && DownloadManager.file != null) {
                    // Because speed is greater than 0 here, delta is positive and the division is
                    // defined. Example: totalSize 3,500,000, lastSize 1,500,000 and delta 500,000
                    // give 4 × 1000 = 4000 ms. The integer division drops fractions, so 2,300,000
                    // left at 500,000 per second also gives 4 seconds.
                    remainingMillis = ((DownloadManager.totalSize - DownloadManager.lastSize) / DownloadManager.delta) * 1000;
                }
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // For remainingMillis = 3,725,000 ms this gives hours 1, totalMinutes 62, minutes 2,
                // totalSeconds 3725 and seconds 5.
                long hours = unit.toHours(remainingMillis);
                long totalMinutes = unit.toMinutes(remainingMillis);
                long minutes = totalMinutes - TimeUnit.HOURS.toMinutes(hours);
                long totalSeconds = unit.toSeconds(remainingMillis);
                long seconds = totalSeconds - TimeUnit.MINUTES.toSeconds(totalMinutes);
                StringBuilder time = new StringBuilder();
                // With an hour or more the label is "1h 2m 5s". Under one minute it shows only
                // seconds, such as "4s". Otherwise 125,000 ms gives totalMinutes 2 and seconds 5,
                // so "2m 5s".
                if (hours > 0) {
                    time.append(hours).append("h ").append(minutes).append("m ").append(seconds);
                } else if (totalMinutes <= 0) {
                    time.append(totalSeconds);
                } else {
                    time.append(totalMinutes).append("m ").append(seconds);
                }
                remainingText.setText(new StringBuilder("Remaining:").append(time.append("s").toString()).toString());
            } else {
                // With no progress in this tick, the label falls back to the undefined-remaining
                // text instead of an estimate.
                remainingText.setText(R.string.remaining_undefine);
            }
            FragmentManager fragmentManager = DownloadsFragment.this.getChildFragmentManager();
            // Refreshes only the first row of the in-progress list, and only once that child is
            // found under its tag.
            if (fragmentManager != null && fragmentManager.findFragmentByTag("downloadsInProgress") != null) {
                DownloadsFragment.this.inProgressFragment.getAdapter().notifyItemChanged(0);
            }
            // The runnable reposts itself every 1000 ms, which the per-second maths above relies
            // on. resetProgressLabels and onDestroy remove it from the handler.
            DownloadsFragment.this.handler.postDelayed(this, 1000);
        }
    }

    /**
     * Serves the two pre-built child fragments instead of creating pages; the views themselves
     * come from the fragments added in onCreateView.
     */
    public class DownloadsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // A page's object is the child fragment itself, so a view matches when it is that
            // fragment's root view.
            return ((Fragment) obj).getView() == view;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            if (i != 0) {
                // Position 1 maps to the in-progress fragment; 0 and any other index map to the
                // completed fragment.
                return i != 1 ? DownloadsFragment.this.completedFragment : DownloadsFragment.this.inProgressFragment;
            }
            return DownloadsFragment.this.completedFragment;
        }

        /**
         * Left empty so that the child fragments stay attached and keep their state when the pager
         * drops a page.
         */
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        }
    }
}
