/*
 * Builds one related-story row from the layout given to the constructor and binds a headline, an
 * optional picture and a divider into it. The public constructor uses the large-picture layout,
 * and subclasses pass their own. The item shown is the BusinessObject handed to getPopulatedView,
 * or the constructor's item when none is passed. A tap opens the story pager over the whole
 * related list at this item's id; an item with no story text instead opens its external URL in an
 * in-app web page.
 */
package com.et.mini.newupdate;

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
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

/**
 * The first related story under a story page: a large picture over the headline. A tap opens the
 * story pager over all the related stories, at this one.
 */
public class RelatedShortNewsViewTop extends BaseView {

    private final HomeNewsItems.HomeNewsItem mItem;
    private final ArrayList<HomeNewsItems.HomeNewsItem> mRelatedItems;
    private final int mLayoutId;

    public RelatedShortNewsViewTop(Context context, HomeNewsItems.HomeNewsItem item, ArrayList<HomeNewsItems.HomeNewsItem> relatedItems) {
        this(context, item, relatedItems, R.layout.related_short_news_view_top);
    }

    /**
     * Package-private so the Second and Normal variants reuse this binding with their own layout.
     * Every layout needs story_title, while news_image and divider may be left out.
     */
    RelatedShortNewsViewTop(Context context, HomeNewsItems.HomeNewsItem item, ArrayList<HomeNewsItems.HomeNewsItem> relatedItems, int layoutId) {
        super(context);
        mItem = item;
        mRelatedItems = relatedItems;
        mLayoutId = layoutId;
    }

    @Override
    public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject businessObject) {
        if (convertView == null) {
            convertView = super.getNewView(mLayoutId, parent);
        }
        // A passed BusinessObject is cast to HomeNewsItem, so rows must be bound with
        // related-story items.
        HomeNewsItems.HomeNewsItem item = businessObject != null ? (HomeNewsItems.HomeNewsItem) businessObject : mItem;
        TextView title = (TextView) convertView.findViewById(R.id.story_title);
        Util.setFonts(mContext, title, Util.FontFamily.FAUSTINA_BOLD);
        title.setText(item.getHeadLine());
        CrossFadeImageView image = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
        // The picture is bound only when the first image has a non-empty thumb; for example, an
        // item with an empty images array shows the headline alone, with the image set to GONE.
        if (image != null && item.getImagesArray() != null && item.getImagesArray().size() > 0
                && !TextUtils.isEmpty(item.getImagesArray().get(0).getThumb())) {
            image.bindImage(item.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
        } else if (image != null) {
            image.setVisibility(View.GONE);
        }
        View divider = convertView.findViewById(R.id.divider);
        if (divider != null) {
            // INVISIBLE rather than GONE keeps the space the divider takes, so the last row has
            // the same height as the others.
            divider.setVisibility(item.isLast() ? View.INVISIBLE : View.VISIBLE);
        }
        convertView.setOnClickListener(v -> openStory(item));
        return convertView;
    }

    /**
     * Story items go to StoryPageFragment, which finds its page by matching this NewsItemId
     * against the ids in mRelatedItems. Both branches require mContext to be a BaseActivity.
     */
    private void openStory(HomeNewsItems.HomeNewsItem item) {
        if (!TextUtils.isEmpty(item.getStory())) {
            StoryPageFragment fragment = new StoryPageFragment();
            fragment.appendGAString(item.getHeadLine());
            fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
            fragment.setPagerPosition(item.getNewsItemId());
            fragment.setNewsItems(mRelatedItems);
            ((BaseActivity) mContext).changeFragment(fragment);
        } else {
            WebViewFragmentWithTitle fragment = new WebViewFragmentWithTitle();
            fragment.setWeburl(item.getExtUrl());
            fragment.setSectionName(item.getHeadLine());
            ((BaseActivity) mContext).changeFragment(fragment);
        }
    }
}
