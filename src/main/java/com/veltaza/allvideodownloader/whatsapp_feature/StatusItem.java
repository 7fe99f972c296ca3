package com.veltaza.allvideodownloader.whatsapp_feature;

import android.graphics.Bitmap;

/**
 * One WhatsApp status file, as StatusLoadTask lists it.
 */
public class StatusItem
{
    public String path;
    public Bitmap thumbnail;
    public String format;
}
