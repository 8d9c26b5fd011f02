/*
 * Supplies a list row that shows one banner ad loaded through AdManagerCustom. The first
 * onGetViewCalled call starts the single load for this instance. Every call inflates a fresh row,
 * which stays collapsed unless AdLoaded has already stored a view by the time of the check. The
 * loaded ad view is shared, and each row that renders it first detaches it from its previous
 * parent, so it appears in one row at a time. Load results are also forwarded to an optional
 * OnAdProcessListner.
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

public class DFPAdView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Header label, made visible only in rows built with the live-blog flag.
     */
    private TextView mAdvtHeader;
    private Context mContext;

    private LinearLayout topAdView;
    private View mADView;

    public interface OnAdProcessListner {
        void onAdSuccess(View v);

        void onAdFailed();
    }

    /**
     * hasAdCalled limits loading to one request per instance. hasAdSuccess records whether the
     * latest result was a loaded view.
     */
    private Boolean hasAdSuccess = false,
            hasAdCalled = false;

    private String unitid;
    private AdSize[] adSizes;
    private OnAdProcessListner onAdProcessListner;
    private boolean isFromLiveBlog = false;

    /**
     * The view argument is not read; the method only triggers the one-time load.
     */
    private void initUI(View view) {

        if (!hasAdCalled) {
            hasAdCalled = true;
            callInLIstAd();
        }

    }

    /**
     * Android rejects adding a view that already has a parent, so the shared ad view is removed
     * from its old row before reuse.
     */
    private void makeViewReusable(View child) {
        if (child != null) {
            if (child.getParent() != null) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
        }

    }

    /**
     * Public, so callers can request another load directly; each success replaces the stored ad
     * view.
     */
    public void callInLIstAd() {
        AdManagerCustom.getInstance().loadAd(mContext, unitid, null, new AdManagerCustom.AdManagerListener() {

            @Override
            public void AdLoaded(View view) {

                hasAdSuccess = true;
                mADView = view;
                if (onAdProcessListner != null)
                    onAdProcessListner.onAdSuccess(view);
            }

            @Override
            public void AdFailed(int errorCode) {

                // A failure after an earlier success hides the ad in rows built afterwards,
                // although the old view stays stored.
                hasAdSuccess = false;
                if (onAdProcessListner != null)
                    onAdProcessListner.onAdFailed();

            }
        }, adSizes);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup parent, Object object, Boolean isLoadingFooter) {

        // A new row layout is inflated on every call, and the recycled view passed in is ignored.
        View adView = super.getNewView(R.layout.inlist_bonzai_ad, parent);

        adView.setVisibility(View.GONE);
        topAdView = adView.findViewById(R.id.topAd);
        mAdvtHeader = adView.findViewById(R.id.advt_header_text);

        initUI(adView);

        if (hasAdSuccess) {
            // Restores wrap-content height after a row may have been collapsed.
            adView.getLayoutParams().height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            adView.setVisibility(View.VISIBLE);

            // Clears the container so it holds only the current ad view.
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

    public DFPAdView(Context context, String unitid, OnAdProcessListner onAdProcessListner, AdSize[] adSize) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.unitid = unitid;
        this.adSizes = adSize;
    }

    public DFPAdView(Context context, String code, OnAdProcessListner onAdProcessListner, AdSize[] adSize,
            boolean fromLiveBlog) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.unitid = code;
        this.adSizes = adSize;
        this.isFromLiveBlog = fromLiveBlog;
    }

    /**
     * Sets no unit id. Call setUnitid or setAdcodeId before the first row is requested, because
     * the load uses whatever id is current at that moment.
     */
    public DFPAdView(Context context, OnAdProcessListner onAdProcessListner, AdSize[] adSize, boolean fromLiveBlog) {
        super(context);
        mContext = context;
        this.onAdProcessListner = onAdProcessListner;
        this.adSizes = adSize;
        this.isFromLiveBlog = fromLiveBlog;
    }

    public DFPAdView(Context context) {
        super(context);
        mContext = context;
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
    public void setAdListener(OnAdProcessListner onAdProcessListner) {
        this.onAdProcessListner = onAdProcessListner;
    }

    public void setOnAdProcessListner(OnAdProcessListner onAdProcessListner) {
        this.onAdProcessListner = onAdProcessListner;
    }

    /**
     * Same effect as setAdcodeId.
     */
    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

}
