/*
 * Shows a closing screen that loads a native ad through the com.facebook.ads library and wires six
 * tappable views to listener classes from the thankyou package. onCreate starts the ad load first
 * and hands an inner ThankYouAdListener the ad, this activity as context, and the
 * native_ad_container layout. When the ad arrives, that listener inflates an ad card into the
 * container, fills it from the ad's text fields and registers its clickable parts. The nativeAd
 * field is shared by onCreate, the listener and onDestroy, which releases it.
 */
package com.veltaza.allvideodownloader.SplashExit.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.veltaza.allvideodownloader.MyApplication;
import com.veltaza.allvideodownloader.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import thankyou.BackClickListener;
import thankyou.ExitClickListener;
import thankyou.Gif2ClickListener;
import thankyou.Gif3ClickListener;
import thankyou.Gif4ClickListener;
import thankyou.Gif5ClickListener;

import pl.droidsonroids.gif.GifImageView;

public class ThankYouActivity extends AppCompatActivity {

    /**
     * Four GIF views, iv2 to iv5, each with its own click listener class built with this activity.
     */
    public GifImageView gifView2, gifView3, gifView4, gifView5;
    public InterstitialAd interstitialAd;
    public ImageView backButton, exitButton;
    /**
     * Created in onCreate and destroyed in onDestroy; ThankYouAdListener holds the same instance.
     */
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        final NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        nativeAd = new NativeAd(this, MyApplication.fbNativeId);
        // The load is asynchronous; the result comes back through ThankYouAdListener, either
        // onAdLoaded or onError.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new ThankYouAdListener(nativeAd, this, nativeAdLayout)).build());

        backButton = findViewById(R.id.ivBack);
        exitButton = findViewById(R.id.ivExit);
        gifView2 = findViewById(R.id.iv2);
        gifView3 = findViewById(R.id.iv3);
        gifView4 = findViewById(R.id.iv4);
        gifView5 = findViewById(R.id.iv5);

        // Every listener receives this activity, so what each tap does is decided in the thankyou
        // classes, not here.
        gifView2.setOnClickListener(new Gif2ClickListener(this));
        gifView3.setOnClickListener(new Gif3ClickListener(this));
        gifView4.setOnClickListener(new Gif4ClickListener(this));
        gifView5.setOnClickListener(new Gif5ClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));
    }

    /**
     * The empty body swallows the system back key, so the screen is left through the ivBack and
     * ivExit listeners instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        nativeAd.destroy();
        super.onDestroy();
    }

    /**
     * Inner listener that turns a loaded native ad into a card inside adContainer, using the ad,
     * context and container it was built with rather than the activity's fields.
     */
    public class ThankYouAdListener implements NativeAdListener  {
        public final NativeAd nativeAd;
        public final Context context;
        public final NativeAdLayout adContainer;

        public ThankYouAdListener(final NativeAd nativeAd, final Context context, NativeAdLayout adContainer) {
            this.nativeAd = nativeAd;
            this.context = context;
            this.adContainer = adContainer;
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            // Clears any views registered earlier for this ad before the new card is registered at
            // the end of the method.
            nativeAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false, so the container only supplies layout params; the card is
            // attached by the explicit addView call next.
            final LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_splash, adContainer, false);
            adContainer.addView(adView);
            final LinearLayout adChoicesContainer =
                    adView.findViewById(R.id.ad_choices_container);
            final AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adContainer);
            adOptionsView.setIconColor(Color.parseColor("#000000"));
            // Emptying the slot first leaves exactly one choices icon, placed at index 0 and
            // tinted black.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            final MediaView nativeAdIcon =
                    adView.findViewById(R.id.native_ad_icon);
            final TextView nativeAdTitle =
                    adView.findViewById(R.id.native_ad_title);
            final MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

            final TextView nativeAdSocialContext =
                    adView.findViewById(R.id.native_ad_social_context);
            final TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            final TextView sponsoredLabel =
                    adView.findViewById(R.id.native_ad_sponsored_label);
            final Button nativeAdCallToAction =
                    adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdMedia.setListener(new MediaViewEventListener());
            nativeAdTitle.setText(nativeAd.getAdvertiserName());

            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText("Sponsored");
            // Only the icon, media and call-to-action views react to taps; the title, body and
            // social context are shown but left out of this list.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
            // Tags each component view with its role so the ad library can tell which view shows
            // which part of the ad.
            NativeAdBase.NativeComponentTag.tagView(nativeAdIcon,
                    NativeAdBase.NativeComponentTag.AD_ICON);
            NativeAdBase.NativeComponentTag.tagView(nativeAdTitle,
                    NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(nativeAdBody,
                    NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext,
                    NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction,
                    NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        }

        @Override
        public void onMediaDownloaded(final Ad ad) {

        }

        @Override
        public void onAdClicked(final Ad ad) {

        }

        @Override
        public void onLoggingImpression(final Ad ad) {

        }

        @Override
        public void onError(final Ad ad, final AdError adError) {
            // A failed load is only logged with its code and message, so the container gets no
            // card and the screen shows without an ad.
            Log.e("hik's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        }

        /**
         * Receives playback and fullscreen events from the media view; every callback is empty, so
         * these events change nothing on screen.
         */
        public class MediaViewEventListener implements MediaViewListener {

            @Override
            public void onVolumeChange(final MediaView mediaView, final float p1) {

            }

            @Override
            public void onPause(final MediaView mediaView) {


            }

            @Override
            public void onPlay(final MediaView mediaView) {

            }

            @Override
            public void onComplete(final MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(final MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(final MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(final MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(final MediaView mediaView) {

            }
        }
    }

}
