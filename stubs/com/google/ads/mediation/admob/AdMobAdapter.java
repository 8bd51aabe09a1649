// Stand-in for the ads SDK (see com.google.android.gms.ads.MobileAds): the key of AdMob's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
