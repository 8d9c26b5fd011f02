/*
 * Renders a news item as a full-width row with its headline and large photo, acting as a view
 * provider for a multi-list. Each bind stores the item as the row's tag, and the click listener
 * reads that tag back, so a recycled row opens whatever it currently shows. Items with story text
 * open a story pager over the collection given through setCollectionObject. Items without it open
 * their external URL in a titled web view fragment.
 */
package com.et.mini.views;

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
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class HomeFullNewsView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {
    private TextView mStoryTitle;
    private HomeNewsItems.HomeNewsItem mNewsItem;
    private ArrayList<HomeNewsItems.HomeNewsItem> mNewsItemsArray;

    public HomeFullNewsView(Context context) {
        super(context);
        this.mContext = context;
        mNewsItemsArray = new ArrayList<>();
        isFontStyleEnable = false;
    }

    private void InitUI(View fullNewsView) {

        mStoryTitle = (TextView) fullNewsView.findViewById(R.id.full_view_story_title);
        CrossFadeImageView newsImage = (CrossFadeImageView) fullNewsView.findViewById(R.id.full_view_news_image);

        if (!TextUtils.isEmpty(mNewsItem.getHeadLine())) {
            mStoryTitle.setText(mNewsItem.getHeadLine());
        }

        // Only the first image is used, and only when it exists and has a photo URL.
        if (mNewsItem != null && mNewsItem.getImagesArray() != null && mNewsItem.getImagesArray().size() > 0) {
            if (mNewsItem.getImagesArray().get(0)!= null && !TextUtils.isEmpty(mNewsItem.getImagesArray().get(0).getPhoto())) {
                newsImage.bindImage(mNewsItem.getImagesArray().get(0).getPhoto());
            }
        }

    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object businessObject,
                                Boolean isThumbnailItem) {

        // mNewsItem holds only the item of the latest bind; InitUI reads it, which is why it must
        // be set before InitUI runs.
        mNewsItem = (HomeNewsItems.HomeNewsItem) businessObject;
        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_list_view_full_news_item_view, parent);
        }

        InitUI(convertView);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the tag rather than the field, because every later bind
                // overwrites mNewsItem.
                HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) v.getTag();
                // A null or empty story sends the tap to the item's external URL instead of the
                // story pager.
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
        // The click listener reads this tag, so it is refreshed on every bind, including on
        // recycled rows.
        convertView.setTag(mNewsItem);

        Util.setFonts(mContext,mStoryTitle, Util.FontFamily.ROBOTO_BOLD);

        return convertView;
    }

    /**
     * Appends rather than replaces: calling this twice with the same three items leaves six in the
     * list the story pager receives. A null argument throws NullPointerException.
     */
    public void setCollectionObject(ArrayList<HomeNewsItems.HomeNewsItem> collectionObject) {

        for(int i=0;i<collectionObject.size();i++) {
            mNewsItemsArray.add(collectionObject.get(i));
        }
    }
}
