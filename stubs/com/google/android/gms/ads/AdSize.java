/*
 * Stand-in for the AdMob banner sizes, which are not served here. The stand-in AdView shows no
 * ad, so a size is only a token.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
