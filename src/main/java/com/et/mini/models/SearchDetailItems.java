package com.et.mini.models;

import com.google.gson.annotations.SerializedName;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/*
 * Received all the details needed on search. 
 * Stores HeadLine, DateLine, Photo, etc.
 */

public class SearchDetailItems extends BusinessObject {

    private static final long serialVersionUID = 1L;

    // List of search news items.
    @SerializedName("NewsItem")
    private ArrayList<HomeNewsItems.HomeNewsItem> SearchnewsItems;



    /**
     * Null when the response has no "NewsItem" key.
     */
    public ArrayList<HomeNewsItems.HomeNewsItem> getSearchNewsItems() {
        return this.SearchnewsItems;
    }

}
