/*
 * Builds one header page of the home top news, showing a headline over a photo. A view holder is
 * kept on the page under one tag key and the bound item under another. Tapping a page checks the
 * item's story text. With story text it opens the story pager over the list given at construction;
 * without it, it opens the item's external URL in a titled web view fragment.
 */
package com.et.mini.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class HomeHeaderPagerItemView extends BaseView {

    private ArrayList<HomeNewsItems.HomeNewsItem> mNewsItemsArray;

    /**
     * The list is stored by reference and handed to the story pager on each tap, so later changes
     * to it show up there.
     */
    public HomeHeaderPagerItemView(Context context, ArrayList<HomeNewsItems.HomeNewsItem> newsItemsArray) {
        super(context);
        mNewsItemsArray = newsItemsArray;
    }

    @Override
    public View getPopulatedView(View headerView, ViewGroup parent, BusinessObject businessObject) {
        ViewHolder viewHolder;
        if (headerView == null) {
            headerView = super.getNewView(R.layout.home_page_topnews_image, parent);
            viewHolder = new ViewHolder();
            viewHolder.topnewsheadingtext = (TextView) headerView.findViewById(R.id.topnewsheadingtext);
            viewHolder.topnewsimage = (CrossFadeImageView) headerView.findViewById(R.id.topnewsimage);
            // The holder and the item (stored below) use the white and black color values as tag
            // keys, so they stay apart only while those two values differ. The font is set only
            // here, at inflation, and carries over when the view is reused.
            headerView.setTag(mContext.getResources().getColor(R.color.white), viewHolder);
            Util.setFonts(mContext,viewHolder.topnewsheadingtext, Util.FontFamily.ROBOTO_BOLD);
       } else {
            viewHolder = (ViewHolder) headerView.getTag(mContext.getResources().getColor(R.color.white));
        }

        HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) businessObject;
        if (!TextUtils.isEmpty(item.getHeadLine())) {
            viewHolder.topnewsheadingtext.setText(item.getHeadLine());
        }

        if (item.getImagesArray() != null && item.getImagesArray().size() > 0) {
            if (item.getImagesArray().get(0) != null && !TextUtils.isEmpty(item.getImagesArray().get(0).getPhoto())) {
                viewHolder.topnewsimage.bindImage(item.getImagesArray().get(0).getPhoto() , ImageView.ScaleType.FIT_XY);
            }
        }
        // Each rebind replaces the item under this key, so a tap always opens what the page
        // currently shows.
        headerView.setTag(mContext.getResources().getColor(R.color.black), item);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the view's tag, using the same color key it was stored
                // under, rather than the item captured at bind time.
                HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) v.getTag(mContext.getResources().getColor(R.color.black));
                if(!TextUtils.isEmpty(mNewsItem.getStory())) {
                    StoryPageFragment fragment = new StoryPageFragment();
                    fragment.appendGAString(mNewsItem.getHeadLine());
                    fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                    fragment.setPagerPosition(mNewsItem.getNewsItemId());
                    fragment.setNewsItems(mNewsItemsArray);
                    ((BaseActivity) mContext).changeFragment(fragment);
                }else{
                    WebViewFragmentWithTitle fragment = new WebViewFragmentWithTitle();
                    fragment.setWeburl(mNewsItem.getExtUrl());
                    fragment.setSectionName(mNewsItem.getHeadLine());
                    ((BaseActivity)mContext).changeFragment(fragment);
                }
            }
        });
        return headerView;
    }

    private static class ViewHolder {
        private TextView topnewsheadingtext;
        private CrossFadeImageView topnewsimage;
    }
}
