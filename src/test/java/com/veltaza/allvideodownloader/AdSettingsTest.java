/*
 * Checks how MyApplication's four static ad ids are filled from the settings request, answered by
 * the server that StandInServer starts. It also checks what AdsConfigListener and
 * ErrorToastListener do with a wrong body or with no connection. await idles the main looper
 * between sleeps, because Volley posts its responses there.
 */
package com.veltaza.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui.AdsConfigListener;
import app.ui.ErrorToastListener;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any test's application sends its request.
        StandInServer.start();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about ten seconds, before the final assert decides.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Robolectric's main looper is paused, so Volley's posted callbacks run only when it
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void startFetchesTheFourAdIds() throws Exception {
        // The application's onCreate has sent the request to the stand-in ad settings host.
        await(() -> MyApplication.fbBannerId.equals("standin-banner-1"));
        assertEquals("standin-interstitial-1", MyApplication.fbInterstitialId);
        assertEquals("standin-native-1", MyApplication.fbNativeId);
        assertEquals("standin-native-banner-1", MyApplication.fbNativeBannerId);
    }

    @Test
    public void answerThatIsNotTheSettingsShowsCatchToastAndKeepsIds() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // Waiting for the start-up fetch first stops it from landing after the bad answer and
        // hiding whether the ids were kept.
        await(() -> MyApplication.fbNativeId.equals("standin-native-1"));
        // The stand-in's video list is JSON without a "response" array.
        Volley.newRequestQueue(application).add(new StringRequest("https://api.dailymotion.com/videos?page=1&limit=1",
                new AdsConfigListener(application), new ErrorToastListener(application)));
        // String.valueOf turns a missing toast into "null", so the check cannot throw before the
        // first toast exists.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("catch"));
        assertEquals("standin-native-1", MyApplication.fbNativeId);
    }

    @Test
    public void unreachableServerShowsTheErrorToast() throws Exception {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        // Port 1 on the loopback address is expected to refuse the connection, which Volley
        // reports as a NoConnectionError.
        Volley.newRequestQueue(application).add(new StringRequest("http://127.0.0.1:1/ads/settings.json",
                new AdsConfigListener(application), new ErrorToastListener(application)));
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
    }
}
