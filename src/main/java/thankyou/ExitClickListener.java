/*
 * Click handler for ThankYouActivity that ends the app's screens through finishAffinity.
 */
package thankyou;

import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

/**
 * Closes the app: this screen and every activity below it in the task.
 */
public class ExitClickListener implements View.OnClickListener {
    public final ThankYouActivity activity;

    public ExitClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes this activity and those below it in the task that share its affinity; the
        // process itself is not stopped.
        activity.finishAffinity();
    }
}
