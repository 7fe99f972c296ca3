/*
 * Inherits all behaviour from PromotionClickListener; the constructor only narrows its argument to
 * Main2Activity.
 */
package listener;

import com.veltaza.allvideodownloader.SplashExit.Activity.Main2Activity;

public class FirstImageClickListener extends PromotionClickListener {
    public FirstImageClickListener(Main2Activity activity) {
        super(activity);
    }
}
