/*
 * Click handler that asks the system to view a market: link for the running app's own package.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

/**
 * Opens this app's page in the store.
 */
public class RateClickListener implements View.OnClickListener {
    public final Main2Activity activity;

    public RateClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
