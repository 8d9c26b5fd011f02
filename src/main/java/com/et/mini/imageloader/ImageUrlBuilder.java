package com.et.mini.imageloader;

import android.content.Context;

/**
 * Maps an image id to a url, sized for the requested width and height.
 */
public interface ImageUrlBuilder {
    /** Returns the url used to load the specified image, sized appropriately for the images usage. */
    String getURL(Context context, int width, int height,String imageId);
}
