/*
 * Click handler that starts WebActivity from the Main2Activity it holds.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;
import com.veltaza.allvideodownloader.SplashExit.Activity.WebActivity;

/**
 * Opens the privacy policy page.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final Main2Activity activity;

    public PrivacyClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An explicit intent with no extras, so nothing about the page WebActivity shows is passed
        // from here.
        activity.startActivity(new Intent(activity, WebActivity.class));
    }
}
