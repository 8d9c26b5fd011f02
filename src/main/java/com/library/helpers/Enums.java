package com.library.helpers;

/**
 * Enumerations shared by the library's helpers.
 */
public class Enums {

    /**
     * Network bandwidth modes, kept by ImageDownloaderCrossFade.setBandwithMode.
     */
    public enum ConnectionType {
        /**
         * ordinal() and compareTo follow declaration order, so reordering the constants changes
         * them.
         */
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G
    }
}
