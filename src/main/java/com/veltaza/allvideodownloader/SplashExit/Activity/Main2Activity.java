/*
 * Runs the home screen. It wires buttons to listener classes, shows native ads, requests storage,
 * camera and audio permissions, and restarts the reminder alarm on every creation. When opened
 * from the reminder notification, it first opens a fixed web page in a browser custom tab. Back is
 * replaced by a non-cancelable exit dialog: confirming it shows an interstitial ad when online,
 * then moves to ThankYouActivity and finishes. The no-internet dialog is shared by onCreate and
 * the exit path. Its refresh button re-checks connectivity and wires the Start button once a
 * network is found.
 */
package com.veltaza.allvideodownloader.SplashExit.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.veltaza.allvideodownloader.MyApplication;
import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.Receiver.AlarmReceiver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import listener.FirstGifClickListener;
import listener.FirstImageClickListener;
import listener.MoreClickListener;
import listener.PrivacyClickListener;
import listener.RateClickListener;
import listener.SecondGifClickListener;
import listener.ShareClickListener;
import listener.StartClickListener;

import pl.droidsonroids.gif.GifImageView;

import util.NetworkUtils;

/**
 * Main2Activity is the main user interface of the application, featuring buttons for various actions
 * such as rating the app, visiting the privacy policy, sharing the app, and starting.
 * It also includes functionality for handling permissions, loading native ads and showing an exit dialog.
 */
public class Main2Activity extends AppCompatActivity {

    public static final int defaultCode = 0;
    public ImageView startImage, rateImage, shareImage, privacyImage, moreImage, firstImageView;
    public GifImageView firstGifView, secondGifView;
    public View exitDialogView;
    /**
     * Kept in a field so the load callback can call show on it; each Yes tap replaces it with a
     * new instance.
     */
    public InterstitialAd interstitialAd; // Interstitial ad instance

    // URL to open when the activity is launched from the notification
    public static String websiteUrl = "https://quiz.example";

