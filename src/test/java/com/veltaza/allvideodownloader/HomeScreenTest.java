/*
 * Drives the home screen (Main2Activity), the thank-you screen and the web page screen under
 * Robolectric, clicking their views and checking the intents, dialogs, alarms and toasts that
 * follow. setOnline decides what the connectivity service reports, so it must run before the start
 * or click whose branch it should choose. start builds an activity through resume and then runs
 * the main looper, so work posted during creation has happened before any assertion. clickAndNext
 * clicks and then takes one started intent from the activity's queue, so the expected intents must
 * follow the order of the clicks.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;
import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;
import com.veltaza.allvideodownloader.SplashExit.Activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The network is always reported as available, but as connected and CONNECTED only when online
     * is true; the setting holds for the rest of the test and for every activity the test starts
     * afterwards.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes and returns the oldest started intent not yet read, or null
     * when there is none, so each call consumes exactly one intent.
     */
    static Intent clickAndNext(android.app.Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Recognises a custom tab launch: a VIEW intent for the browser package, with
     * Main2Activity.websiteUrl as its data and the custom tabs session extra, which
     * CustomTabsIntent puts in every intent it builds even without a session. An intent with no
     * extras fails here with a NullPointerException.
     */
    static void assertPromotionTab(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.android.chrome", intent.getPackage());
        assertEquals(Main2Activity.websiteUrl, intent.getDataString());
        assertTrue(intent.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void launchRequestsPermissionsArmsReminderAndShowsAd() {
        Main2Activity home = start(Main2Activity.class, null);
        // The launch asks for its permissions with request code 124.
        assertEquals(124, shadowOf(home).getLastRequestedPermission().requestCode);
        AlarmManager am = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        // Math.abs allows the first reminder to fall up to 60 s either side of the test's clock,
        // so it must be due about now rather than an hour on.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis()) < 60_000);
        // The default of -1 makes a missing Reminder_ID fail instead of reading as 0.
        assertEquals(1, shadowOf(alarm.operation).getSavedIntent().getIntExtra("Reminder_ID", -1));
        // Finding the call-to-action view inside the container shows that the native ad layout was
        // inflated into it during start.
        assertNotNull(((ViewGroup) home.findViewById(R.id.native_ad_container)).findViewById(R.id.native_ad_call_to_action));
    }

    @Test
    public void homeButtonsSendTheirIntents() {
        Main2Activity home = start(Main2Activity.class, null);
        // Each click consumes one started intent, so these assertions must stay in the same order
        // as the clicks.
        assertEquals(Veltaza_Home_Activity.class.getName(), clickAndNext(home, home.startImage).getComponent().getClassName());
        assertEquals("market://details?id=" + home.getPackageName(), clickAndNext(home, home.rateImage).getDataString());
        // The share button starts a chooser, and the share intent itself travels as the chooser's
        // EXTRA_INTENT.
        Intent share = clickAndNext(home, home.shareImage).getParcelableExtra(Intent.EXTRA_INTENT);
        // endsWith accepts the package's store link whatever scheme and host come before it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
        assertEquals(WebActivity.class.getName(), clickAndNext(home, home.privacyImage).getComponent().getClassName());
        assertEquals(home.getString(R.string.more_apps_url), clickAndNext(home, home.moreImage).getDataString());
        for (View promotion : new View[]{home.firstImageView, home.firstGifView, home.secondGifView}) {
            assertPromotionTab(clickAndNext(home, promotion));
        }
    }

    @Test
    public void offlineLaunchShowsNoInternetUntilRefreshFindsNetwork() {
        // Going offline before start makes the launch take the no-internet branch, and the start
        // button gets no listener.
        setOnline(false);
        Main2Activity home = start(Main2Activity.class, null);
        assertFalse(home.startImage.hasOnClickListeners());
        Dialog first = ShadowDialog.getLatestDialog();
        // Refreshing while still offline puts up a new dialog instead of reusing the first one,
        // which assertNotSame checks.
        first.findViewById(R.id.refresh).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertFalse(home.startImage.hasOnClickListeners());
        // Once connected, a refresh attaches the home buttons' listeners.
        setOnline(true);
        second.findViewById(R.id.refresh).performClick();
        assertTrue(home.startImage.hasOnClickListeners());
        setOnline(false);
        // A fresh activity is needed because the first one is already set up; its exit button
        // finishes it.
        Main2Activity other = start(Main2Activity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void exitYesOnlineEndsOnThankYou() {
        Main2Activity home = start(Main2Activity.class, null);
        home.onBackPressed();
        // Idling lets the exit dialog show and its ad load before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the activity running.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second back press reuses exitDialogView, whose dialog container now holds the native
        // ad together with its title.
        assertNotNull(((ViewGroup) home.exitDialogView.findViewById(R.id.native_ad_container_dialog)).findViewById(R.id.native_ad_title));
        Intent next = clickAndNext(home, home.exitDialogView.findViewById(R.id.yes));
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitYesOfflineShowsNoInternet() {
        Main2Activity home = start(Main2Activity.class, null);
        home.onBackPressed();
        // Going offline after the dialog has opened shows that connectivity is checked when yes is
        // tapped, not when the dialog appears.
        setOnline(false);
        home.exitDialogView.findViewById(R.id.yes).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.nointernet));
        assertFalse(home.isFinishing());
    }

    @Test
    public void notificationLaunchOpensCustomTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("isFromNotification", true);
        Main2Activity home = start(Main2Activity.class, intent);
        // Robolectric records requestPermissions as a started REQUEST_PERMISSIONS intent, so the
        // permission request is queued ahead of the custom tab.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertPromotionTab(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void thankYouButtons() {
        ThankYouActivity thanks = start(ThankYouActivity.class, null);
        assertNotNull(((ViewGroup) thanks.findViewById(R.id.native_ad_container)).findViewById(R.id.native_ad_body));
        // The four gif views each open the same promotion tab.
        for (View gif : new View[]{thanks.gifView2, thanks.gifView3, thanks.gifView4, thanks.gifView5}) {
            assertPromotionTab(clickAndNext(thanks, gif));
        }
        thanks.onBackPressed();
        // A back press alone does not finish this screen; only its buttons leave it.
        assertFalse(thanks.isFinishing());
        assertEquals(Main2Activity.class.getName(), clickAndNext(thanks, thanks.backButton).getComponent().getClassName());
        assertTrue(thanks.isFinishing());
        // A second instance is needed because the first one is already finishing after its back
        // button.
        ThankYouActivity other = start(ThankYouActivity.class, null);
        other.exitButton.performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void privacyPageLoadsWithJavaScriptAndKeepsWebLinks() {
        WebActivity web = start(WebActivity.class, null);
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        // The page is loaded over https as soon as the activity starts.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("https://"));
        // Returning false leaves an https link to the WebView itself.
        assertFalse(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.org/"));
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void privacyPageSendsOtherSchemesOutAndToastsErrors() {
        WebActivity web = start(WebActivity.class, null);
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // The client takes a non-web scheme away from the WebView by returning true, and sends it
        // out as a VIEW intent with the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "mailto:someone@example.org"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:someone@example.org", out.getDataString());
        // This four-argument onReceivedError shows its description as the toast text.
        client.onReceivedError(web.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://example.org/");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPageKeepsRunningWhenNoAppTakesALink() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // only the app's own activities resolve
        WebActivity web = start(WebActivity.class, null);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so this test passes only if the client catches that exception and
        // still returns true.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "mailto:someone@example.org"));
        assertFalse(web.isFinishing());
    }
}
