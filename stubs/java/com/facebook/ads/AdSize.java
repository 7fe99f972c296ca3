// Stand-in for the ad SDK's AdSize: the banner size the code asks for.
package com.facebook.ads;

/**
 * Only one size here; the SDK defines more, such as BANNER_HEIGHT_90.
 */
public enum AdSize { BANNER_HEIGHT_50 }
