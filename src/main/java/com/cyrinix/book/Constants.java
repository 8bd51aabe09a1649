/*
 * Holds constant values that other classes share.
 */
package com.cyrinix.book;

public final class Constants {

    /** The AdMob publisher ids whose consent the older consent SDK asks for. */
    public static final String[] PUBLISHER_IDS = {"pub-0000000000000000"};
}
