/*
 * Binds news search results into reusable rows that show the headline and the first thumbnail, and
 * opens a story pager over the whole result list when a row is tapped. Rows are tagged like the
 * other short-news views: the holder goes under the white color key and the bound item under the
 * black key, which the click listener reads back.
 */
package com.et.mini.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class SearchItems extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {
    /**
     * The full result list given at construction; every tap hands this same list to the story
     * pager, with the tapped item's id as the position.
     */
    private ArrayList<HomeNewsItems.HomeNewsItem> homeSearchItems;

    public SearchItems(Context context, ArrayList<HomeNewsItems.HomeNewsItem> homeSearchItems) {
        super(context);
        mContext = context;
        this.homeSearchItems = homeSearchItems;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parentViewGroup, final Object data, Boolean isLeft) {

        ViewHolder holder = null;
        HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) data;
        if (null == convertView) {

            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view_search, parentViewGroup);
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(R.id.story_title);
            holder.img = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
            convertView.setTag(mContext.getResources().getColor(R.color.white), holder);
            Util.setFonts(mContext, holder.textTitle, Util.FontFamily.FAUSTINA_BOLD);

        } else {
            holder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(newsItem.getHeadLine()))
            holder.textTitle.setText(newsItem.getHeadLine());
        // A thumbnail is bound only when the images list is non-null and non-empty and its first
        // entry is non-null with a non-empty thumb; the checks run left to right, so no later one
        // dereferences null.
        if ((null != newsItem.getImagesArray()) && (newsItem.getImagesArray().size() > 0) && null != newsItem.getImagesArray().get(0) && !TextUtils.isEmpty(newsItem.getImagesArray().get(0).getThumb())) {
            holder.img.bindImage(newsItem.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
        }
        // Rewritten on every bind so a recycled row's click opens the item it now shows.
        convertView.setTag(mContext.getResources().getColor(R.color.black), newsItem);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HomeNewsItems.HomeNewsItem tag = (HomeNewsItems.HomeNewsItem) v.getTag(mContext.getResources().getColor(R.color.black));

                StoryPageFragment storyDetail = new StoryPageFragment();
                // The pager position is the item id as a string, e.g. id 7 gives "7", not the
                // item's index in the list.
                storyDetail.setPagerPosition("" + tag.getId());
                storyDetail.setNewsItems(homeSearchItems);
                storyDetail.appendGAString(tag.getHeadLine());
                storyDetail.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                ((BaseActivity) mContext).changeFragment(storyDetail);

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView textTitle;
        CrossFadeImageView img;
    }

}
