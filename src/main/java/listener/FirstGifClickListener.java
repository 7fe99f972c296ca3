/*
 * Adds nothing to PromotionClickListener, so a click opens Main2Activity.websiteUrl like its
 * siblings.
 */
package listener;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

public class FirstGifClickListener extends PromotionClickListener {
    public FirstGifClickListener(Main2Activity activity) {
        super(activity);
    }
}
