/*
 * Feeds a horizontal RecyclerView strip of news cards with a single view type and no loading row.
 * onBindViewHolder shows a type icon, the headline and the first image's thumb, then sets a click
 * listener that routes on content type as GridAdapter does. Videos go to the video player
 * activity, and slideshows with details and articles go to pager fragments built from lists
 * rebuilt at click time. Everything else goes to openWebContent. Every entry in mNewsItems is
 * dereferenced while binding and while building those lists, so the list must hold no null
 * entries, and the fragment paths need a BaseActivity context.
 */
package com.et.mini.slideshow.combine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, not copied, so later changes the caller makes to this list are what the
     * adapter shows.
     */
    private final ArrayList<HomeNewsItems.HomeNewsItem> mNewsItems;
    /**
     * Reused buffer cleared and refilled by getArticleList each time an article is opened.
     */
    private final ArrayList<BusinessObject> mNewsItemsArray;
    /**
     * Reused buffer cleared and refilled by getSlideList each time a slideshow is opened.
     */
    private final ArrayList<BusinessObject> mNewsItemsArraySlide;

    public HorizontalAdapter(Context context, ArrayList<HomeNewsItems.HomeNewsItem> newsItems) {
        this.context = context;
        mNewsItems = newsItems;
        mNewsItemsArray = new ArrayList<>();
        mNewsItemsArraySlide = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same card layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_show_home_grid_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomeNewsItems.HomeNewsItem newsItem = mNewsItems.get(position);
        // Visibility is restored first, since a recycled holder may still be GONE from an item
        // with no recognised type.
        holder.imgVideoIcon.setVisibility(View.VISIBLE);
        String imgType = newsItem.getcontent_type();
        // Type matching ignores case; a null or unrecognised type hides the icon.
        if (null != imgType && imgType.equalsIgnoreCase("videos")) {
            holder.imgVideoIcon.setImageResource(R.drawable.ic_video);
        } else if (null != imgType && imgType.equalsIgnoreCase("SlideShow")) {
            holder.imgVideoIcon.setImageResource(R.drawable.ic_slide);
        } else if (null != imgType && imgType.equalsIgnoreCase("web")) {
            holder.imgVideoIcon.setImageResource(R.drawable.ic_external_link);
        } else {
            holder.imgVideoIcon.setVisibility(View.GONE);
        }

        holder.tvHeading.setText(newsItem.getHeadLine());
        Util.setFonts(context, holder.tvHeading, Util.FontFamily.FAUSTINA_BOLD);

        // Unlike GridAdapter, a null thumb is passed straight through, as is null for an item
        // without images.
        holder.img.bindImage(null != newsItem.getImagesArray() && newsItem.getImagesArray().size() > 0
                ? newsItem.getImagesArray().get(0).getThumb() : null, ImageView.ScaleType.FIT_XY);

        // The click listener reads the bound item back from this tag when the card is tapped.
        holder.view.setTag(newsItem);
        holder.view.setOnClickListener(view -> {

            // The toast only warns; routing continues whatever the connectivity.
            if (!Util.checkInternetConnection(context)) {
                Toast.makeText(context, "No internet connection.", Toast.LENGTH_SHORT).show();
            }

            HomeNewsItems.HomeNewsItem clickedItem = (HomeNewsItems.HomeNewsItem) view.getTag();
            String contentType = clickedItem.getcontent_type();
            // Routing example: type "videos" opens the player and type "article" opens the story
            // pager. A null type, "ad" or any unrecognised type falls to openWebContent, which
            // returns at once when the web URL is empty.
            if (contentType != null) {

                if (contentType.equalsIgnoreCase("videos")) {
                    loadVideoDetail(clickedItem);
                } else if (contentType.equalsIgnoreCase("SlideShow") && !TextUtils.isEmpty(clickedItem.getDetails())) {
                    openSlideDetail(clickedItem);
                } else if (contentType.equalsIgnoreCase("web")) {
                    openWebContent(clickedItem);
                } else if (contentType.equalsIgnoreCase("article")) {
                    openArticle(clickedItem);
                } else {
                    openWebContent(clickedItem);
                }
            } else {
                openWebContent(clickedItem);
            }
        });
    }

    /**
     * Builds the article list afresh on each call; items without a content type are skipped.
     */
    private ArrayList<? extends BusinessObject> getArticleList() {
        // Clearing first keeps repeated opens from stacking copies of earlier results in the
        // reused buffer.
        mNewsItemsArray.clear();
        for (int i = 0; i < mNewsItems.size(); ++i) {
            HomeNewsItems.HomeNewsItem cObj = mNewsItems.get(i);
            // Entries are dereferenced without a null check, so the list must not contain null.
            String contentType = cObj.getcontent_type();
            if (null != contentType && !contentType.equalsIgnoreCase("ad") && (contentType.equalsIgnoreCase("article"))) {
                mNewsItemsArray.add(cObj);
            }
        }
        return mNewsItemsArray;
    }

    /**
     * There is no null check here, so a null entry throws; items without a content type are
     * skipped.
     */
    private ArrayList<? extends BusinessObject> getSlideList() {
        mNewsItemsArraySlide.clear();
        for (int i = 0; i < mNewsItems.size(); ++i) {
            HomeNewsItems.HomeNewsItem cObj = mNewsItems.get(i);
            String contentType = cObj.getcontent_type();
            // Slideshows with empty details are still listed here, though a click on one of them
            // is not routed to the slideshow view.
            if ("SlideShow".equalsIgnoreCase(contentType)) {
                mNewsItemsArraySlide.add(cObj);
            }
        }
        return mNewsItemsArraySlide;
    }

    private void loadVideoDetail(HomeNewsItems.HomeNewsItem newsItems) {
        // The details value, not the web URL, goes to the player as the detail_url extra.
        String strUrl = newsItems.getDetails();

        Intent intent = new Intent(context, CommonVideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("detail_url", strUrl);
        context.startActivity(intent);
    }

    private void openArticle(HomeNewsItems.HomeNewsItem newsItems) {
        StoryPageFragment fragment = new StoryPageFragment();

        fragment.appendGAString(newsItems.getHeadLine());
        fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        // The pager is positioned by the clicked item's id, not by its adapter index.
        fragment.setPagerPosition(newsItems.getNewsItemId());
        // The fragment gets every article item in feed order.
        fragment.setNewsItems(getArticleList());
        ((BaseActivity) context).changeFragment(fragment);
    }

    private void openSlideDetail(HomeNewsItems.HomeNewsItem newsItems) {
        SlideShowDetailFragment fragment = new SlideShowDetailFragment();
        fragment.appendGAString(newsItems.getHeadLine());
        fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        fragment.setPagerPosition(newsItems.getNewsItemId());
        // The slideshow fragment likewise gets every SlideShow item in feed order.
        fragment.setNewsItems(getSlideList());
        ((BaseActivity) context).changeFragment(fragment);
    }

    private void openWebContent(HomeNewsItems.HomeNewsItem newsItems) {
        String strUrl = newsItems.getWebURL();
        String openExternal = newsItems.getOpenExt();
        // An item without a web URL has no page to open.
        if (TextUtils.isEmpty(strUrl)) {
            return;
        }
        // An OpenExt value of "0" keeps the page in the app: headerless when the URL contains
        // OPEN_WITHOUT_MENU, otherwise titled with the headline. Any other value, null included,
        // sends the URL to an external ACTION_VIEW handler.
        if (null != openExternal && openExternal.equalsIgnoreCase("0")) {
            if (strUrl.contains(Constants.OPEN_WITHOUT_MENU)) {
                WebViewFragmentNoHeader mWeb = new WebViewFragmentNoHeader();
                mWeb.setWeburl(strUrl);
                ((BaseActivity) context).changeFragment(mWeb);
            } else {
                WebViewFragmentWithTitle mWeb = new WebViewFragmentWithTitle();
                mWeb.setWeburl(strUrl);
                mWeb.setSectionName(newsItems.getHeadLine());
                ((BaseActivity) context).changeFragment(mWeb);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(strUrl));
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here as there is in GridAdapter, so the constructor must be given
        // a non-null list.
        return mNewsItems.size();
    }

    /**
     * Child views are found once when the holder is created and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        private final CrossFadeImageView img;
        private final TextView tvHeading;
        private final ImageView imgVideoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.moreapps_grid_image);
            tvHeading = itemView.findViewById(R.id.moreapps_grid_heading);
            imgVideoIcon = itemView.findViewById(R.id.img_video);
            view = itemView;
        }
    }
}
