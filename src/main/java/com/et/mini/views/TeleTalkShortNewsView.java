/*
 * Binds short news items into reusable rows with headline, caption and first thumbnail, and routes
 * a tap either to a story pager or to a web page. The pager's list is mNewsItemsArray, which only
 * setCollectionObject fills, so a tap before any such call passes an empty list. Rows store a
 * holder under the white color key and the bound item under the black key, and the click listener
 * reads the item back from the tapped view.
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
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class TeleTalkShortNewsView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Starts empty and only grows: each setCollectionObject call appends, so items passed twice
     * appear twice.
     */
    private ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();

    public TeleTalkShortNewsView(Context context) {
        super(context);

    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parentViewGroup, final Object data, Boolean isLeft) {

        ViewHolder holder = null;
        HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) data;
        if (null == convertView) {

            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view, parentViewGroup);
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(R.id.story_title);
            holder.img = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
            holder.textTimeLine = (TextView) convertView.findViewById(R.id.story_timeLine);
            convertView.setTag(mContext.getResources().getColor(R.color.white), holder);
            Util.setFonts(mContext, holder.textTitle, Util.FontFamily.ROBOTO_MEDIUM);
            Util.setFonts(mContext, holder.textTimeLine, Util.FontFamily.ROBOTO_REGULAR);

        } else {
            holder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(newsItem.getHeadLine()))
            holder.textTitle.setText(newsItem.getHeadLine());

        // The caption, not the story text, fills the second line in these rows.
        if (!TextUtils.isEmpty(newsItem.getCaption()))
            holder.textTimeLine.setText(newsItem.getCaption());

        if ((null != newsItem.getImagesArray()) && (newsItem.getImagesArray().size() > 0) && null != newsItem.getImagesArray().get(0) && !TextUtils.isEmpty(newsItem.getImagesArray().get(0).getThumb())) {
            holder.img.bindImage(newsItem.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
        }
        convertView.setTag(mContext.getResources().getColor(R.color.black), newsItem);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HomeNewsItems.HomeNewsItem tag = (HomeNewsItems.HomeNewsItem) v.getTag(mContext.getResources().getColor(R.color.black));

                // An item with story text opens the story pager at its news item id; an item
                // without story text opens its external URL in a titled web view, with the
                // headline as the section name.
                if (!TextUtils.isEmpty(tag.getStory())) {
                    StoryPageFragment storyDetail = new StoryPageFragment();
                    storyDetail.appendGAString(tag.getHeadLine());
                    storyDetail.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                    storyDetail.setPagerPosition(tag.getNewsItemId());
                    storyDetail.setNewsItems(mNewsItemsArray);
                    ((BaseActivity) mContext).changeFragment(storyDetail);
                } else {
                    WebViewFragmentWithTitle simpleWebpageFragment = new WebViewFragmentWithTitle();
                    simpleWebpageFragment.setWeburl(tag.getExtUrl());
                    simpleWebpageFragment.setSectionName(tag.getHeadLine());
                    ((BaseActivity) mContext).changeFragment(simpleWebpageFragment);

                }

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView textTitle, textTimeLine;
        CrossFadeImageView img;
    }

    /**
     * Casts the argument to a list of business objects and appends each entry in order; a null
     * argument throws NullPointerException at size(), and an argument that is not an ArrayList
     * throws ClassCastException.
     */
    public void setCollectionObject(Object object) {

        ArrayList<BusinessObject> items = (ArrayList<BusinessObject>) object;
        for (int i = 0; i < items.size(); i++) {
            mNewsItemsArray.add(items.get(i));
        }

    }
}
