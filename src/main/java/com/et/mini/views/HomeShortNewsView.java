/*
 * Binds one short news row in a multi-item list and sends a tap on it to the screen for the item's
 * content type. onGetViewCalled inflates the row once and keeps its child views in a ViewHolder
 * stored under a keyed tag. On every call it fills the title, caption or dateline, thumbnail, type
 * badge and divider from the HomeNewsItem passed as object. setCollectionObject should run before
 * rows are tapped, because it fills the article and slideshow lists that the story and slideshow
 * screens page through.
 */
package com.et.mini.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class HomeShortNewsView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Every article item passed to setCollectionObject, in input order; the story screen gets this
     * list so it can page across articles.
     */
    private final ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();
    /**
     * Slideshow items from setCollectionObject, handed to the slideshow screen in the same way.
     */
    private final ArrayList<BusinessObject> mNewsItemsArraySlide = new ArrayList<>();

    public HomeShortNewsView(Context mContext) {
        super(mContext);
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object object, Boolean isView) {
        // The list passes the item as an Object, so it must be a HomeNewsItem or the cast throws
        // ClassCastException.
        final HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) object;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view, parent);
            viewHolder = new ViewHolder();
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.story_title);
            viewHolder.img = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
            viewHolder.textTimeLine = (TextView) convertView.findViewById(R.id.story_timeLine);
            viewHolder.img_display = (ImageView) convertView.findViewById(R.id.img_display);
            viewHolder.divider = convertView.findViewById(R.id.divider);
            // Two tags share this view, keyed by the white and black colour values: white holds
            // the ViewHolder and black holds the item bound last, so neither overwrites the other.
            convertView.setTag(mContext.getResources().getColor(R.color.white), viewHolder);

            // Fonts are set only when the row is inflated; a recycled row keeps them.
            Util.setFonts(mContext, viewHolder.textTitle, Util.FontFamily.FAUSTINA_BOLD);
            Util.setFonts(mContext, viewHolder.textTimeLine, Util.FontFamily.FAUSTINA_NORMAL);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }

        if (!TextUtils.isEmpty(newsItem.getHeadLine())) {
            viewHolder.textTitle.setText(newsItem.getHeadLine().trim());
        }

        // The caption is shown only when showCaption is "Y" in any case: showCaption "y" with
        // caption "Photo" shows "Photo", while null or "N" shows the dateline.
        if (newsItem.getShowCaption() != null && newsItem.getShowCaption().equalsIgnoreCase("Y")) {
            if (!TextUtils.isEmpty(newsItem.getCaption()))
                viewHolder.textTimeLine.setText(newsItem.getCaption());
        } else {
            if (!TextUtils.isEmpty(newsItem.getDateLine())) {
                viewHolder.textTimeLine.setText(newsItem.getDateLine());
            }
        }

        // Only the first image's thumbnail is used, and only when the list is non-empty and that
        // entry and its thumb URL are present.
        if (newsItem.getImagesArray() != null && newsItem.getImagesArray().size() > 0
                && newsItem.getImagesArray().get(0) != null && !TextUtils.isEmpty(newsItem.getImagesArray().get(0).getThumb())) {
            viewHolder.img.bindImage(newsItem.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
        }

        // The badge marks slideshows and videos; articles, web items and any other type get no
        // badge.
        String content_type = newsItem.getcontent_type();
        if (content_type.equalsIgnoreCase("article")) {
            viewHolder.img_display.setVisibility(View.GONE);
        } else if (content_type.equalsIgnoreCase("SlideShow")) {
            viewHolder.img_display.setVisibility(View.VISIBLE);
            viewHolder.img_display.setImageResource(R.drawable.ic_slide);
        } else if (content_type.equalsIgnoreCase("videos")) {
            viewHolder.img_display.setVisibility(View.VISIBLE);
            viewHolder.img_display.setImageResource(R.drawable.ic_video);
        } else {
            viewHolder.img_display.setVisibility(View.GONE);
        }


        // INVISIBLE still reserves the divider's space under the last row, unlike GONE.
        if (newsItem.isLast()) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Stored on every bind, so the tap handler reads the item the row shows now, even after
        // the row is recycled for another position.
        convertView.setTag(mContext.getResources().getColor(R.color.black), newsItem);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch is by content type, compared case-insensitively; a type outside the
                // four listed does nothing on tap.
                final HomeNewsItems.HomeNewsItem newsItem = (HomeNewsItems.HomeNewsItem) view.getTag(mContext.getResources().getColor(R.color.black));
                if (newsItem.getcontent_type().equalsIgnoreCase("article")) {
                    // An article with story text opens the pager of articles at this item's id;
                    // one without story text opens its external URL in a titled web view.
                    if (!TextUtils.isEmpty(newsItem.getStory())) {
                        // The context must be a BaseActivity, since the fragment is shown through
                        // its changeFragment.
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
     * The item's details value is sent as the "detail_url" extra. CLEAR_TOP with SINGLE_TOP reuses
     * a player already in the task, closing the activities above it and handing it the new intent
     * instead of stacking a second player.
     */
    private void loadVideoDetail(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        String videoId = newsItem.getDetails();
        Intent intent = new Intent(mContext, CommonVideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("detail_url", videoId);
        mContext.startActivity(intent);
    }

    /**
     * Opens the slideshow pager over the slideshow list, positioned by this item's id, with the
     * headline added to the analytics label.
     */
    private void openSlides(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        SlideShowDetailFragment fragment = new SlideShowDetailFragment();
        fragment.appendGAString(newsItem.getHeadLine());
        fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        fragment.setPagerPosition(newsItem.getNewsItemId());
        fragment.setNewsItems(mNewsItemsArraySlide);
        ((BaseActivity) mContext).changeFragment(fragment);
    }

    /**
     * Only an openExt of "0" keeps the page inside the app; null or any other value, such as "1",
     * sends the URL to whatever app handles ACTION_VIEW.
     */
    private void openWebContent(Context mContext, HomeNewsItems.HomeNewsItem newsItem) {
        String caturl = newsItem.getWebURL();
        String openInbrowser = newsItem.getOpenExt();
        if (openInbrowser != null && openInbrowser.equalsIgnoreCase("0")) {

            // A URL containing Constants.OPEN_WITHOUT_MENU opens in the web view without a header;
            // any other URL opens in the titled one, with the headline as its section name.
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
     * Sorts the items into the article and slideshow lists and skips other types. Each call
     * appends without clearing, so the lists grow with every call.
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
     * Child views found once at inflation, so a rebind skips findViewById.
     */
    private static class ViewHolder {
        TextView textTitle;
        CrossFadeImageView img;
        TextView textTimeLine;
        ImageView img_display;
        View divider;
    }


}
