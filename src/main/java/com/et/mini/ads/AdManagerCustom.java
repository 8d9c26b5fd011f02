/*
 * Loads Google publisher ads one request at a time through a shared instance. Each loadAd call
 * builds a request (optional keyword, the last known network location when both location
 * permissions are granted, and for the size-array forms a bundle of network extras), creates a new
 * ad view, and queues both with the caller's listener in a queue of at most five. When nothing is
 * loading, loadSequentialAd starts the most recently queued entry; on success or failure it
 * notifies that entry's listener and then calls itself again. The queue therefore drains one
 * request at a time until it is empty, which clears the pending flag.
 */
package com.et.mini.ads;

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

import androidx.core.content.ContextCompat;

public class AdManagerCustom {
	AdManagerListener mAdManagerListener;
	private DFPAdDeque<DFPAdData> mQueue;
	private static AdManagerCustom mAdManager;
	/**
	 * True while a request is in flight; loadAd starts the chain only when this is false, and
	 * loadSequentialAd sets it back to false once the queue is empty.
	 */
	private Boolean isAdsPending;
	/**
	 * Set by the targeting overload when a timesappstats array is given; the next size-array
	 * loadAd puts that array into the extras and clears the flag, so it applies to one request
	 * only.
	 */
	private Boolean isNativeAdd;
	private String[] timesappstats;
	/**
	 * Stored by the targeting overload and sent as "sg" with every later size-array request; it
	 * stays null until that overload has been called.
	 */
	private String[] lotameArray;
	/**
	 * Queue bound: with five entries waiting, adding another drops the oldest first.
	 */
	private final int MAX_AD_CAPICITY = 5;

	/**
	 * Public interface to notify when Ad is received. 
	 */
	public interface AdManagerListener {
		public void AdLoaded(View view);

		public void AdFailed(int errorCode);
	}

	/**
	 * Give String for the Density value.
	 */
	private static String getDensityName(Context context) {
		// Maps display density to a bucket name by descending thresholds, e.g. 2.625 gives
		// "xhdpi", 1.5 gives "hdpi" and 0.75 gives "ldpi".
		double density = context.getResources().getDisplayMetrics().density;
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

	/**
	 * returns AdManagerCustom object
	 */
	public static AdManagerCustom getInstance() {
		// Created lazily on the first call; later calls return the same instance, so all callers
		// share one queue and one pending flag.
		if (mAdManager == null) {
			mAdManager = new AdManagerCustom();
		}
		return mAdManager;
	}

	/**
	 * Get the version code, "10" if the package can't be found.
	 */
	private String getVersionCode(Context context){
		String versionCode = "10";
		try {
			// Reads the installed package's versionCode as a string; if the package lookup fails,
			// "10" is returned.
			versionCode = Integer.toString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Creates the bounded queue used for sequential ad loading.
	 */
	public AdManagerCustom() {
		mQueue = new DFPAdDeque<DFPAdData>(MAX_AD_CAPICITY);
		isNativeAdd = isAdsPending = false;
	}

	
	/**
	 * This method will pick the AdData from queue sequentially and do Network call to fetch the ad. 
	 * once it received the response ads in a queue then it will notify the caller through callback
	 */

	private synchronized void loadSequentialAd() {
		// add appends at the tail and pollLast takes from the tail, so the newest waiting request
		// loads before older ones; null means the queue is empty.
		DFPAdData adData = mQueue.pollLast();
		if (adData != null) {
			// Marked pending before the asynchronous load so that loadAd calls arriving meanwhile
			// only enqueue and do not start a second chain.
			isAdsPending = true;
			PublisherAdRequest publisherAdRequest = adData.getPublisherAdRequest();
			final PublisherAdView adView = adData.getAdView();
			Log.i("AdManager", "Ad called : " + adView.getAdUnitId());
			final AdManagerListener adManagerListner = adData.getAdManagerListner();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					// The caller is told first, then the next queued entry starts, so a failure
					// does not stop the remaining requests.
					adManagerListner.AdFailed(errorCode);
					Log.e("AdManager", "Ad failur. error code " + errorCode
							+ "for : " + adView.getAdUnitId());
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
			// Returns at once; the listener set above continues the chain when the result arrives.
			adView.loadAd(publisherAdRequest);
		} else {
			// Nothing left to load; the next loadAd call restarts the chain.
			isAdsPending = false;
		}
	}

	/**
	 * Queues an ad request for a single fixed ad size.
	 */
	public void loadAd(Context context, int width, int height, String adUnitId,
			String keyword, final AdManagerListener listener) {

		this.setAdManagerListener(listener);
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(adUnitId);
		// This overload requests one fixed size and adds no network extras.
		adView.setAdSizes(new AdSize(width, height));

		if (keyword != null) {
			builder.addKeyword(keyword);
		}

		try {
			// Location is attached only when both permissions are granted and a last known
			// network-provider fix exists; any exception here is ignored, and the request is
			// queued without location.
			if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
					context, "android.permission.ACCESS_FINE_LOCATION")
					&& PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
							context, "android.permission.ACCESS_COARSE_LOCATION")) {
				LocationManager locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				Location myLocation = locationManager .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (myLocation != null) {
					builder.setLocation(myLocation);
				}
			}
		} catch (Exception e) {
		}
		Log.i("AdManager", "Queue add called " + adUnitId);
		// Adding to a full queue drops its oldest entry first.
		mQueue.add(new DFPAdData(builder.build(), adView, listener));
		if (!isAdsPending) {
			loadSequentialAd();
		}
	}

