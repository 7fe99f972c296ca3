// Stand-in for the ad SDK's AdView: a plain banner view that shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing here; the SDK requests and shows a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
