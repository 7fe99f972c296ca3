package thankyou;

import com.veltaza.allvideodownloader.SplashExit.Activity.ThankYouActivity;

import listener.PromotionClickListener;

/**
 * Like the other thank-you Gif listeners, it adds no behaviour to PromotionClickListener beyond
 * its constructor type.
 */
public class Gif4ClickListener extends PromotionClickListener {
    public Gif4ClickListener(ThankYouActivity activity) {
        super(activity);
    }
}
