/*
 * Click handler for ThankYouActivity that starts Main2Activity and then finishes the thank-you
 * screen.
 */
package thankyou;

import android.content.Intent;
import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;
import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

/**
 * Goes back to the home screen and closes the thank-you screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final ThankYouActivity activity;

    public BackClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, Main2Activity.class));
        // Finishing after the start takes this screen off the back stack, so Back from
        // Main2Activity cannot return here.
        activity.finish();
    }
}