    /**
     * Replaces the default back behaviour, so back alone never leaves the screen; only Yes in the
     * dialog, or Exit in the no-internet dialog, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        // Show exit confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.traparentdialog);

        // A fresh view is inflated on every back press and the field is overwritten. The native ad
        // loads into this view's container asynchronously, so the dialog can appear before the ad
        // does.
        this.exitDialogView = LayoutInflater.from(this).inflate(R.layout.exitdialog, null);
        builder.setView(exitDialogView);
        // Load native ad
        loadNativeAd(this, exitDialogView.findViewById(R.id.native_ad_container_dialog));
        AlertDialog dialog = builder.create();
        dialog.show();
        // With the dialog non-cancelable, tapping outside or pressing back does nothing; only Yes
        // or No close it.
        dialog.setCancelable(false);


        TextView yes = exitDialogView.findViewById(R.id.yes);
        TextView no = exitDialogView.findViewById(R.id.no);

        yes.setOnClickListener(view -> {
            dialog.dismiss();
            // Checked before creating the interstitial; offline, the no-internet dialog opens
            // instead.
            if (NetworkUtils.isNetworkAvailable(Main2Activity.this)) {
                final Dialog progressDialog = new Dialog(Main2Activity.this);
                progressDialog.setContentView(R.layout.ads_dialog);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The progress dialog stays up from here until the ad is dismissed or fails, and
                // its non-cancelable setting blocks the user in the meantime.
                interstitialAd = new InterstitialAd(Main2Activity.this, MyApplication.fbInterstitialId);
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e("Main2Activity", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial ad dismissed callback
                        Log.e("Main2Activity", "Interstitial ad dismissed.");
                        // After the ad closes, the user leaves for ThankYouActivity and this
                        // activity finishes.
                        progressDialog.dismiss();
                        Intent intent = new Intent(Main2Activity.this, ThankYouActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("Main2Activity", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        // The failure path ends the same way as a dismissed ad, so leaving the app
                        // does not depend on an ad being available.
                        progressDialog.dismiss();
                        Intent intent = new Intent(Main2Activity.this, ThankYouActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // The ad is shown as soon as it loads; the progress dialog stays beneath it
                    // until one of the callbacks above dismisses it.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded callback
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };

                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
            } else {
                showNoInternetDialog();
            }

        });
        no.setOnClickListener(view -> {
            // No only closes the dialog and leaves the user on this screen.
            dialog.dismiss();

        });
    }

    /**
     * Sets up the home screen. When launched from the reminder notification, and not on a
     * recreation, it first opens websiteUrl in a browser tab. On every creation it restarts the
     * reminder chain, requests missing runtime permissions and wires the buttons. Start is wired
     * only once a network is found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Handling intent from notification


        if (savedInstanceState == null && getIntent() != null && getIntent().hasExtra("isFromNotification") && getIntent().getBooleanExtra("isFromNotification", false)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);

            Bundle cctIntentExtras;

            // Put an empty custom tabs session into the extras
            cctIntentExtras = new Bundle();
            // A SESSION extra, even with a null binder, marks the VIEW intent as a custom tabs
            // request, so a supporting browser shows it as a tab with toolbar styling.
            cctIntentExtras.putBinder("android.support.customtabs.extra.SESSION", null);

            // Build the intent with the configured extras
            browserIntent.putExtras(cctIntentExtras);
            // Toolbar colour for the tab, read from the purple_200 colour resource.
            browserIntent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",getResources().getColor(R.color.purple_200));
            browserIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // Set the URL to be opened
            browserIntent.setPackage("com.android.chrome");
            browserIntent.setData(Uri.parse(websiteUrl));

            startActivity(browserIntent,null );
        }
        long currentTimeMillis = System.currentTimeMillis();
        int reminderId = 1; // Reminder ID for the alarm
        // The trigger time is the current time, so the alarm fires at once and posts a
        // notification. Each firing then chains the next alarm one hour later. Because id 1
        // matches the receiver's own chain, every creation of this activity replaces the pending
        // alarm and restarts the hourly cycle from now.
        new AlarmReceiver().scheduleAlarm(getApplicationContext(), currentTimeMillis, reminderId);


        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // Loads asynchronously; the ad view is added to this container only when the load
        // succeeds.
        loadNativeAd(this, nativeAdLayout);


        startImage = findViewById(R.id.ivStart);
        rateImage = findViewById(R.id.ivRate);
        shareImage = findViewById(R.id.ivShare);
        privacyImage = findViewById(R.id.ivPrivacy);
        moreImage = findViewById(R.id.ivMore);
        firstImageView = findViewById(R.id.iv1);
        firstGifView = findViewById(R.id.iv2);
        secondGifView = findViewById(R.id.iv3);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<>();

            final List<String> permissionsList = new ArrayList<>();
            // permissionsList collects the real permission names to request, while
            // permissionsNeeded collects readable labels, added only when the helper returns
            // false.
            if (!checkAndRequestPermission(this, permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!checkAndRequestPermission(this, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Write Storage");
            if (!checkAndRequestPermission(this, permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("Camera");
            if (!checkAndRequestPermission(this, permissionsList, Manifest.permission.RECORD_AUDIO))
                permissionsNeeded.add("Record Audio");
            if (permissionsList.size() > 0) {
                // All missing permissions go in one system request with request code 124.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
            }
        }
        rateImage.setOnClickListener(new RateClickListener(this));
        moreImage.setOnClickListener(new MoreClickListener(this));
        shareImage.setOnClickListener(new ShareClickListener(this));
        privacyImage.setOnClickListener(new PrivacyClickListener(this));
        firstImageView.setOnClickListener(new FirstImageClickListener(this));
        firstGifView.setOnClickListener(new FirstGifClickListener(this));
        secondGifView.setOnClickListener(new SecondGifClickListener(this));

        // Start is wired only when online; otherwise it stays without a listener until the
        // dialog's refresh finds a network.
        if (NetworkUtils.isNetworkAvailable(this)) {

            startImage.setOnClickListener(new StartClickListener(this));
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Returns true when the permission is granted or the API level is below M. Otherwise it adds
     * the permission to the list and returns the rationale flag. For example, on a first launch
     * with camera access missing, the flag is false, so CAMERA is added and the caller records the
     * "Camera" label.
     */
    public static boolean checkAndRequestPermission(Activity activity, List<String> listPermissionsNeeded, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
                return activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        return true;
    }

