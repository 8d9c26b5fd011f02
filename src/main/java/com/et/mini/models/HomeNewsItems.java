/*
 * Maps a paged news feed from JSON through Gson's @SerializedName keys: the root holds the
 * NewsItem list, a Pagination block and Header and Footer ad lists. Each HomeNewsItem carries
 * story text, links, images and its own ads and content blocks. The six ad slot classes share one
 * shape: ad_code, two aspect ints, ad_type, banner and link. List-valued slots are read through
 * getters that return only the first entry, or null when the list is null or empty; getContent
 * instead needs a non-empty list. The nested classes are non-static inner classes, so instances
 * built in Java code need an enclosing HomeNewsItems.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * 
 * Holds the objects required for binding.
 */
public class HomeNewsItems extends BusinessObject {
    private static final long serialVersionUID = 1L;

    /**
     * Left null when the NewsItem key is absent from the payload.
     */
    @SerializedName("NewsItem")
    private ArrayList<HomeNewsItem> newsItems;


    /**
     * Paging values are kept as Strings; see Pagination.
     */
    @SerializedName("Pagination")
    private Pagination mPagination;


    /**
     * This field has the same name as the nested Header type. In expressions such as the null
     * check in getHeader, the name resolves to this field, not the type.
     */
    @SerializedName("Header")
    private ArrayList<Header> Header;


    /**
     * Only the first entry is ever read, through getFooter.
     */
    @SerializedName("Footer")
    private ArrayList<Footer> footer;


    /**
     * Returns the parsed list itself, not a copy, so changes made by the caller alter this model.
     */
    public ArrayList<HomeNewsItem> getNewsItems() {
        return this.newsItems;
    }

    /**
     * Null when the Pagination key was absent.
     */
    public Pagination getmPagination() {
        return this.mPagination;
    }



    /**
     * One story in the feed. MetaDataItems reuses this type for related stories, and
     * SearchDetailItems reuses it for search results.
     */
    public class HomeNewsItem extends BusinessObject {
        private static final long serialVersionUID = 1L;

        /**
         * isLast, position and isFromUpdates have setters, unlike the JSON-only fields, so their
         * values can be assigned after parsing. For example, setPosition(3) makes getPosition()
         * return 3.
         */
        private boolean isLast;
        private int position;
        @SerializedName("WebURL")
        private String WebURL;
        @SerializedName("Details")
        private String Details;
        @SerializedName("OpenExt")
        private String OpenExt;
        @SerializedName("ExtURL")
        private String ExtURL;
        @SerializedName("ShowCaption")
        private String ShowCaption;
        @SerializedName("Caption")
        private String Caption;
        /**
         * Kept as text, so a count of "12" stays the String "12" rather than the number 12.
         */
        @SerializedName("news_count")
        private String news_count;

        private boolean isFromUpdates;

        /**
         * The JSON key type is stored in newsType and read through getType.
         */
        @SerializedName("type")
        private String newsType;
        /**
         * From here to Secname no annotation is given, so under Gson's default naming each key is
         * the field name as written, for example HeadLine or NewsItemId.
         */
        private String NewsItemId;
        private String Agency;
        private String DateLine;
        private String ByLine;
        private String Source;
        private String HeadLine;
        private String Story;
        private String MetaDataURL;
        private String Securl;
        private String Secname;
        /**
         * Images come under the key Image; getImagesArray returns this list itself.
         */
        @SerializedName("Image")
        private ArrayList<ImageType> imagesArray;

        /**
         * A list is kept, but getAds exposes only its first entry.
         */
        @SerializedName("ads")
        private ArrayList<ads> ads;
        @SerializedName("content")
        private ArrayList<content> content;
        @SerializedName("content_type")
        private String content_type;



        /**
         * Overrides the BusinessObject id so that this item is identified by NewsItemId. It is
         * null when that key was absent.
         */
        @Override
        public String getId() {
            return NewsItemId;
        }

        public String getNewsItemId() {
            return NewsItemId;
        }

        public String getNews_count() {
            return news_count;
        }

        public String getType() {
            return newsType;
        }

        public String getAgency() {
            return Agency;
        }

        public String getDateLine() {
            return DateLine;
        }

        public String getByLine() {
            return ByLine;
        }

        public String getSource() {
            return Source;
        }

        public String getHeadLine() {
            return HeadLine;
        }

        public String getStory() {
            return Story;
        }

        public String getMetaDataURL() {
            return MetaDataURL;
        }

        public String getSecurl() {
            return Securl;
        }

        public String getSecname() {
            return Secname;
        }

        /**
         * Returns the parsed list itself; it is null if the Image key was absent.
         */
        public ArrayList<ImageType> getImagesArray() {
            return this.imagesArray;
        }

        public boolean isLast() {
            return this.isLast;
        }

        public void setIsLast(boolean isLast) {
            this.isLast = isLast;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return this.position;
        }

        public String getWebURL() {
            return this.WebURL;
        }

        public String getExtUrl() {
            return this.ExtURL;
        }

        public String getOpenExt() {
            return this.OpenExt;
        }


        public String getDetails() {
            return this.Details;
        }

        public void setFromUpdates(boolean isFromUpdates) {
            this.isFromUpdates = isFromUpdates;
        }

        public boolean getFromUpdates() {
            return this.isFromUpdates;
        }

        public String getShowCaption() {
            return this.ShowCaption;
        }

        public String getCaption() {
            return this.Caption;
        }

