/*
 * Maps a read-more story response nested three levels deep. The root key NewsML holds a
 * NewsMLRoot, whose own NewsML key holds a NewsML with the NewsItem list. A payload therefore
 * looks like {"NewsML":{"NewsML":{"NewsItem":[...]}}}. Reaching the items takes
 * getNewsMLRoot().getNewsML().getNewsItem(), and each step is null if its key is missing.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class ReadMoreDetailModel extends BusinessObject {

    private static final long serialVersionUID = 1L;

    /**
     * Field and type share the name NewsMLRoot; in getNewsMLRoot the name resolves to the field.
     */
    @SerializedName("NewsML")
    private NewsMLRoot NewsMLRoot;

    public NewsMLRoot getNewsMLRoot() {
        return NewsMLRoot;
    }

    public class NewsMLRoot extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("NewsML")
        private NewsML NewsML;

        public NewsML getNewsML() {
            return NewsML;
        }
        public class NewsML extends BusinessObject {
            private static final long serialVersionUID = 1L;

            @SerializedName("NewsItem")
            private ArrayList<NewsItem> NewsItem;

            public ArrayList<NewsItem> getNewsItem() {
                return NewsItem;
            }

            public class NewsItem extends BusinessObject {
                private static final long serialVersionUID = 1L;

                /**
                 * Here NewsItemId is an int, unlike the String id in HomeNewsItems, and a missing
                 * key leaves it 0.
                 */
                @SerializedName("NewsItemId")
                private int NewsItemId;
                @SerializedName("HeadLine")
                private String HeadLine;
                @SerializedName("DateLine")
                private String DateLine;
                @SerializedName("Story")
                private String Story;
                @SerializedName("Photo")
                private String Photo;
                /**
                 * The key Photo_Thumb is stored in the field Photo_Tuhmb and read by
                 * getPhoto_Tuhmb.
                 */
                @SerializedName("Photo_Thumb")
                private String Photo_Tuhmb;


                public int getNewsItemId() {
                    return NewsItemId;
                }

                public String getHeadLine() {
                    return HeadLine;
                }

                public String getDateLine() {
                    return DateLine;
                }

                public String getStory() {
                    return Story;
                }

                public String getPhoto() {
                    return Photo;
                }

                public String getPhoto_Tuhmb() {
                    return Photo_Tuhmb;
                }
            }

        }

    }

}
