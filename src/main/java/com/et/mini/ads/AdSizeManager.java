/*
 * Builds and caches, for each of six ad placements (header, footer, list, content top, middle and
 * bottom), the array of ad sizes to request. setDfpAdConfig stores the server-provided config and
 * rebuilds all six arrays. Each rebuild keeps the configured sizes whose width equals the
 * application's reported width, falls back to the first default entry when none match, and then
 * appends a fixed size: a resource-defined banner, or 300x250 for the list and content-middle
 * placements. The getters return these arrays, or store and return a one-element fallback array
 * when none was built. init must run before any getInstance call for the banner size to come from
 * resources.
 */
package com.et.mini.ads;

import android.content.Context;
import android.content.res.Resources;

import com.et.mini.ETMiniApplication;
import com.et.mini.models.SplashConfigModel;
import com.etauto.R;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

public class AdSizeManager {

	private static AdSizeManager adSizeManager;
	/**
	 * Set only by init, and only while no instance exists; if getInstance runs first, init does
	 * nothing, this stays null and the banner size falls back to 320x50.
	 */
	private static Context context;

	private AdSize[] headerSize;
	private AdSize[] footerSize;
	private AdSize[] listSize;
	private AdSize[] contentTopsize;
	private AdSize[] contentMidSize;
	private AdSize[] contentBottomSize;

	/**
	 * Null until setDfpAdConfig is called; while null, each rebuild yields only the fixed fallback
	 * size.
	 */
	private SplashConfigModel.dfpAdConfig dfpAdConfig;

	public AdSizeManager() {
	}

	/**
	 * Copies the list into a new array of the same length and order.
	 */
	private AdSize[] convertIntoArray(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		return adSizeArray;
	}

	/**
	 * With no context the banner is 320x50; otherwise its width and height come from integer
	 * resources.
	 */
	private AdSize getBannerAdSize() {
		if (context == null) {
			return new AdSize(320, 50);
		}
		return new AdSize(context.getResources().getInteger(
				R.integer.ad_header_width), context.getResources().getInteger(
				R.integer.ad_header_height_50));
	}

	public static AdSizeManager getInstance() {
		if (adSizeManager == null) {
			adSizeManager = new AdSizeManager();
		}
		return adSizeManager;
	}

	/**
	 * Fixed 300x250 size, used as the fallback for the list and content-middle placements.
	 */
	private AdSize getListAdSize() {
		return new AdSize(300, 250);
	}

	/**
	 * Only the first call, made before any getInstance call, stores the context and creates the
	 * instance; later calls change nothing.
	 */
	public static void init(Context context) {
		if (adSizeManager == null) {
			AdSizeManager.context = context;
			adSizeManager = new AdSizeManager();
		}
	}

