// Stand-in for the ad SDK's Ad: any ad handed to a listener.
package com.facebook.ads;

/**
 * Empty in this stub, while the SDK's Ad declares methods such as destroy.
 */
public interface Ad {
}
