package thankyou;

import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

import listener.PromotionClickListener;

/**
 * A PromotionClickListener built from a ThankYouActivity, so a click opens
 * Main2Activity.websiteUrl unchanged.
 */
public class Gif2ClickListener extends PromotionClickListener {
    public Gif2ClickListener(ThankYouActivity activity) {
        super(activity);
    }
}
