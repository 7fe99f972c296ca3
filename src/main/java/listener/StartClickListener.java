/*
 * Click handler that starts Veltaza_Home_Activity on top of Main2Activity, which is not finished
 * and so stays on the back stack.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;
import com.veltaza.allvideodownloader.Veltaza_Home_Activity;

/**
 * Opens the video feed.
 */
public class StartClickListener implements View.OnClickListener {
    public final Main2Activity activity;

    public StartClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Veltaza_Home_Activity.class));
    }
}
