/*
 * Shared entry point that fills header, footer and story-detail containers with ads. Every public
 * method returns at once when GDPRInitializeManager reports the EU, and also does nothing when the
 * ad type is empty or no AdSize is given. Ad type "1" builds an image ad: the banner URL gets the
 * screen width and a height scaled from the aspect ratio, and a click opens the link. Any other
 * type loads a view through AdManagerCustom using the ad code. Footer, header and strip containers
 * swap the loaded view in, with a flip animation when the container is already shown. The rect
 * container only appends the view. Failures are only logged.
 */
package com.et.mini.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.etauto.R;
import com.google.android.gms.ads.AdSize;
import com.library.controls.CrossFadeImageView;

public class NativeAdManger {

    /**
     * Created eagerly, so getInstace normally returns this object; the null check there recreates
     * it only if the field was cleared.
     */
    private static NativeAdManger nativeAdManger = new NativeAdManger();
    private static final int ANIMATION_TIME = 300;

    public static NativeAdManger getInstace() {
        if (nativeAdManger == null) {
            nativeAdManger = new NativeAdManger();
        }
        return nativeAdManger;
    }

    /**
     * The context must be a BaseActivity, because its inflater is used. The layout is inflated
     * without a parent so it can be attached later by the listener.
     */
    private View loadNativeAd(final Context mContext, String adURL, final String clickURL, final AdListener nativeAdListener) {
        final View view = ((BaseActivity) mContext).getLayoutInflater().inflate(R.layout.native_ad, null);
        CrossFadeImageView imgAdd = view.findViewById(R.id.img_add);
        imgAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty or null link leaves the image without any click action.
                if (clickURL != null && !TextUtils.isEmpty(clickURL)) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(clickURL));
                        mContext.startActivity(intent);

                    } catch (Exception e) {
                        // If the link cannot be opened, for example because no app handles the
                        // URI, the exception is only printed.
                        e.printStackTrace();
                    }
                }
            }
        });
        
        // The listener is told about the ad only when the image has finished loading, so the
        // caller never receives an empty ad view.
        imgAdd.bindImage(adURL, new CrossFadeImageView.ImageLoadingCompeletedListener() {

            @Override
            public void onImageLoadingCompeleted(Bitmap bitmap) {
                view.setVisibility(View.VISIBLE);
                view.invalidate();
                nativeAdListener.AdLoaded(view);

            }
        }, ImageView.ScaleType.FIT_CENTER);

        return view;
    }

    /**
     * Shared by the header and footer entry points. An aspect_width of 0 makes the requested
     * height 0.
     */
    private void addADView(final Context context, int aspect_width, int aspect_height, final LinearLayout footerAdView, String adType, String adUrl, String clickUrl, String adCode, AdSize[] adSizes) {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }

        // Rechecks the type and sizes, so an empty type or a missing size array ends here without
        // a load.
        if (!TextUtils.isEmpty(adType) && adSizes != null && adSizes.length > 0) {

            if (adType.equalsIgnoreCase("1")) {
                int width = ETMiniApplication.getInstance().getWidth();
                // Appended with "&", so it extends an existing query string. Width 1080 with a 4:1
                // aspect adds "&width=1080&height=270".
                adUrl += "&width=" + width + "&height=" + AdUtils.getAdHeight(aspect_width, aspect_height, width);
                loadNativeAd(context, adUrl, clickUrl, new AdListener() {

                    @Override
                    public void AdLoaded(View view) {
                        if (footerAdView != null) {
                            footerAdView.clearAnimation();
                            // A container wider than 10 px and visible is treated as already
                            // showing something. The flip animation then swaps the new view in
                            // after flip-in ends. Otherwise the view is swapped in immediately and
                            // still flipped.
                            if (footerAdView.getMeasuredWidth() > 10 && footerAdView.getVisibility() == View.VISIBLE) {
                                AdUtils.animateView(context, view, ANIMATION_TIME, true, footerAdView);
                            } else {
                                AdUtils.animateView(context, view, ANIMATION_TIME, false, footerAdView);
                                footerAdView.removeAllViews();
                                footerAdView.addView(view);

                            }

                        }
                    }

                });

            } else {

                // Non-image types need an ad code; an empty code loads nothing.
                if (!TextUtils.isEmpty(adCode)) {
                    AdManagerCustom.getInstance().loadAd(context, adCode, null, new AdManagerCustom.AdManagerListener() {

                        @Override
                        public void AdLoaded(View view) {
                            if (footerAdView != null) {

                                footerAdView.clearAnimation();
                                if (footerAdView.getMeasuredWidth() > 10 && footerAdView.getVisibility() == View.VISIBLE) {
                                    AdUtils.animateView(context, view, ANIMATION_TIME, true, footerAdView);
                                } else {
                                    AdUtils.animateView(context, view, ANIMATION_TIME, false, footerAdView);
                                    footerAdView.removeAllViews();
                                    footerAdView.addView(view);
                                }
                            }

                        }

                        @Override
                        public void AdFailed(int errorCode) {
                            // Failures are only logged, and the container keeps its current
                            // content.
                            Log.i("AddTest21", "inside AdFailed    " + errorCode);

                        }
                    }, adSizes);
                }
            }
        }

    }

    /**
     * Needs a non-null item with a footer, a context, a non-empty footer ad type and at least one
     * AdSize. The footer's banner and link become the image URL and the click URL.
     */
    public void addFooterView(Context mContext, LinearLayout footerAdView, HomeNewsItems homeNewsItem, AdSize[] adSizes) {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }

        if (homeNewsItem != null && homeNewsItem.getFooter() != null && mContext != null) {
            HomeNewsItems.Footer footer = homeNewsItem.getFooter();
            if (footer != null && !TextUtils.isEmpty(footer.getad_type()) && adSizes != null
                    && adSizes.length > 0) {
                addADView(mContext, footer.getAspect_width(), footer.getAspect_height(), footerAdView, footer.getad_type(), footer.getbanner(), footer.getlink(), footer.getAd_code(),
                        adSizes);
            }
        }
    }

    /**
     * Same checks and mapping as addFooterView, using the item's header instead.
     */
    public void addHeaderView(Context mContext, LinearLayout headerAdView, HomeNewsItems homeNewsItem, AdSize[] adSizes) {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }

        if (homeNewsItem != null && homeNewsItem.getHeader() != null && mContext != null) {
            HomeNewsItems.Header header = homeNewsItem.getHeader();
            if (header != null && !TextUtils.isEmpty(header.getad_type()) && adSizes != null
                    && adSizes.length > 0) {
                addADView(mContext, header.getAspect_width(), header.getAspect_height(), headerAdView, header.getad_type(), header.getbanner(), header.getlink(), header.getAd_code(),
                        adSizes);
            }
        }
    }

    /**
     * Adds the loaded view without removing existing children, so each successful call adds one
     * more child to adView.
     */
    public void addStoryDetailRectAdView(final Context context, int aspect_width, int aspect_height, final LinearLayout adView, String adType, String adUrl, String clickUrl, String adCode,
            AdSize[] adSizes) {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }

        if (!TextUtils.isEmpty(adType) && adSizes != null && adSizes.length > 0) {

            if (adType.equalsIgnoreCase("1")) {
                int width = ETMiniApplication.getInstance().getWidth();
                adUrl += "&width=" + width + "&height=" + AdUtils.getAdHeight(aspect_width, aspect_height, width);
                loadNativeAd(context, adUrl, clickUrl, new AdListener() {

                    @Override
                    public void AdLoaded(View view) {
                        if (adView != null) {
                            adView.addView(view);
                        }
                    }
                });

            } else {

                if (!TextUtils.isEmpty(adCode)) {
                    AdManagerCustom.getInstance().loadAd(context, adCode, null, new AdManagerCustom.AdManagerListener() {

                        @Override
                        public void AdLoaded(View view) {
                            if (adView != null) {
                                adView.addView(view);
                            }
                        }

                        @Override
                        public void AdFailed(int errorCode) {
                            Log.i("AddTest21", "inside AdFailed    " + errorCode);

                        }
                    }, adSizes);
                }
            }
        }

    }

    /**
     * Same flow as the footer path. In the not-yet-shown case, the view is swapped into the
     * container before the flip animation starts.
     */
    public void addStoryDetailStripAdView(final Context context, int aspect_width, int aspect_height, final LinearLayout adView, String adType, String adUrl, String clickUrl, String adCode,
            AdSize[] adSizes) {

        if (GDPRInitializeManager.getInstance().isInEU()) {
            return;
        }

        if (!TextUtils.isEmpty(adType) && adSizes != null && adSizes.length > 0) {

            if (adType.equalsIgnoreCase("1")) {
                int width = ETMiniApplication.getInstance().getWidth();
                adUrl += "&width=" + width + "&height=" + AdUtils.getAdHeight(aspect_width, aspect_height, width);
                loadNativeAd(context, adUrl, clickUrl, new AdListener() {

                    @Override
                    public void AdLoaded(View view) {
                        if (adView != null) {
                            adView.clearAnimation();
                            if (adView.getMeasuredWidth() > 10 && adView.getVisibility() == View.VISIBLE) {
                                AdUtils.animateView(context, view, ANIMATION_TIME, true, adView);
                            } else {
                                adView.removeAllViews();
                                adView.addView(view);
                                AdUtils.animateView(context, view, ANIMATION_TIME, false, adView);
                            }
                        }
                    }
                });
            } else {

                if (!TextUtils.isEmpty(adCode)) {
                    AdManagerCustom.getInstance().loadAd(context, adCode, null, new AdManagerCustom.AdManagerListener() {

                        @Override
                        public void AdLoaded(View view) {
                            if (adView != null) {

                                adView.clearAnimation();
                                if (adView.getMeasuredWidth() > 10 && adView.getVisibility() == View.VISIBLE) {
                                    AdUtils.animateView(context, view, ANIMATION_TIME, true, adView);
                                } else {
                                    adView.removeAllViews();
                                    adView.addView(view);
                                    AdUtils.animateView(context, view, ANIMATION_TIME, false, adView);
                                }
                            }
                        }

                        @Override
                        public void AdFailed(int errorCode) {
                            Log.i("AddTest21", "inside AdFailed    " + errorCode);
                        }
                    }, adSizes);
                }
            }
        }

    }

    /**
     * Success-only callback for image ads; failures of image loading are not reported through it.
     */
    interface AdListener {
        void AdLoaded(View view);
    }

}
