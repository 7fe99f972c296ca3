// Stand-in for the ad SDK's MediaView: a plain view that plays nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never called here; the SDK reports playback through it.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