	/**
	 * Each of the six setters copies the list into a new array in the same order and replaces that
	 * placement's cached array.
	 */
	private void setContentBottomSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.contentBottomSize = adSizeArray;
	}

	private void setContentMidSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.contentMidSize = adSizeArray;
	}

	private void setContentTopSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.contentTopsize = adSizeArray;
	}

	private void setFooterSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.footerSize = adSizeArray;
	}

	private void setHeaderSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.headerSize = adSizeArray;
	}

	private void setListSize(ArrayList<AdSize> adSize) {
		int size = adSize.size();
		AdSize[] adSizeArray = new AdSize[size];
		for (int i = 0; i < size; i++) {
			adSizeArray[i] = adSize.get(i);
		}
		this.listSize = adSizeArray;
	}

	/**
	 * Example: app width 360 with configured sizes "360"x"50" and "320"x"50" gives [360x50,
	 * banner]; with no 360-wide entry it gives [first default entry, banner]. Widths and heights
	 * are parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException, and
	 * an empty default list makes get(0) throw.
	 */
	private void updateContentBottomSizeArray() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> contentAdConfig = dfpAdConfig
					.getdfpContentBottomSizeArray();
			for (int i = 0; i < contentAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray headerAdSizeArray = contentAdConfig.get(i);
				// The configured width string is parsed and must equal the application's width
				// exactly; several matching entries are all kept, in config order.
				if (Integer.parseInt(headerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
							.getW()), Integer.parseInt(headerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray headerAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpContentBottomSizeArrayDefault().get(0);
				adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
						.getW()), Integer.parseInt(headerAdSizeArray.getH())));
			}
			// The banner is appended after the matched or default sizes, so with a config present
			// the array has at least two entries.
			adSize.add(getBannerAdSize());
		} else {
			adSize.add(getBannerAdSize());
		}
		setContentBottomSize(adSize);
	}

	/**
	 * Same matching and default steps as the other placements, but the appended fallback is
	 * 300x250.
	 */
	private void updateContentMidSizeArray() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> contentAdConfig = dfpAdConfig
					.getdfpContentMidSizeArray();
			for (int i = 0; i < contentAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray headerAdSizeArray = contentAdConfig.get(i);
				if (Integer.parseInt(headerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
							.getW()), Integer.parseInt(headerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray headerAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpContentMidSizeArrayDefault().get(0);
				adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
						.getW()), Integer.parseInt(headerAdSizeArray.getH())));
			}
			adSize.add(getListAdSize());
		} else {
			adSize.add(getListAdSize());
		}

		setContentMidSize(adSize);
	}

	/**
	 * Same steps as the bottom placement, reading the content-top lists.
	 */
	private void updateContentTopSizeArray() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> contentAdConfig = dfpAdConfig
					.getdfpContentTopSizeArray();
			for (int i = 0; i < contentAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray headerAdSizeArray = contentAdConfig.get(i);
				if (Integer.parseInt(headerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
							.getW()), Integer.parseInt(headerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray headerAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpContentTopSizeArrayDefault().get(0);
				adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
						.getW()), Integer.parseInt(headerAdSizeArray.getH())));
			}
			adSize.add(getBannerAdSize());
		} else {
			adSize.add(getBannerAdSize());
		}
		setContentTopSize(adSize);
	}

	/**
	 * Same steps, reading the footer lists and appending the banner.
	 */
	private void updateFooterAdValue() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> footerAdConfig = dfpAdConfig
					.getdfpFooterSizeArray();
			for (int i = 0; i < footerAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray footerAdSizeArray = footerAdConfig.get(i);
				if (Integer.parseInt(footerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(footerAdSizeArray
							.getW()), Integer.parseInt(footerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray footerAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpFooterSizeArrayDefault().get(0);
				adSize.add(new AdSize(Integer.parseInt(footerAdSizeArray
						.getW()), Integer.parseInt(footerAdSizeArray.getH())));
			}
			adSize.add(getBannerAdSize());
		} else {
			adSize.add(getBannerAdSize());
		}
		setFooterSize(adSize);
	}

	/**
	 * Same steps, reading the header lists and appending the banner.
	 */
	private void updateHeaderAdValue() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> headerAdConfig = dfpAdConfig
					.getDfpHeaderSizeArray();
			for (int i = 0; i < headerAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray headerAdSizeArray = headerAdConfig.get(i);
				if (Integer.parseInt(headerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
							.getW()), Integer.parseInt(headerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray headerAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpHeaderSizeArrayDefault().get(0);
				adSize.add(new AdSize(Integer.parseInt(headerAdSizeArray
						.getW()), Integer.parseInt(headerAdSizeArray.getH())));
			}
			adSize.add(getBannerAdSize());
		} else {
			adSize.add(getBannerAdSize());
		}
		setHeaderSize(adSize);
	}

	/**
	 * Same steps, reading the list-placement lists and appending 300x250.
	 */
	private void updateListSizeArray() {
		int width = ETMiniApplication.getInstance().getWidth();
		ArrayList<AdSize> adSize = new ArrayList<AdSize>();
		if (dfpAdConfig != null) {
			ArrayList<SplashConfigModel.adSizeArray> listAdConfig = dfpAdConfig
					.getdfpListSizeArray();
			for (int i = 0; i < listAdConfig.size(); i++) {
				SplashConfigModel.adSizeArray footerAdSizeArray = listAdConfig.get(i);
				if (Integer.parseInt(footerAdSizeArray.getW()) == width) {
					adSize.add(new AdSize(Integer.parseInt(footerAdSizeArray
							.getW()), Integer.parseInt(footerAdSizeArray
							.getH())));
				}
			}
			if (adSize.isEmpty() == true) {
				// default value
				SplashConfigModel.adSizeArray listAdSizeArray = (SplashConfigModel.adSizeArray) dfpAdConfig
						.getdfpListSizeArrayDefault().get(0);
				adSize.add(new AdSize(
						Integer.parseInt(listAdSizeArray.getW()), Integer
								.parseInt(listAdSizeArray.getH())));
			}
			adSize.add(getListAdSize());
		} else {
			adSize.add(getListAdSize());
		}
		setListSize(adSize);
	}

	/**
	 * When nothing has been built yet, a one-element banner array is created, cached and returned;
	 * later calls return that same array until setDfpAdConfig rebuilds it.
	 */
	public AdSize[] getContentBottomSize() {
		if (contentBottomSize == null || contentBottomSize.length <= 0) {
			contentBottomSize = new AdSize[1];
			contentBottomSize[0] = getBannerAdSize();
		}
		return contentBottomSize;
	}

	/**
	 * Same lazy fallback, using 300x250 instead of the banner.
	 */
	public AdSize[] getContentMidSize() {
		if (contentMidSize == null || contentMidSize.length <= 0) {
			contentMidSize = new AdSize[1];
			contentMidSize[0] = getListAdSize();
		}
		return contentMidSize;
	}

	public AdSize[] getContentTopSize() {
		if (contentTopsize == null || contentTopsize.length <= 0) {
			contentTopsize = new AdSize[1];
			contentTopsize[0] = getBannerAdSize();
		}
		return contentTopsize;
	}

	public AdSize[] getFooterSize() {
		if (footerSize == null || footerSize.length <= 0) {
			footerSize = new AdSize[1];
			footerSize[0] = getBannerAdSize();
		}
		return footerSize;
	}

	/**
	 * Returns six sizes read from integer resources of the given context on every call; they do
	 * not depend on the config or the cached arrays.
	 */
	public AdSize[] getHeaderFooterDefaultAdSizes(Context context) {
		Resources resources = context.getResources();
		AdSize[] adSizes = new AdSize[] {
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad1),
						resources.getInteger(R.integer.ad_inpage_height_hfad1)),
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad2),
						resources.getInteger(R.integer.ad_inpage_height_hfad2)),
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad3),
						resources.getInteger(R.integer.ad_inpage_height_hfad3)),
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad4),
						resources.getInteger(R.integer.ad_inpage_height_hfad4)),
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad5),
						resources.getInteger(R.integer.ad_inpage_height_hfad5)),
				new AdSize(resources.getInteger(R.integer.ad_inpage_width_hfad6),
						resources.getInteger(R.integer.ad_inpage_height_hfad6)) };
		return adSizes;
	}

	public AdSize[] getHeaderSize() {
		if (headerSize == null || headerSize.length <= 0) {
			headerSize = new AdSize[1];
			headerSize[0] = getBannerAdSize();
		}
		return headerSize;
	}

	public AdSize[] getListSize() {
		if (listSize == null || listSize.length <= 0) {
			listSize = new AdSize[1];
			listSize[0] = getListAdSize();
		}
		return listSize;
	}

	/**
	 * The six rebuilds are independent of one another; each reads the application width at this
	 * moment, so the arrays reflect the width at the time the config is set.
	 */
	public void setDfpAdConfig(SplashConfigModel.dfpAdConfig dfpAdConfig) {
		this.dfpAdConfig = dfpAdConfig;
		updateHeaderAdValue();
		updateFooterAdValue();
		updateListSizeArray();
		updateContentTopSizeArray();
		updateContentMidSizeArray();
		updateContentBottomSizeArray();
	}

}
