package com.et.mini.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.et.mini.ETMiniApplication;
import com.etauto.R;
import com.library.controls.CrossFadeImageView;
import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * A native image banner shown as a list row (ad_type "1": a banner image and a click link). The
 * banner starts loading when the row is made; the row stays empty until it has loaded, then the
 * listener hears of it so the list can be redrawn. A tap opens the link in the browser.
 */
public class NativeListAdView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public interface NativeListAdListener {
        void AdLoaded(View view);

        void AdFailed(int errorCode);
    }

    private final View mAdView;
    /**
     * Set only by the image callback. Until then every row gets an empty placeholder.
     */
    private boolean mLoaded;

    public NativeListAdView(final Context context, int aspectWidth, int aspectHeight, String bannerUrl, final String clickUrl, final NativeListAdListener listener) {
        mAdView = LayoutInflater.from(context).inflate(R.layout.native_ad, null);
        CrossFadeImageView image = mAdView.findViewById(R.id.img_add);
        int width = ETMiniApplication.getInstance().getWidth();
        // The row fills the width, and its height comes from AdUtils.getAdHeight for the ad's
        // aspect and the app's width.
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AdUtils.getAdHeight(aspectWidth, aspectHeight, width)));
        image.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(clickUrl)) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With no banner URL the listener hears failure code 0. Nothing loads and the row stays
        // empty.
        if (TextUtils.isEmpty(bannerUrl)) {
            if (listener != null) {
                listener.AdFailed(0);
            }
            return;
        }
        image.bindImage(bannerUrl, bitmap -> {
            mLoaded = true;
            if (listener != null) {
                listener.AdLoaded(mAdView);
            }
        }, ImageView.ScaleType.FIT_XY);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup viewGroup, Object obj, Boolean isNeedHeaderView) {
        if (!mLoaded) {
            return new View(mAdView.getContext());
        }
        // A view can have only one parent, so the banner is taken out of its old row before being
        // returned. Adding it while still attached would throw.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        return mAdView;
    }
}
