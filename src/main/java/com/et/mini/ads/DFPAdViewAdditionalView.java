/*
 * Supplies a list row showing a banner ad loaded through AdManagerCustom, like DFPAdView but with
 * one difference: because hasAdCalled is reset first, every onGetViewCalled call requests a new
 * ad. Each row is inflated fresh and stays collapsed unless a view from an earlier load is already
 * stored. A newer result replaces the stored view and appears in rows built after it arrives. The
 * stored view is detached from its previous parent before being added, so it shows in only one row
 * at a time.
 */
package com.et.mini.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.google.android.gms.ads.AdSize;

public class DFPAdViewAdditionalView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    private TextView mAdvtHeader;
    /**
     * Package-private, unlike the private fields below.
     */
    Context mContext;

    LinearLayout topAdView;
    private View mADView;

    /**
     * hasAdCalled is reset on every row request, so it guards only within a single call.
     */
    private Boolean hasAdSuccess = false,
            hasAdCalled = false;

    private String unitid;
    private AdSize[] adSizes;
    /**
     * Reuses the callback interface declared in DFPAdView.
     */
    private DFPAdView.OnAdProcessListner onAdProcessListner;
    private boolean isFromLiveBlog = false;

    private void initUI(View view) {
        if (!hasAdCalled) {
            hasAdCalled = true;
            callInLIstAd();
        }

    }

    /**
     * Android rejects adding a view that already has a parent, so the shared ad view is removed
     * from its old row first.
     */
    private void makeViewReusable(View child) {
        if (null != child) {
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }

    }

    /**
     * Each call issues a separate request. If results arrive out of order, whichever callback ran
     * last decides the stored view and the success flag.
     */
    public void callInLIstAd() {
        AdManagerCustom.getInstance().loadAd(mContext, unitid, null, new AdManagerCustom.AdManagerListener() {

            @Override
            public void AdLoaded(View view) {

                hasAdSuccess = true;
                mADView = view;
                if (onAdProcessListner != null) {
                    onAdProcessListner.onAdSuccess(view);
                }
            }

            @Override
            public void AdFailed(int errorCode) {

                // A failure hides the ad in rows built afterwards, although the previous view
                // stays stored.
                hasAdSuccess = false;
                if (onAdProcessListner != null) {
                    onAdProcessListner.onAdFailed();
                }
            }
        }, adSizes);
    }

    public DFPAdViewAdditionalView(Context context, String unitid, DFPAdView.OnAdProcessListner onAdProcessListner,
            AdSize[] adSize) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.unitid = unitid;
        this.adSizes = adSize;
    }

    public DFPAdViewAdditionalView(Context context, String code, DFPAdView.OnAdProcessListner onAdProcessListner,
            AdSize[] adSize, boolean fromLiveBlog) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.unitid = code;
        this.adSizes = adSize;
        this.isFromLiveBlog = fromLiveBlog;
    }

    /**
     * Sets no unit id. Supply one through setUnitid or setAdcodeId before rows are requested.
     */
    public DFPAdViewAdditionalView(Context context, DFPAdView.OnAdProcessListner onAdProcessListner, AdSize[] adSize,
            boolean fromLiveBlog) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.adSizes = adSize;
        this.isFromLiveBlog = fromLiveBlog;
    }

    public DFPAdViewAdditionalView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup parent, Object object, Boolean isLoadingFooter) {
        // A new row layout is inflated on every call, and the recycled view passed in is ignored.
        View adView = super.getNewView(R.layout.inlist_bonzai_ad, parent);

        adView.setVisibility(View.GONE);
        topAdView = (LinearLayout) adView.findViewById(R.id.topAd);
        mAdvtHeader = (TextView) adView.findViewById(R.id.advt_header_text);

        // Forces initUI to issue a new load for every row, so each rebuild of this row triggers
        // another request.
        hasAdCalled = false;
        initUI(adView);

        if (hasAdSuccess) {
            // Restores wrap-content height after a row may have been collapsed.
            adView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            adView.setVisibility(View.VISIBLE);

            topAdView.removeAllViews();
            makeViewReusable(mADView);
            topAdView.addView(mADView);
            topAdView.setVisibility(View.VISIBLE);

            if (isFromLiveBlog) {
                mAdvtHeader.setVisibility(View.VISIBLE);
            }
        } else {
            topAdView.setVisibility(View.GONE);
            // Height 0 as well as GONE, so the empty slot takes no space in the list.
            topAdView.getLayoutParams().height = 0;
        }
        return adView;
    }

    public void setAdSizes(AdSize[] adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdcodeId(String unitid) {
        this.unitid = unitid;
    }

    /**
     * Same effect as setOnAdProcessListner.
     */
    public void setAdListener(DFPAdView.OnAdProcessListner onAdProcessListner) {
        this.onAdProcessListner = onAdProcessListner;
    }

    public void setOnAdProcessListner(DFPAdView.OnAdProcessListner onAdProcessListner) {
        this.onAdProcessListner = onAdProcessListner;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

}
