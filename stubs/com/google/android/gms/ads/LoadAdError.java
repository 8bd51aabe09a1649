// Stand-in for the ads SDK (see MobileAds): a failed load.
package com.google.android.gms.ads;

public class LoadAdError {
}
