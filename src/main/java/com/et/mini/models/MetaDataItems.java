/*
 * Maps story metadata JSON. The RelatedStories key parses into the HomeNewsItem type from
 * HomeNewsItems, and ReadMore parses into ReadMoreObject entries. EditorPicObject wraps an
 * editorpick list of EditorPicObjectItem entries but is not held by any field of MetaDataItems.
 * Getters return the parsed lists themselves, and each is null when its key is absent.
 */
package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * Model for metadata items (related stories and read more items)
 * 
 */
public class MetaDataItems extends BusinessObject {
    private static final long serialVersionUID = 1L;

    // Related stories.
    @SerializedName("RelatedStories")
    private ArrayList<HomeNewsItems.HomeNewsItem> relatedStoryObject;

    // Read more items.
    @SerializedName("ReadMore")
    private ArrayList<ReadMoreObject> readMore;

    public ArrayList<ReadMoreObject> getReadMore() {
        return this.readMore;
    }

    public ArrayList<HomeNewsItems.HomeNewsItem> getRelatedStoryObject() {
        return this.relatedStoryObject;
    }

    /**
     * No annotations here, so under Gson's default naming the keys are keynameseo, topickey,
     * keyid, text and smid exactly.
     */
    public class ReadMoreObject extends BusinessObject {
        private static final long serialVersionUID = 1L;


        private String keynameseo;
        private String topickey;
        private String keyid;
        private String text;
        private String smid;

        public String getKeynameseo() {
            return this.keynameseo;
        }

        public String getTopickey() {
            return this.topickey;
        }

        public String getKeyid() {
            return this.keyid;
        }

        public String getText() {
            return this.text;
        }

        public String getSmid() {
            return this.smid;
        }

    }

    /**
     * Only the editorpick key is mapped; getEditorPickItems returns that list itself.
     */
    public class EditorPicObject extends BusinessObject {
        private static final long serialVersionUID = 1L;
        @SerializedName("editorpick")
        private ArrayList<EditorPicObjectItem> editorPickItems;


        public ArrayList<EditorPicObjectItem> getEditorPickItems() {
            return  editorPickItems;
        }

    }

    /**
     * rlsname, rlsmsid and rlsimg likewise map by field name.
     */
    public class EditorPicObjectItem extends BusinessObject {
        private static final long serialVersionUID = 1L;

        private String rlsname;
        private String rlsmsid;
        private String rlsimg;
        public String getRlsname() {
            return this.rlsname;
        }

        public String getRlsmsid() {
            return this.rlsmsid;
        }
        public String getRlsimg() {
            return this.rlsimg;
        }

    }
}
