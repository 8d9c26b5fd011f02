/*
 * Queues ad requests and loads them one at a time. Each request gets its own ad view, an optional
 * keyword and the last network location; the size-list form also adds network extras. They go into
 * a deque capped at five entries, and the entry added last is loaded first. Each load's success or
 * failure callback tells that entry's listener and then starts the next, until the deque is empty
 * and the pending flag is cleared. The segment and stats arrays are kept in shared fields that the
 * next extras-building loadAd call reads.
 */
package com.library.managers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * Manager class that requests ads according to ad size and unit id. Ads are
 * loaded sequentially depending on how they were requested with last element
 * given the highest priority.
 */
public class AdManager {
	private static AdManager mAdManager;
	AdManagerListener mAdManagerListener;

	private class DFPAdData {
		private PublisherAdRequest publisherAdRequest;
		private PublisherAdView adView;
		private AdManagerListener adManagerListner;

		public AdManagerListener getAdManagerListner() {
			return adManagerListner;
		}

		public PublisherAdView getAdView() {
			return adView;
		}

		public PublisherAdRequest getPublisherAdRequest() {
			return publisherAdRequest;
		}

		private DFPAdData(PublisherAdRequest publisherAdRequest,
				PublisherAdView adView, AdManagerListener adManagerListner) {
			this.publisherAdRequest = publisherAdRequest;
			this.adView = adView;
			this.adManagerListner = adManagerListner;
		}

	}

	/**
	 * Thresholds are checked from the highest down, so the first match wins; e.g. a density of
	 * 2.625 is below 3.0 but at least 2.0, giving "xhdpi", and anything below 1.0 gives "ldpi".
	 */
	private static String getDensityName(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		if (density >= 4.0) {
			return "xxxhdpi";
		}
		if (density >= 3.0) {
			return "xxhdpi";
		}
		if (density >= 2.0) {
			return "xhdpi";
		}
		if (density >= 1.5) {
			return "hdpi";
		}
		if (density >= 1.0) {
			return "mdpi";
		}
		return "ldpi";
	}

	public static AdManager getInstance() {
		if (mAdManager == null)
			mAdManager = new AdManager();
		return mAdManager;
	}

	/**
	 * Bounded deque that drops its oldest element when full.
	 */
	private class DFPAdDeque<E> extends LinkedBlockingDeque<E> {
		private static final long serialVersionUID = 1L;
		private int capicity;

		public DFPAdDeque(int capicity) {
			super(capicity);
			this.capicity = capicity;
		}

		@Override
		public boolean add(E e) {
			Log.i("AdManager", "Size = " + size());

			// When full, the head (oldest request) is dropped before appending at the tail, so the
			// newest five are kept; without this, LinkedBlockingDeque.add would throw
			// IllegalStateException at capacity.
			if (this.size() == this.capicity) {
				Log.i("AdManager", "Removed");
				this.removeFirst();
			}
			return super.add(e);
		}
	}

