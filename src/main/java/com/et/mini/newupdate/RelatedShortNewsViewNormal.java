package com.et.mini.newupdate;

import android.content.Context;

import com.et.mini.models.HomeNewsItems;
import com.etauto.R;

import java.util.ArrayList;

/**
 * The third and later related stories under a story page: a headline over a divider, hidden under the last. A tap opens
 * the story pager over all the related stories, at this one.
 */
public class RelatedShortNewsViewNormal extends RelatedShortNewsViewTop {

    public RelatedShortNewsViewNormal(Context context, HomeNewsItems.HomeNewsItem item, ArrayList<HomeNewsItems.HomeNewsItem> relatedItems) {
        // Binding and tap behaviour come from the top view. Only the layout differs, and its
        // divider is hidden under the last item.
        super(context, item, relatedItems, R.layout.related_short_news_view_normal);
    }
}
