package com.et.mini.ads;

import android.content.Context;

/**
 * A native image banner placed between the rows of a list (an "ad" item of a feed); it shows and
 * loads like the list's header banner.
 */
public class NativeRectAngleListAdView extends NativeListAdView {

    /**
     * Adds nothing to NativeListAdListener. It only gives a name to listeners of between-row
     * banners.
     */
    public interface NativeRectListAdListener extends NativeListAdListener {
    }

    public NativeRectAngleListAdView(Context context, int aspectWidth, int aspectHeight, String bannerUrl, String clickUrl, NativeRectListAdListener listener) {
        super(context, aspectWidth, aspectHeight, bannerUrl, clickUrl, listener);
    }
}
