package com.et.mini.ads;

import android.content.Context;
import android.view.View;

/**
 * A native image banner placed between the rows of a list (an "ad" item of a feed); it shows and
 * loads like the list's header banner.
 */
public class NativeRectAngleListAdView extends NativeListAdView {

    public interface NativeRectListAdListener {
        void AdLoaded(View view);

        void AdFailed(int errorCode);
    }

    public NativeRectAngleListAdView(Context context, int aspectWidth, int aspectHeight, String bannerUrl, String clickUrl, final NativeRectListAdListener listener) {
        super(context, aspectWidth, aspectHeight, bannerUrl, clickUrl, listener == null ? null : new Listener() {
            @Override
            public void loaded(View view) {
                listener.AdLoaded(view);
            }

            @Override
            public void failed(int errorCode) {
                listener.AdFailed(errorCode);
            }
        });
    }
}
