package thankyou;

import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

import listener.PromotionClickListener;

/**
 * Like Gif2ClickListener: a PromotionClickListener that takes a ThankYouActivity and opens the
 * promotion page.
 */
public class Gif3ClickListener extends PromotionClickListener {
    public Gif3ClickListener(ThankYouActivity activity) {
        super(activity);
    }
}
