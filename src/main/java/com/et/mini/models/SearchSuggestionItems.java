/*
 * Maps search suggestion JSON: the key data holds SuggestionItemObject entries whose String fields
 * map by field name, such as ID, Title, Seopath and the tag values. DisplaySearchObject is a
 * separate plain holder that pairs a data string with a display name.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * Search suggestions received for a query. Stores ID, Title, Date, Seopath
 * and tag details
 */

public class SearchSuggestionItems extends BusinessObject {

    private static final long serialVersionUID = 1L;

    /**
     * Null when data is absent; the getter returns this list itself.
     */
    @SerializedName("data")
    private ArrayList<SuggestionItemObject> suggestionItems;

    public ArrayList<SuggestionItemObject> getSuggestionItems() {
        return this.suggestionItems;
    }

    public class SuggestionItemObject extends BusinessObject {
        private static final long serialVersionUID = 1L;

        /**
         * No annotations: under default naming the keys must match the field names exactly, so a
         * lowercase "id" would not fill ID.
         */
        private String ID;
        private String Title;
        private String Date;
        private String Seopath;
        private String tagEntity;
        private String tagfno;
        private String tagCompanySeoName;
        private String tagCompanyName;
        private String tagCompanyId;

        public String getID() {
            return this.ID;
        }

        public String getTitle() {
            return this.Title;
        }

        public String getDate() {
            return this.Date;
        }

        public String getSeopath() {
            return this.Seopath;
        }

        public String getTagEntity() {
            return this.tagEntity;
        }

        public String getTagfno() {
            return this.tagfno;
        }

        public String getTagCompanySeoName() {
            return this.tagCompanySeoName;
        }

        public String getTagCompanyName() {
            return this.tagCompanyName;
        }

        public String getTagCompanyId() {
            return this.tagCompanyId;
        }

    }

    /**
     * Static and not a BusinessObject, so it can be created without a SearchSuggestionItems
     * instance. Its fields are public and can also be read through the getters.
     */
    public static class DisplaySearchObject {
        public String dataObject;
        public String displayName;

        public String getDataObject() {
            return this.dataObject;
        }

        public String getDisplayName() {
            return this.displayName;
        }

    }

}
