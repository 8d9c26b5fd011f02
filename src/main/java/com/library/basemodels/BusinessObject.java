package com.library.basemodels;

import java.io.Serializable;

/**
 * Base of every model that a feed is parsed into. Models travel in Bundles and through the
 * serialized caches, so it is Serializable; Gson creates it directly, so it is not abstract.
 */
public class BusinessObject implements Serializable {
    /**
     * A fixed id lets serialized cached objects still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /** The id that bookmarks are kept under; models that have one override this. */
    public String getId() {
        return null;
    }
}
