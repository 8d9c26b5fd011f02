/*
 * Maps the left menu JSON: a root list under the key Item holds LeftMenuDetails entries, each with
 * menu strings, an int version and a nested list of section entries. Values are filled through
 * @SerializedName keys and read back through getters. defaultname and a section's position also
 * have setters. section.DeepCopy builds a separate section, so a caller can change a copy's
 * position without touching the parsed entry.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * Model for the left menu items (list of LeftMenuDetails)
 * 
 */
public class LeftMenuModel extends BusinessObject {
    private static final long serialVersionUID = 1L;

    /**
     * Null when the Item key is absent; the getter returns this list itself, not a copy.
     */
    @SerializedName("Item")
    private ArrayList<LeftMenuDetails> leftMenuDetails;

    

    public ArrayList<LeftMenuDetails> getLeftMenuDetails() {
        return this.leftMenuDetails;
    }

    public class LeftMenuDetails extends BusinessObject {
        private static final long serialVersionUID = 1L;

        @SerializedName("frontmenu")
        private String frontmenu;
        @SerializedName("defaulturl")
        private String defaulturl;
        @SerializedName("defaultname")
        private String defaultname;

        /**
         * The only numeric field here. A missing key leaves it 0, and it is exposed as
         * getVersioncode.
         */
        @SerializedName("version")
        private int version;

        @SerializedName("name")
        private String name;
        @SerializedName("template")
        private String template;
        @SerializedName("subsections")
        private String subsections;
        @SerializedName("sectionurl")
        private String sectionurl;
        @SerializedName("sidebar")
        private String sidebar;
        @SerializedName("is_web")
        private String is_web;
        

        @SerializedName("Interstitial")
        private String Interstitial;
        @SerializedName("Native")
        private String Native;


        @SerializedName("OpenExt")
        private String OpenExt;

        /**
         * Field and type share the name section. getSections returns this list itself.
         */
        @SerializedName("section")
        private ArrayList<section> section;

        public String getName() {
            return name;
        }

        public int getVersioncode() {
            return version;
        }


        public String getIs_web() {
            return is_web;
        }

        public String getDefaulturl() {
            return defaulturl;
        }

        public String getDefaultname() {
            return defaultname;
        }

        public String getTemplate() {
            return template;
        }

        public String getSubsections() {
            return subsections;
        }

        public String getSectionurl() {
            return sectionurl;
        }

        public String getSidebar() {
            return sidebar;
        }

        public ArrayList<section> getSections() {
            return this.section;
        }

        public String getInterstitial() {
            return Interstitial;
        }
        public String getNative() {
            return Native;
        }
        public String getOpenExt() {
            return OpenExt;
        }
        /**
         * Replaces the parsed defaultname, so later getDefaultname calls see the new value.
         */
        public void setDefaultname(String name){
        this.defaultname=name;
        }

        public String getfrontmenu(){
            return frontmenu;
        }

        /**
         * Menu section entry. position is held as a String and is the one field here with a
         * setter.
         */
        public class section extends BusinessObject {
            private static final long serialVersionUID = 1L;

            @SerializedName("type")
            private String type;
            @SerializedName("defaulturl")
            private String defaulturl;
            @SerializedName("position")
            private String position;
            @SerializedName("scrolltype")
            private String scrolltype;
            @SerializedName("secName")
            private String secName;
            @SerializedName("secURL")
            private String secURL;
            @SerializedName("content_type")
            private String content_type;

            public String getType() {
                return type;
            }

            public String getDefaulturl() {
                return defaulturl;
            }

            public void setPosition(String position){
                this.position = position;
            }

            public String getPosition() {
                return position;
            }

            public String getScrolltype() {
                return this.scrolltype;
            }

            public String getSecName() {
                return this.secName;
            }

            public String getSecURL() {
                return this.secURL;
            }

            public String getContent_type() {
                return this.content_type;
            }

            /**
             * Copies type, defaulturl, position, scrolltype, content_type and secURL into a new
             * section. Because String values are immutable, calling setPosition on the copy leaves
             * the original unchanged.
             */
            public section DeepCopy(){

                // Creating section from inside section binds the copy to the same enclosing
                // LeftMenuDetails.
                section section = new section();
                // From here on the local variable section hides the type name, so section.type and
                // the lines after it assign the copy's fields.
                section.type = this.type;
                section.defaulturl = this.defaulturl;
                section.position = this.position;
                section.scrolltype = this.scrolltype;
                section.content_type = this.content_type;
                section.secURL = this.secURL;

                return section;

            }
        }
    }

}