        /**
         * A null or empty list gives null; only the first entry is ever used.
         */
        public ads getAds() {
            if(ads == null || ads.isEmpty())
                return null;
            return this.ads.get(0);
        }

        /**
         * Returns the first content entry. The list must be present and non-empty: a null list
         * throws NullPointerException and an empty one throws IndexOutOfBoundsException.
         */
        public content getContent() {
            return this.content.get(0);
        }

        public String getcontent_type() {
            return this.content_type;
        }


    }

    /**
     * Returns the first footer ad, or null for a missing key or for "Footer": []. Callers check
     * the result before use.
     */
    public Footer getFooter(){
        return footer!=null && !footer.isEmpty()? footer.get(0):null;
    }

    /**
     * Same first-entry-or-null rule as getFooter, applied to the Header field.
     */
    public Header getHeader(){
        return Header!=null && !Header.isEmpty()? Header.get(0):null;
    }

    /**
     * Image entry. Photo, Thumb, Front and PhotoCaption have no annotation, so under default
     * naming the keys match the field names.
     */
    public class ImageType extends BusinessObject {
        private static final long serialVersionUID = 1L;


        private String Photo;
        private String Thumb;
        private String Front;
        private String PhotoCaption;

        public String getPhoto() {
            return Photo;
        }

        public String getThumb() {
            return Thumb;
        }

        public String getFront() {
            return Front;
        }

        public String getPhotoCaption() {
            return PhotoCaption;
        }


    }


    /**
     * Every paging value is a String. A payload of "PageNo":"2","TotalPages":"5" yields the texts
     * "2" and "5", so any page arithmetic needs a parse first.
     */
    public class Pagination extends BusinessObject {
        private static final long serialVersionUID = 1L;


        @SerializedName("PerPage")
        private String PerPage;
        @SerializedName("TotalPages")
        private String TotalPages;

        @SerializedName("PageNo")
        private String PageNo;

        public String getPageNo() {
            return PageNo;
        }

        public String getPerPage() {
            return PerPage;
        }

        public String getTotalPages() {
            return TotalPages;
        }
    }



    /**
     * Ad slot description. The two aspect ints stay 0 when their keys are absent, since only keys
     * present in the JSON are assigned.
     */
    public class Header extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;

        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }
        public String getlink() {
            return link;
        }
    }

    /**
     * Same fields and keys as Header, but a distinct type, so the two are not interchangeable.
     */
    public class Footer extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;
        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }

        public String getlink() {
            return link;
        }
    }
    /**
     * A third copy of the ad slot shape, reached per item through getContent.
     */
    public class content extends BusinessObject{
        private static final long serialVersionUID = 1L;

        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;
        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }

        public String getlink() {
            return link;
        }
    }

    /**
     * Ad set for one news item. It has five slot lists, each exposed as its first entry or null.
     * Its Header and Footer fields reuse the outer ad types, and like the outer fields they share
     * names with those types.
     */
    public class ads extends BusinessObject{
        private static final long serialVersionUID = 1L;

        @SerializedName("Header")
        private ArrayList<Header> Header;

        @SerializedName("Footer")
        private ArrayList<Footer> footer;

        @SerializedName("ContentMid")
        private ArrayList<ContentMid> ContentMid;

        @SerializedName("ContentBottom")
        private ArrayList<ContentBottom> ContentBottom;

        @SerializedName("ContentTop")
        private ArrayList<ContentTop> ContentTop;

        /**
         * For "ContentMid":[a,b] the result is a; b is never returned.
         */
        public ContentMid getContentMid() {
            return ContentMid!=null && !ContentMid.isEmpty()? ContentMid.get(0):null;
        }
        public ContentBottom getContentBottom() {
            return ContentBottom!=null && !ContentBottom.isEmpty()? ContentBottom.get(0):null;
        }
        public ContentTop getContentTop() {
            return ContentTop!=null && !ContentTop.isEmpty()? ContentTop.get(0):null;
        }
        public Footer getFooter(){
            return footer!=null && !footer.isEmpty()? footer.get(0):null;
        }

        public Header getHeader(){
            return Header!=null && !Header.isEmpty()? Header.get(0):null;
        }

    }
    /**
     * Same ad slot shape, read through ads.getContentMid.
     */
    public class ContentMid extends BusinessObject{
        private static final long serialVersionUID = 1L;
        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;
        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }

        public String getlink() {
            return link;
        }
    }

    /**
     * Same ad slot shape, read through ads.getContentBottom.
     */
    public class ContentBottom extends BusinessObject{
        private static final long serialVersionUID = 1L;

        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;
        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }

        public String getlink() {
            return link;
        }

    }

    /**
     * Same ad slot shape, read through ads.getContentTop.
     */
    public class ContentTop extends BusinessObject{
        private static final long serialVersionUID = 1L;
        @SerializedName("ad_code")
        private String ad_code;
        @SerializedName("aspect_height")
        private int aspect_height;
        @SerializedName("aspect_width")
        private int aspect_width;
        @SerializedName("ad_type")
        private String ad_type;
        @SerializedName("banner")
        private String banner;
        @SerializedName("link")
        private String link;

        public String getAd_code() {
            return ad_code;
        }

        public int getAspect_height() {
            return aspect_height;
        }

        public int getAspect_width() {
            return aspect_width;
        }

        public String getad_type() {
            return ad_type;
        }

        public String getbanner() {
            return banner;
        }

        public String getlink() {
            return link;
        }
    }

}
