/*
 * Read by SettingsManager.getAdMode from the name stored under ad_mode.
 */
package com.cyrinix.book.ad;

/** How the no-ad item removes the ads: DEFAULT by purchase, MODE4 for a while after a rewarded ad. */
public enum AdMode {
    DEFAULT, MODE4
}
