package thankyou;

import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

import listener.PromotionClickListener;

/**
 * Another PromotionClickListener built from a ThankYouActivity, opening Main2Activity.websiteUrl
 * in a custom tab.
 */
public class Gif5ClickListener extends PromotionClickListener {
    public Gif5ClickListener(ThankYouActivity activity) {
        super(activity);
    }
}
