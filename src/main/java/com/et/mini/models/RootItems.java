/*
 * Maps a root menu JSON list under the key Item into RootItem entries holding section names, URLs,
 * template and ad strings. Most fields carry no annotation and map by field name under Gson's
 * default naming, so defaulturl, defaulturl1 and defaulturl2 are three distinct keys. getName
 * merges two keys that differ only in case into one value; the rest are plain getters.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * Model for the root menu items (list of RootItem)
 * 
 */
public class RootItems extends BusinessObject {
    private static final long serialVersionUID = 1L;

    @SerializedName("Item")
    private ArrayList<RootItem> arrListRootItem;

    

    public ArrayList<RootItem> getArrayListRootItem() {
        return this.arrListRootItem;
    }

    public class RootItem extends BusinessObject {
        private static final long serialVersionUID = 1L;


        private String webURL;
        

        /**
         * name and Name are separate JSON keys, since key matching is case-sensitive, and both may
         * be filled.
         */
        @SerializedName("name")
        private String name;
        @SerializedName("Name")
        private String moreAppsName;
        private String template;
        private String subsections;
        private String sectionurl;

        private String defaultname;

        private String defaulturl;
        private String defaulturl1;
        private String defaulturl2;

        /**
         * Header and Footer here are plain Strings, unlike the ad objects in HomeNewsItems.
         */
        private String Header;
        private String Footer;

        private String Interstitial;
        private String Thumb;
        private String URLScheme;
        private String iTunesURL;

        // Falls back to the "Name" key used by the more apps feed
        public String getName() {
            // {"Name":"X"} gives X. With {"name":"A","Name":"B"} the result is A. With neither key
            // present the result is null.
            return name==null?moreAppsName:name;
        }


        public String getWebURL() {
            return webURL;
        }

        public String getDefaultname() {
            return defaultname;
        }

        public String getTemplate() {
            return this.template;
        }

        public String getSubsections() {
            return this.subsections;
        }

        public String getSectionurl() {
            return this.sectionurl;
        }

        public String getDefaulturl() {
            return this.defaulturl;
        }

        public String getDefaulturl1() {
            return this.defaulturl1;
        }

        public String getDefaulturl2() {
            return this.defaulturl2;
        }

        public String getHeader() {
            return this.Header;
        }
        public String getFooter() {
            return this.Footer;
        }

        public String getInterstitial() {
            return this.Interstitial;
        }
        public String getThumb() {
            return this.Thumb;
        }
        public String getURLScheme() {
            return this.URLScheme;
        }
        public String getiTunesURL() {
            return this.iTunesURL;
        }
    }

}