	/**
	 * Queues an ad request with the network extras and the given ad sizes.
	 */
	public void loadAd(Context context, String adUnitId, String keyword,
			final AdManagerListener listener, AdSize... size) {

		this.setAdManagerListener(listener);
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		PublisherAdView adView = new PublisherAdView(context);

		Bundle bundle = new Bundle();
		// Extras: "sg" carries the stored lotameArray, "ver" the app version code, "dip" the
		// density bucket name.
		bundle.putStringArray("sg", lotameArray);
		bundle.putString("ver", getVersionCode(context));
		bundle.putString("dip", getDensityName(context));

		// Consumed once: the flag is cleared, so only this request carries "App_CP".
		if(isNativeAdd){
			isNativeAdd = false;
			bundle.putStringArray("App_CP", timesappstats);
		}

		AdMobExtras extras = new AdMobExtras(bundle);

		builder.addNetworkExtras(extras);
		adView.setAdUnitId(adUnitId);
		// Several sizes may be passed, and the ad view accepts any of them.
		adView.setAdSizes(size);

		if (keyword != null) {
			builder.addKeyword(keyword);
		}

		try {
			if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
					context, "android.permission.ACCESS_FINE_LOCATION")
					&& PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
							context, "android.permission.ACCESS_COARSE_LOCATION")) {
				LocationManager locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				Location myLocation = locationManager .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (myLocation != null) {
					builder.setLocation(myLocation);
				}
			}
		} catch (Exception e) {
		}
		Log.i("AdManager", "Queue add called " + adUnitId);
		mQueue.add(new DFPAdData(builder.build(), adView, listener));
		if (!isAdsPending) {
			loadSequentialAd();
		}
	}

	public void setAdManagerListener(AdManagerListener mAdManagerListener) {
		this.mAdManagerListener = mAdManagerListener;
	}

	/**
	 * Stores the targeting arrays and queues the ad request.
	 */

	public void loadAd(Context context, String adUnitId, String keyword, AdManagerListener listener, String[] lotameArray, String[] timesappstats, AdSize... size) {
		// A null array clears the flag but keeps the previously stored array, which is then not
		// sent until a new non-null array arrives.
		if (timesappstats != null) {
			this.timesappstats = timesappstats;
			isNativeAdd = true;
		} else {
			isNativeAdd = false;
		}
		this.lotameArray = lotameArray;
		// Delegates to the size-array overload, which reads the fields set above.
		loadAd(context, adUnitId, keyword, listener, size);
	}

	/**
	 * Deque that discards its head instead of failing when full; a plain LinkedBlockingDeque.add
	 * throws IllegalStateException at capacity.
	 */
	private class DFPAdDeque<E> extends LinkedBlockingDeque<E> {
		private static final long serialVersionUID = 1L;
		private int capicity;

		public DFPAdDeque(int capicity) {
			super(capicity);
			this.capicity = capicity;
		}

		@Override
		public boolean add(E object) {
			Log.i("AdManager", "Size = " + size());
			// At capacity 5 with 5 entries, the head (oldest) is removed, then the new entry is
			// appended, leaving 5.
			if (size() == capicity) {
				Log.i("AdManager", "Removed");
				removeFirst();
			}
			return super.add(object);
		}

	}

	/**
	 * Bundles a built request, its ad view and the listener to notify, so each queue entry carries
	 * everything loadSequentialAd needs.
	 */
	private class DFPAdData {
		private PublisherAdRequest publisherAdRequest;
		private PublisherAdView adView;
		private AdManagerListener adManagerListner;

		private DFPAdData(PublisherAdRequest publisherAdRequest,
				PublisherAdView adView, AdManagerListener adManagerListner) {
			this.publisherAdRequest = publisherAdRequest;
			this.adView = adView;
			this.adManagerListner = adManagerListner;
		}

		public PublisherAdRequest getPublisherAdRequest() {
			return publisherAdRequest;
		}
		/**
		 * Get the Ad View.
		 */
		public PublisherAdView getAdView() {
			return adView;
		}
		/**
		 * get ad manager listener.
		 */
		public AdManagerListener getAdManagerListner() {
			return adManagerListner;
		}

	}

}
