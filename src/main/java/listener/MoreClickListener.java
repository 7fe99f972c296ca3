/*
 * Click handler that fires an ACTION_VIEW intent for the more_apps_url string, leaving the system
 * to pick the app that handles the link.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaza.allvideodownloader.R;
import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

/**
 * Opens the store's page of the maker's apps.
 */
public class MoreClickListener implements View.OnClickListener {
    public final Main2Activity activity;

    public MoreClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The URL is read from resources on every click, never cached, and the clicked view is
        // ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
