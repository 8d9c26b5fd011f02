/*
 * Renders one headline row of the newsletter list and opens the story when the row is tapped.
 * setCollectionObject appends every non-ad item it receives to a private list, which is handed
 * whole to the story pager, so swiping covers every story fed to this view. HomeNewsLetterFragment
 * creates a new instance in initUI, which starts that list empty again.
 */
package com.et.mini.newsletter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

/**
 *
 * Customized view for short news story list view type-2
 */
public class NewsLetterShortNewsView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Grows with each page passed to setCollectionObject and is never cleared here.
     */
    private final ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();

    public NewsLetterShortNewsView(Context context) {
        super(context);
    }

    /**
     * Overriding the Multilist Interface Get View method
     */
    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isChecked) {
        HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) data;
        ViewHolder holder = null;

        // Row views are recycled: a new one is inflated with its title view cached in a holder and
        // its font set, otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view_type2, parent);
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView
                    .findViewById(R.id.story_title);
            // The holder and the item are stored as keyed tags, using the white and black color
            // values as the two keys.
            convertView.setTag(mContext.getResources().getColor(R.color.white), holder);
            Util.setFonts(mContext, holder.textTitle, Util.FontFamily.FAUSTINA_BOLD);
        } else {
            holder = (ViewHolder) convertView
                    .getTag(mContext.getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(item.getHeadLine())) {
            holder.textTitle.setText(item.getHeadLine().trim());
        }


        // The current item is stored on the row, so the click listener reads the item the row
        // shows now, not the one it was first bound to.
        convertView.setTag(mContext.getResources().getColor(R.color.black), item);
        convertView.setOnClickListener(view -> {
            HomeNewsItems.HomeNewsItem clickedItem = (HomeNewsItems.HomeNewsItem) view.getTag(mContext.getResources().getColor(R.color.black));
            // Items with a story open the story pager at their news item id, with the accumulated
            // list; others open their external URL in a web view titled with the headline.
            // mContext must be a BaseActivity.
            if (!TextUtils.isEmpty(clickedItem.getStory())) {
                StoryPageFragment fragment = new StoryPageFragment();
                fragment.appendGAString(clickedItem.getHeadLine());
                fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                fragment.setPagerPosition(clickedItem.getNewsItemId());
                fragment.setNewsItems(mNewsItemsArray);

                ((BaseActivity) mContext).changeFragment(fragment);
            } else {
                WebViewFragmentWithTitle webViewFragmentWithTitle = new WebViewFragmentWithTitle();
                webViewFragmentWithTitle.setWeburl(clickedItem.getExtUrl());
                webViewFragmentWithTitle.setSectionName(clickedItem.getHeadLine());
                ((BaseActivity) mContext).changeFragment(webViewFragmentWithTitle);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private TextView textTitle;
    }


    /**
     * Skips items whose content type is "ad", compared case-insensitively; a null list throws.
     */
    public void setCollectionObject(ArrayList<HomeNewsItems.HomeNewsItem> itemArrayList) {

        for (int i = 0; i < itemArrayList.size(); i++) {
            HomeNewsItems.HomeNewsItem item = itemArrayList.get(i);
            String content_type = item.getcontent_type();
            if (content_type != null && content_type.equalsIgnoreCase("ad")) {
            } else {
                mNewsItemsArray.add(item);
            }
        }

    }
}
