/*
 * Chooses between two row-view providers for an ad slot. The constructor reads a string preference
 * once and selects the Colombia provider only when the value equals "1", ignoring case; otherwise
 * it selects the DFP provider. Both providers are supplied afterwards through chainable setters.
 * getAdView returns the selected one, or null if that one was never set.
 */
package com.et.mini.ads;

import android.content.Context;
import android.text.TextUtils;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.constants.Constants;
import com.ixbevan.services.Util;

public class ColombiaDFPAdManager {

    private MultiListInterfaces.OnMultiListGetViewCalledListner mDFPAdView, mColombiaAdView;
    private boolean isColombia;
    private Context mContext;

    public ColombiaDFPAdManager(Context mContext) {
        isColombia = true;
        this.mContext = mContext;

        // The choice is fixed here, so a later change to the preference needs a new manager.
        String isColombia = Util.getStringPrefrences(mContext, Constants.SP_IS_COLOMBIA);
        if (!TextUtils.isEmpty(isColombia) && isColombia.equalsIgnoreCase("1")) {
            this.isColombia = true;
        } else {
            this.isColombia = false;
        }
    }

    public MultiListInterfaces.OnMultiListGetViewCalledListner getAdView() {
        if (isColombia) {
            return mColombiaAdView;
        } else {
            return mDFPAdView;
        }
    }

    public ColombiaDFPAdManager setColombiaData(MultiListInterfaces.OnMultiListGetViewCalledListner adView) {
        mColombiaAdView = adView;
        return this;
    }

    public ColombiaDFPAdManager setDFPData(MultiListInterfaces.OnMultiListGetViewCalledListner adView) {
        mDFPAdView = adView;
        return this;
    }

}