	private String getVersionCode(Context context) {
		// Returned unchanged when the package lookup fails.
		String versionCode = "10";
		try {
			versionCode = Integer.toString(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * A non-null stats array marks only the next extras-building request to carry it; the segment
	 * array is stored and reused by every later such request until replaced.
	 */
	public void loadAd(Context context, String addUnitId, String keyword,
			AdManagerListener adManagerListner, String lotameArray[],
			String timesappstats[], AdSize... adSizes) {
		if (timesappstats != null) {
			this.timesappstats = timesappstats;
			isNativeAdd = true;
		} else
			isNativeAdd = false;
		this.lotameArray = lotameArray;
		loadAd(context, addUnitId, keyword, adManagerListner, adSizes);

	}

	/**
	 * Builds no network extras, so the stored segment and stats arrays are neither read nor used
	 * up here.
	 */
	public void loadAd(Context context, int width, int height,
			String addUnitId, String keyword,
			AdManagerListener adManagerListner) {
		setAdManagerListener(adManagerListner);
		PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
		PublisherAdView adview = new PublisherAdView(context);
		adview.setAdUnitId(addUnitId);
		adview.setAdSizes(new AdSize(width, height));
		if (keyword != null)
			adRequestBuilder.addKeyword(keyword);
		// getLastKnownLocation can return null when no fix is cached, so location is attached only
		// when present.
		Location curr = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (curr != null)
			adRequestBuilder.setLocation(curr);
		Log.i("AdManager", "Queue add called " + addUnitId);
		mQueue.add(new DFPAdData(adRequestBuilder.build(), adview,
				adManagerListner));
		// Starts the chain only when nothing is in flight; otherwise the running chain's callback
		// will poll this entry later.
		if (!isAdsPending)
			loadSequentialAd();
	}

	public void setAdManagerListener(AdManagerListener adManagerListner) {
		this.mAdManagerListener = adManagerListner;
	}

	private Boolean isNativeAdd = false;

	public void loadAd(Context context, String addUnitId, String keyword,
			AdManagerListener adManagerListner, AdSize... adSizes) {
		setAdManagerListener(adManagerListner);
		PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
		PublisherAdView adview = new PublisherAdView(context);
		Bundle bundle = new Bundle();
		bundle.putStringArray("sg", lotameArray);
		bundle.putString("ver", getVersionCode(context));
		bundle.putString("dip", getDensityName(context));
		// The flag is cleared here so the stats array goes into this one request only.
		if (isNativeAdd) {
			isNativeAdd = false;
			bundle.putStringArray("App_CP", timesappstats);
		}
		AdMobExtras extras = new AdMobExtras(bundle);
		adRequestBuilder.addNetworkExtras(extras);
		adview.setAdUnitId(addUnitId);
		adview.setAdSizes(adSizes);
		if (keyword != null)
			adRequestBuilder.addKeyword(keyword);

		Location curr = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (curr != null)
			adRequestBuilder.setLocation(curr);
		Log.i("AdManager", "Queue add called " + addUnitId);
		mQueue.add(new DFPAdData(adRequestBuilder.build(), adview,
				adManagerListner));
		if (!isAdsPending)
			loadSequentialAd();
	}

	/**
	 * pollLast takes the newest entry; e.g. if A is loading while B then C are queued, C loads
	 * after A finishes and B loads last.
	 */
	private synchronized void loadSequentialAd() {
		final DFPAdData adData = mQueue.pollLast();

		if (adData != null) {
			isAdsPending = true;
			final PublisherAdRequest publisherAdRequest = adData
					.getPublisherAdRequest();
			final PublisherAdView adView = adData.getAdView();
			Log.i("AdManager", "Ad called : " + adView.getAdUnitId());
			final AdManagerListener adManagerListner = adData.getAdManagerListner();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adManagerListner.AdFailed(errorCode);
					Log.e("AdManager", "Ad failur. error code "
							+ errorCode + "for : " + adView.getAdUnitId());
					// Chaining from both callbacks keeps exactly one request in flight, and a
					// failure does not stop the remaining entries.
					loadSequentialAd();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adManagerListner.AdLoaded(adView);
					Log.i("AdManager", "Ad success");
					loadSequentialAd();
				}
			});

			adView.loadAd(publisherAdRequest);
		} else {
			// An empty deque ends the chain, so the next loadAd call starts a new one.
			isAdsPending = false;
		}

	}

	public interface AdManagerListener {
		void AdFailed(int errorCode);

		void AdLoaded(View view);
	}

	/**
	 * Deque capacity; once five entries wait, each new request evicts the oldest.
	 */
	private final int MAX_AD_CAPICITY = 5;
	private DFPAdDeque<DFPAdData> mQueue = new DFPAdDeque<AdManager.DFPAdData>(
			MAX_AD_CAPICITY);
	private String[] timesappstats;
	private String[] lotameArray;
	private Boolean isAdsPending = false;

}
