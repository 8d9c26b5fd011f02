package com.et.mini.newupdate;

import android.content.Context;

import com.et.mini.models.HomeNewsItems;
import com.etauto.R;

import java.util.ArrayList;

/**
 * The second related story under a story page: a thumbnail beside the headline. A tap opens
 * the story pager over all the related stories, at this one.
 */
public class RelatedShortNewsViewSecond extends RelatedShortNewsViewTop {

    public RelatedShortNewsViewSecond(Context context, HomeNewsItems.HomeNewsItem item, ArrayList<HomeNewsItems.HomeNewsItem> relatedItems) {
        // The top view's binding is reused here. This layout supplies the thumbnail that bindImage
        // fills or hides.
        super(context, item, relatedItems, R.layout.related_short_news_view_second);
    }
}
