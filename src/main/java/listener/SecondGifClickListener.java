/*
 * Same as FirstGifClickListener: a PromotionClickListener bound to a Main2Activity that opens the
 * promotion page.
 */
package listener;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

public class SecondGifClickListener extends PromotionClickListener {
    public SecondGifClickListener(Main2Activity activity) {
        super(activity);
    }
}
