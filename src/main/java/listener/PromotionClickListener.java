/*
 * Base click handler for the banners and gifs on Main2Activity and ThankYouActivity. Each click
 * builds a fresh CustomTabsIntent with the purple_200 toolbar, pins it to one browser package and
 * opens the shared static websiteUrl.
 */
package listener;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

/**
 * Opens the promotion site, Main2Activity.websiteUrl, in a Chrome custom tab built like the one
 * Main2Activity opens from the notification: session extra, purple_200 toolbar, instant apps on.
 */
public class PromotionClickListener implements View.OnClickListener {
    /**
     * Typed as Activity so the thankyou package's Gif listeners can pass a ThankYouActivity.
     */
    public final Activity activity;

    public PromotionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(activity, R.color.purple_200))
                .build();
        // Setting the package makes the tab open only in com.android.chrome, not in whichever
        // browser is the default.
        customTabsIntent.intent.setPackage("com.android.chrome");
        // websiteUrl is static and read at click time, so every listener opens the latest value.
        customTabsIntent.launchUrl(activity, Uri.parse(Main2Activity.websiteUrl));
    }
}
