/*
 * Binds a headline-only news row in a multi-item list and sends a tap to the screen for the item's
 * content type. onGetViewCalled inflates the row once and keeps its title and divider in a
 * ViewHolder under one keyed tag. On each call it sets the title and divider from the HomeNewsItem
 * and stores that item under a second tag for the tap handler. setCollectionObject should run
 * first, because it fills the article and slideshow lists that the story and slideshow screens
 * page through.
 */
package com.et.mini.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.constants.Constants;
import com.et.mini.fragments.WebViewFragmentNoHeader;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.et.mini.video.commonPlayer.CommonVideoPlayActivity;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;

import java.util.ArrayList;

public class HomeShortNewsViewType2 extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Article items collected by setCollectionObject, in input order, given to the story pager.
     */
    private final ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();
    /**
     * Slideshow items collected by setCollectionObject, given to the slideshow pager.
     */
    private final ArrayList<BusinessObject> mNewsItemsArraySlide = new ArrayList<>();

    public HomeShortNewsViewType2(Context mContext) {
        super(mContext);
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isView) {
        // The list hands the item over as an Object; anything but a HomeNewsItem fails this cast.
        final HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) object;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view_type2, parent);
            viewHolder = new ViewHolder();
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.story_title);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            // The white colour value keys the holder and the black one keys the bound item, so
            // both tags live on the same row.
            convertView.setTag(mContext.getResources().getColor(R.color.white), viewHolder);

            // The font is applied only at inflation, and recycled rows keep it.
            Util.setFonts(mContext, viewHolder.textTitle, Util.FontFamily.FAUSTINA_BOLD);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(newsItem.getHeadLine())) {
            viewHolder.textTitle.setText(newsItem.getHeadLine().trim());
        }

        // GONE removes the divider under the last row so it takes no space.
        if (newsItem.isLast()) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Refreshed on each bind, so a tap on a recycled row opens the item it currently shows.
        convertView.setTag(mContext.getResources().getColor(R.color.black), newsItem);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content types are compared case-insensitively; any type besides article,
                // SlideShow, videos and web makes the tap do nothing.
                final HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) view.getTag(mContext.getResources().getColor(R.color.black));
                if (newsItem.getcontent_type().equalsIgnoreCase("article")) {
                    // With story text the article opens in the story pager at this item's id;
                    // without it the item's external URL opens in a titled web view.
                    if (!TextUtils.isEmpty(newsItem.getStory())) {
                        StoryPageFragment storyFragment = new StoryPageFragment();
                        storyFragment.appendGAString(newsItem.getHeadLine());
                        storyFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                        storyFragment.setPagerPosition(newsItem.getNewsItemId());
                        storyFragment.setNewsItems(mNewsItemsArray);
                        ((BaseActivity) mContext).changeFragment(storyFragment);
                    } else {
                        WebViewFragmentWithTitle fragment = new WebViewFragmentWithTitle();
                        fragment.setWeburl(newsItem.getExtUrl());
                        fragment.setSectionName(newsItem.getHeadLine());
                        ((BaseActivity) mContext).changeFragment(fragment);
                    }

                } else if (newsItem.getcontent_type().equalsIgnoreCase("SlideShow")) {
                    openSlides(mContext, newsItem);

                } else if (newsItem.getcontent_type().equalsIgnoreCase("videos")) {
                    loadVideoDetail(mContext, newsItem);
                } else if (newsItem.getcontent_type().equalsIgnoreCase("web")) {
                    openWebContent(mContext, newsItem);
                }
            }
        });
        return convertView;

    }

    /**
     * Sends the item's details as "detail_url"; CLEAR_TOP with SINGLE_TOP brings an existing
     * player forward with the new intent rather than starting another.
     */
    private void loadVideoDetail(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        String videoId = newsItem.getDetails();
        Intent intent = new Intent(mContext, CommonVideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("detail_url", videoId);
        mContext.startActivity(intent);
    }

    /**
     * Pages through the collected slideshow items, starting at this item's id.
     */
    private void openSlides(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        SlideShowDetailFragment fragment = new SlideShowDetailFragment();
        fragment.appendGAString(newsItem.getHeadLine());
        fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        fragment.setPagerPosition(newsItem.getNewsItemId());
        fragment.setNewsItems(mNewsItemsArraySlide);
        ((BaseActivity) mContext).changeFragment(fragment);
    }

    private void openWebContent(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        String caturl = newsItem.getWebURL();
        String openInbrowser = newsItem.getOpenExt();
        // Only openExt "0" stays in the app; a null or any other value opens the URL through an
        // ACTION_VIEW intent.
        if (openInbrowser != null && openInbrowser.equalsIgnoreCase("0")) {

            // URLs containing Constants.OPEN_WITHOUT_MENU get the headerless web view; others get
            // the titled one named after the headline.
            if (caturl.contains(Constants.OPEN_WITHOUT_MENU)) {
                WebViewFragmentNoHeader fragment = new WebViewFragmentNoHeader();
                fragment.appendGAString(newsItem.getHeadLine());
                fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                fragment.setWeburl(caturl);
                ((BaseActivity) mContext).changeFragment(fragment);
            } else {
                WebViewFragmentWithTitle fragment = new WebViewFragmentWithTitle();
                fragment.appendGAString(newsItem.getHeadLine());
                fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                fragment.setSectionName(newsItem.getHeadLine());
                fragment.setWeburl(caturl);
                ((BaseActivity) mContext).changeFragment(fragment);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(caturl));
            mContext.startActivity(i);
        }

    }

    /**
     * Appends article and slideshow items to their lists and ignores other types; repeated calls
     * add the items again, since nothing is cleared.
     */
    public void setCollectionObject(ArrayList<HomeNewsItems.HomeNewsItem> newsitems) {
        for (int i = 0; i < newsitems.size(); i++) {
            HomeNewsItems.HomeNewsItem newsitem = newsitems.get(i);
            String content_type = newsitem.getcontent_type();
            if (content_type.equalsIgnoreCase("article")) {
                mNewsItemsArray.add(newsitem);
            } else if (content_type.equalsIgnoreCase("SlideShow")) {
                mNewsItemsArraySlide.add(newsitem);
            }
        }
    }

    /**
     * Title and divider found once when the row is inflated.
     */
    private static class ViewHolder {
        TextView textTitle;
        View divider;
    }


}
