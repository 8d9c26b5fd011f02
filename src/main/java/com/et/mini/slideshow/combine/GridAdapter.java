/*
 * Feeds a RecyclerView grid of news cards in which a null list entry stands for a loading row.
 * getItemViewType maps null entries to type 0 and others to VIEW_ITEM, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the card and attaches a click listener. A click
 * routes on the item's content type: videos start the video player activity, slideshows with
 * details and articles open pager fragments, and everything else goes through openWebContent. The
 * lists handed to the pager fragments are rebuilt from mNewsItems at click time, and every
 * fragment path casts the context to BaseActivity.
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
import android.widget.ProgressBar;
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

class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type for real news cards; the only other type used is 0, returned for null entries.
     */
    private final int VIEW_ITEM = 1;
    private final Context context;
    /**
     * The caller's list is kept by reference, not copied. Entries the caller later adds or removes
     * are what getItemCount and onBindViewHolder see.
     */
    private final ArrayList<HomeNewsItems.HomeNewsItem> mNewsItems;
    /**
     * Reused buffer that getArticleList clears and refills each time an article is opened.
     */
    private final ArrayList<BusinessObject> mNewsItemsArray;
    /**
     * Reused buffer that getSlideList clears and refills each time a slideshow is opened.
     */
    private final ArrayList<BusinessObject> mNewsItemsArraySlide;


    GridAdapter(Context context, ArrayList<HomeNewsItems.HomeNewsItem> newsItems) {
        this.context = context;
        this.mNewsItems = newsItems;
        mNewsItemsArray = new ArrayList<>();

        mNewsItemsArraySlide = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder and gets type 0, which onCreateViewHolder turns
        // into a progress row.
        return mNewsItems.get(position) == null ? 0 : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        RecyclerView.ViewHolder viewHolder;
        // Any type other than VIEW_ITEM, not only 0, falls through to the progress layout.
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(context).inflate(R.layout.slide_show_grid_item_view, parent, false);
            viewHolder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mHolder = (ViewHolder) holder;
            HomeNewsItems.HomeNewsItem newsItem = mNewsItems.get(position);
            // The icon is made visible before it is chosen because a recycled holder may still
            // carry GONE from an earlier item with no recognised type.
            mHolder.imgVideoIcon.setVisibility(View.VISIBLE);
            String imgType = newsItem.getcontent_type();
            // Matching ignores case, so "Videos" or "SLIDESHOW" pick the same icons; a null or
            // unrecognised type hides the icon.
            if (null != imgType && imgType.equalsIgnoreCase("videos")) {
                mHolder.imgVideoIcon.setImageResource(R.drawable.ic_video);
            } else if (null != imgType && imgType.equalsIgnoreCase("SlideShow")) {
                mHolder.imgVideoIcon.setImageResource(R.drawable.ic_slide);
            } else if (null != imgType && imgType.equalsIgnoreCase("web")) {
                mHolder.imgVideoIcon.setImageResource(R.drawable.ic_external_link);
            } else {
                mHolder.imgVideoIcon.setVisibility(View.GONE);
            }

            mHolder.tvHeading.setText(newsItem.getHeadLine());
            Util.setFonts(context, mHolder.tvHeading, Util.FontFamily.FAUSTINA_BOLD);

            // Items without an image bind none.
            if (null != newsItem.getImagesArray() && newsItem.getImagesArray().size() > 0
                    && null != newsItem.getImagesArray().get(0).getThumb()) {
                mHolder.img.bindImage(newsItem.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
            }

            // The click listener reads the item back from this tag when the card is tapped.
            mHolder.view.setTag(newsItem);
            mHolder.view.setOnClickListener(view -> {
                // The toast only warns; the click still goes on to open the item.
                if (!Util.checkInternetConnection(context)) {
                    Toast.makeText(context, "No internet connection.", Toast.LENGTH_SHORT).show();
                }

                HomeNewsItems.HomeNewsItem clickedItem = (HomeNewsItems.HomeNewsItem) view.getTag();
                String contentType = clickedItem.getcontent_type();
                // Routing example: an item of type "SlideShow" with empty details fails the
                // slideshow branch. It matches neither "web" nor "article", so it ends in
                // openWebContent, which does nothing if the item also has no web URL.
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
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            // The loading row only needs its spinner set to indeterminate; it shows no item data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }

    /**
     * Builds the article list afresh on each call; the null loading entry and items without a
     * content type are skipped.
     */
    private ArrayList<? extends BusinessObject> getArticleList() {
        // Clearing first stops repeated opens from piling up duplicates of earlier results in the
        // reused buffer.
        mNewsItemsArray.clear();
        for (int i = 0; i < mNewsItems.size(); ++i) {
            HomeNewsItems.HomeNewsItem cObj = mNewsItems.get(i);
            if (null != cObj) {
                String contentType = cObj.getcontent_type();
                if (null != contentType && !contentType.equalsIgnoreCase("ad") && (contentType.equalsIgnoreCase("article"))) {
                    mNewsItemsArray.add(cObj);
                }
            }
        }
        return mNewsItemsArray;
    }

    private ArrayList<? extends BusinessObject> getSlideList() {
        mNewsItemsArraySlide.clear();
        for (int i = 0; i < mNewsItems.size(); ++i) {
            HomeNewsItems.HomeNewsItem cObj = mNewsItems.get(i);
            if (null != cObj) {
                String contentType = cObj.getcontent_type();
                // Calling equalsIgnoreCase on the literal lets a null content type simply fail to
                // match. Slideshows with empty details are still listed here, even though a click
                // on one of them is not routed to the slideshow view.
                if ("SlideShow".equalsIgnoreCase(contentType)) {
                    mNewsItemsArraySlide.add(cObj);
                }
            }
        }
        return mNewsItemsArraySlide;
    }

    private void loadVideoDetail(HomeNewsItems.HomeNewsItem newsItems) {
        // The item's details value, not its web URL, is what the player receives as the detail_url
        // extra.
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
        // The position given is the clicked item's id rather than its index in the adapter.
        fragment.setPagerPosition(newsItems.getNewsItemId());
        // The fragment receives all article items in feed order, with the null loading entry and
        // non-article items left out.
        fragment.setNewsItems(getArticleList());
        ((BaseActivity) context).changeFragment(fragment);
    }

    private void openSlideDetail(HomeNewsItems.HomeNewsItem newsItems) {
        SlideShowDetailFragment fragment = new SlideShowDetailFragment();
        fragment.appendGAString(newsItems.getHeadLine());
        fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        fragment.setPagerPosition(newsItems.getNewsItemId());
        // Likewise, the slideshow fragment gets every SlideShow item in feed order, positioned by
        // the clicked item's id.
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
        // Only an OpenExt value of "0" keeps the page inside the app. A URL containing
        // OPEN_WITHOUT_MENU gets the headerless web fragment; any other URL gets the titled one,
        // with the headline as its section name. Any other OpenExt value, including null, hands
        // the URL to whatever handles ACTION_VIEW.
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
        // A null list reports zero rows instead of throwing.
        return mNewsItems == null ? 0 : mNewsItems.size();
    }

    void setLoaded() {
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up the card's child views once per holder, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CrossFadeImageView img;
        final TextView tvHeading;
        final ImageView imgVideoIcon;
        final View view;

        ViewHolder(View v) {
            super(v);
            img = v.findViewById(R.id.moreapps_grid_image);
            tvHeading = v.findViewById(R.id.moreapps_grid_heading);
            imgVideoIcon = v.findViewById(R.id.img_video);
            view = v;
        }
    }
}
