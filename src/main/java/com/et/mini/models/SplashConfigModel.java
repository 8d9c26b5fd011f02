/*
 * Maps a splash configuration JSON document onto nested objects through Gson: splash ad header and
 * footer, cache-clear values, ad size lists, share and partner controls, float-button entries, and
 * GDPR text and links. Each section is its own inner class, and every value is kept as a String or
 * a list just as parsed, so callers do their own number and flag parsing. Where only one item of a
 * list is used, the getter returns the first element or null, so callers need no empty-list
 * checks. Keys missing from the JSON leave their fields null.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class SplashConfigModel extends BusinessObject {
	private static final long serialVersionUID = 1L;

	@SerializedName("splash")
	private ArrayList<Splash> splashAds;

	@SerializedName("cache")
	private Cache cache;

	@SerializedName("dfpAdConfig")
	private dfpAdConfig dfpAdConfig;

	@SerializedName("controls")
	private Controls controls;

	@SerializedName("floatButton")
	private FloatData floatData;

	@SerializedName("gdpr")
	private GDPR gdpr;

	/**
	 * Only the first splash entry is used; a missing or empty splash array yields null rather than
	 * an exception, so callers must check for null.
	 */
	public Splash getAds() {
		if (splashAds != null && !splashAds.isEmpty()) {
			return splashAds.get(0);
		}
		return null;
	}

	public Controls getControls() {
		return controls;
	}

	public dfpAdConfig getDfpAdConfig() {
		return dfpAdConfig;
	}

	public FloatData getFloatButton() {
		return floatData;
	}

	public GDPR getGdpr() {
		return gdpr;
	}

	public Cache getcache() {
		return cache;
	}

	/**
	 * clearAll is held as text, not a boolean, so callers compare the string value themselves.
	 */
	public class Cache extends BusinessObject {
		private static final long serialVersionUID = 1L;

		@SerializedName("clearAll")
		private String clearAll;

		@SerializedName("clearAllKey")
		private String clearAllKey;

		public String getclearAll() {
			return clearAll;
		}

		public String getclearAllKey() {
			return clearAllKey;
		}

	}

	/**
	 * The float-button entries sit under a home key; getHomeDatas returns that list itself, or
	 * null when the key is absent.
	 */
	public class FloatData extends BusinessObject {
		private static final long serialVersionUID = 1L;
		@SerializedName("home")
		private ArrayList<HomeData> homeDatas;

		public ArrayList<HomeData> getHomeDatas() {
			return homeDatas;
		}
	}

	public class HomeData extends BusinessObject {
		private static final long serialVersionUID = 1L;
		@SerializedName("title")
		private String title;

		@SerializedName("action")
		private String action;

		@SerializedName("desc")
		private String desc;

		@SerializedName("img")
		private String img;

		public String getAction() {
			return action;
		}

		public String getDesc() {
			return desc;
		}

		public String getImg() {
			return img;
		}

		public String getTitle() {
			return title;
		}
	}

	public class GDPR extends BusinessObject {
		private static final long serialVersionUID = 1L;

		@SerializedName("gdprText")
		private String gdprText;

		@SerializedName("gdprTNCUrl")
		private String gdprTNCUrl;

		@SerializedName("gdprLink")
		private String gdprLink;

		@SerializedName("gdprUuidLink")
		private String gdprUuidLink;

		/**
		 * Unlike the four fields above, these two carry no SerializedName, so their JSON keys come
		 * from the field names under the Gson naming policy in use.
		 */
		private String gdprOptOutText;

		private String gdprOptOutUrl;

		public String getGdprLink() {
			return gdprLink;
		}

		public String getGdprOptOutText() {
			return gdprOptOutText;
		}

		public String getGdprOptOutUrl() {
			return gdprOptOutUrl;
		}

		public String getGdprTNCUrl() {
			return gdprTNCUrl;
		}

		public String getGdprText() {
			return gdprText;
		}

		public String getGdprUuidLink() {
			return gdprUuidLink;
		}

	}

	public class Controls extends BusinessObject {
		private static final long serialVersionUID = 1L;
		/**
		 * The JSON key branchAppShareUrl is read into a field named useBranchUrl and returned by
		 * getuseBranchUrl; renaming the field is harmless, but changing the annotation changes
		 * which key is read.
		 */
		@SerializedName("branchAppShareUrl")
		private String useBranchUrl;

		@SerializedName("shareType")
		private String shareType;

		/**
		 * The three partner fields have no SerializedName and are read by field name.
		 */
		private String partnerLogo;

		private String partnerUrl;

		private String partnerOpenExternal;

		public String getPartnerLogo() {
			return partnerLogo;
		}

		public String getPartnerOpenExternal() {
			return partnerOpenExternal;
		}

		public String getPartnerUrl() {
			return partnerUrl;
		}

		public String getShareType() {
			return shareType;
		}

		public String getuseBranchUrl() {
			return useBranchUrl;
		}

	}

	/**
	 * Each ad slot has a size list and a separate default list under a key ending in Default. The
	 * getters return both unchanged, so callers decide which to use when one is null or empty.
	 */
	public class dfpAdConfig extends BusinessObject {
		private static final long serialVersionUID = 1L;

		@SerializedName("dfpHeaderSizeArray")
		private ArrayList<adSizeArray> dfpHeaderSizeArrays;

		@SerializedName("dfpHeaderSizeArrayDefault")
		private ArrayList<adSizeArray> dfpHeaderSizeArrayDefault;

		@SerializedName("dfpFooterSizeArray")
		private ArrayList<adSizeArray> dfpFooterSizeArray;

		@SerializedName("dfpFooterSizeArrayDefault")
		private ArrayList<adSizeArray> dfpFooterSizeArrayDefault;

		@SerializedName("dfpContentTopSizeArray")
		private ArrayList<adSizeArray> dfpContentTopSizeArray;

		@SerializedName("dfpContentTopSizeArrayDefault")
		private ArrayList<adSizeArray> dfpContentTopSizeArrayDefault;

		@SerializedName("dfpContentMidSizeArray")
		private ArrayList<adSizeArray> dfpContentMidSizeArray;

		@SerializedName("dfpContentMidSizeArrayDefault")
		private ArrayList<adSizeArray> dfpContentMidSizeArrayDefault;

		@SerializedName("dfpContentBottomSizeArray")
		private ArrayList<adSizeArray> dfpContentBottomSizeArray;

		@SerializedName("dfpContentBottomSizeArrayDefault")
		private ArrayList<adSizeArray> dfpContentBottomSizeArrayDefault;

		@SerializedName("dfpListSizeArray")
		private ArrayList<adSizeArray> dfpListSizeArray;

		@SerializedName("dfpListSizeArrayDefault")
		private ArrayList<adSizeArray> dfpListSizeArrayDefault;

		/**
		 * Read from dfpAdParaCount as a String, so callers must parse it and handle null or
		 * non-numeric text.
		 */
		@SerializedName("dfpAdParaCount")
		private String dfpParaCount;

		public ArrayList<adSizeArray> getDfpHeaderSizeArray() {
			return dfpHeaderSizeArrays;
		}

		public String getDfpParaCount() {
			return dfpParaCount;
		}

		public ArrayList<adSizeArray> getdfpContentBottomSizeArray() {
			return dfpContentBottomSizeArray;
		}

		public ArrayList<adSizeArray> getdfpContentBottomSizeArrayDefault() {
			return dfpContentBottomSizeArrayDefault;
		}

		public ArrayList<adSizeArray> getdfpContentMidSizeArray() {
			return dfpContentMidSizeArray;
		}

		public ArrayList<adSizeArray> getdfpContentMidSizeArrayDefault() {
			return dfpContentMidSizeArrayDefault;
		}

		public ArrayList<adSizeArray> getdfpContentTopSizeArray() {
			return dfpContentTopSizeArray;
		}

		public ArrayList<adSizeArray> getdfpContentTopSizeArrayDefault() {
			return dfpContentTopSizeArrayDefault;
		}

		public ArrayList<adSizeArray> getdfpFooterSizeArray() {
			return dfpFooterSizeArray;
		}

		public ArrayList<adSizeArray> getdfpFooterSizeArrayDefault() {
			return dfpFooterSizeArrayDefault;
		}

		public ArrayList<adSizeArray> getdfpHeaderSizeArrayDefault() {
			return dfpHeaderSizeArrayDefault;
		}

		public ArrayList<adSizeArray> getdfpListSizeArray() {
			return dfpListSizeArray;
		}

		public ArrayList<adSizeArray> getdfpListSizeArrayDefault() {
			return dfpListSizeArrayDefault;
		}

	}

	/**
	 * w and h stay strings exactly as they appear in the JSON; nothing here checks or converts
	 * them.
	 */
	public class adSizeArray extends BusinessObject {
		private static final long serialVersionUID = 1L;

		@SerializedName("w")
		private String w;

		@SerializedName("h")
		private String h;


		public String getH() {
			return h;
		}

		public String getW() {
			return w;
		}
	}

	public class Splash extends BusinessObject {
		private static final long serialVersionUID = 1L;

		/**
		 * Header and footer arrive as arrays, but the getters below return only the first element,
		 * or null when the array is missing or empty.
		 */
		@SerializedName("Header")
		private ArrayList<HomeNewsItems.Header> Header;

		@SerializedName("Footer")
		private ArrayList<HomeNewsItems.Footer> footer;

		public HomeNewsItems.Footer getFooter() {
			if (footer != null && !footer.isEmpty()) {
				return footer.get(0);
			}
			return null;
		}

		public HomeNewsItems.Header getHeader() {
			if (Header != null && !Header.isEmpty()) {
				return Header.get(0);
			}
			return null;
		}
	}

}
