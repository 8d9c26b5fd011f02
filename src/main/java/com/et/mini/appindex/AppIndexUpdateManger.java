package com.et.mini.appindex;

import com.et.mini.models.HomeNewsItems;

import java.util.ArrayList;

/**
 * App indexing of the stories a list shows. The indexing service is not part of this build, so
 * nothing is sent.
 */
public class AppIndexUpdateManger {

    private static final AppIndexUpdateManger INSTANCE = new AppIndexUpdateManger();

    public static AppIndexUpdateManger getIndexInstance() {
        return INSTANCE;
    }

    /**
     * The items are not read, so any list, even null, is accepted.
     */
    public void indexNote(ArrayList<HomeNewsItems.HomeNewsItem> items) {
    }
}
