// Stand-in for the ad SDK's AdOptionsView: an empty view that shows no icon and takes no room.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public enum Orientation { HORIZONTAL }

    /**
     * The ad and the layout are ignored here; the SDK's view builds its icon from them.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout,
                         Orientation orientation, int iconSizeDp) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    // There is no icon to colour.
    public void setIconColor(int color) {
    }
}
