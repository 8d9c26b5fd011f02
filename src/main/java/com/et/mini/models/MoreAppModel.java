/*
 * Maps a more-apps JSON list: the key Item holds MoreAppItems entries. Each entry has a name, a
 * description, two thumbnail values, a URL scheme and an iTunesURL value, all Strings read
 * straight through getters.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * 
 * Class holding the model for More Apps list.
 */
public class MoreAppModel extends BusinessObject {
    private static final long serialVersionUID = 1L;

    /**
     * Null when Item is absent; getMoreAppItems returns this list itself, not a copy.
     */
    @SerializedName("Item")
    private ArrayList<MoreAppItems> mMoreAppItems;

  

    public ArrayList<MoreAppItems> getMoreAppItems() {
        return this.mMoreAppItems;
    }

    public class MoreAppItems extends BusinessObject {
        private static final long serialVersionUID = 1L;


        @SerializedName("Name")
        private String Name;
        @SerializedName("Description")
        private String Description;
        @SerializedName("Thumb")
        private String Thumb;
        /**
         * Thumb2x is a separate key from Thumb, and neither getter falls back to the other.
         */
        @SerializedName("Thumb2x")
        private String Thumb2x;
        @SerializedName("URLScheme")
        private String URLScheme;
        @SerializedName("iTunesURL")
        private String iTunesURL;


        public String getName() {
            return Name;
        }

        public String getDescription() {
            return Description;
        }

        public String getThumb() {
            return Thumb;
        }

        public String getThumb2x() {
            return Thumb2x;
        }

        public String getURLScheme() {
            return URLScheme;
        }

        public String getiTunesURL() {
            return iTunesURL;
        }

    }

}
