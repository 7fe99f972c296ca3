/*
 * Click handler that sends the app's https store link as plain text to whichever app the user
 * picks.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

/**
 * Shares this app's store link as plain text through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {
    public final Main2Activity activity;

    public ShareClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Unlike RateClickListener's market: link, this https form is text any receiving app can
        // show or open.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // createChooser shows the picker on every share instead of reusing a remembered default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