    /**
     * The NativeAd is built with this activity, while the context argument is used only by the
     * listener to inflate the ad view into adLayout.
     */
    public final void loadNativeAd(final Context context, final NativeAdLayout adLayout) {
        // Instantiate a NativeAd object.
        final NativeAd nativeAd = new NativeAd(this, MyApplication.fbNativeId);
        NativeAdListener nativeAdListener = new Main2Activity.NativeAdViewListener(nativeAd, context, adLayout); // Use custom listener class
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Holds the ad, the inflation context and the target container, so the load callback can build
     * and bind the ad view once the ad arrives.
     */
    public class NativeAdViewListener implements NativeAdListener {

        public final Context context;
        public final NativeAd nativeAd;
        public final NativeAdLayout adLayout;

        public NativeAdViewListener(
                NativeAd nativeAd,
                Context context,
                NativeAdLayout nativeAdLayout) {
            this.nativeAd = nativeAd;
            this.context = context;
            this.adLayout = nativeAdLayout;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Load failures are only logged; the container stays empty.
            Log.e("zed's", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
        }

        /**
         * Builds the ad view once the ad arrives. It unregisters any previous binding first, then
         * inflates the layout, fills it from the ad's metadata and registers it for clicks.
         */
        @Override
        public void onAdLoaded(Ad ad) {
            // Unregister last ad
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            LinearLayout adView;
            adView = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_splash, adLayout, false);
            // The container is not cleared first, so a second successful load into the same
            // container appends another ad view.
            adLayout.addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout);
            adOptionsView.setIconColor(Color.parseColor("#000000"));
            // Cleared before insertion at index 0, so the container holds exactly one AdChoices
            // icon.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdMedia.setListener(new MediaEventListener()); // Use custom media event listener class
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE, not GONE, so the layout keeps the button's space when the ad has no call
            // to action.
            nativeAdCallToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText("Sponsored");

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            // Only the icon, media and call-to-action button are clickable; the title and body
            // text are not registered.
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);

            // Register the icon, media and CTA button to listen for clicks.
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);

            // Tag the ad components
            NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
            // Tags each view with its ad component role, alongside the click registration above.
            NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
            NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
            NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
            NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        /**
         * Every media callback is empty; the listener is attached only so the media view has one.
         */
        public class MediaEventListener implements MediaViewListener {
            @Override
            public void onPause(MediaView mediaView) {

            }

            @Override
            public void onPlay(MediaView mediaView) {

            }

            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {

            }

            @Override
            public void onComplete(MediaView mediaView) {

            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {

            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {

            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {

            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {

            }
        }
    }


    /**
     * The dialog is non-cancelable, so only Refresh or Exit closes it. The shake animation plays
     * once when the dialog opens.
     */
    public final void showNoInternetDialog() {
        final Dialog dialog = new Dialog(Main2Activity.this);
        dialog.setContentView(R.layout.no_internet);
        dialog.setCancelable(false);

        ImageView refresh = (ImageView) dialog.findViewById(R.id.refresh);
        ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        LinearLayout nointernet = (LinearLayout) dialog.findViewById(R.id.nointernet);
        // load the animation
        Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        // start the animation
        img.startAnimation(animShake);

        // Tapping the message area replays the shake animation.
        nointernet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // start the animation
                img.startAnimation(animShake);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the re-check. If still offline, a new dialog
                // opens, so the loop repeats until a network is found or the user exits.
                dialog.dismiss();
                if (NetworkUtils.isNetworkAvailable(Main2Activity.this)) {

                    // Setting the listener again replaces any earlier one, so repeated refreshes
                    // do not stack handlers.
                    startImage.setOnClickListener(new StartClickListener(Main2Activity.this));
                } else {
                    showNoInternetDialog();
                }

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Exit finishes only this activity, not the whole application.
                Main2Activity.this.finish();

            }
        });
        dialog.show();

    }
}
