/*
 * Binds a bookmarked news item into a short news row showing a thumbnail, headline and dateline in
 * fixed fonts, and reuses a recycled row when one is given. Tapping the row opens a story pager
 * over the full bookmark list from BookmarkManager, positioned by the tapped item's news id.
 * UpdateBookmarkListInterface is the callback type that the binding method accepts.
 */
package com.et.mini.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.et.mini.activities.BaseActivity;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;
import com.library.managers.BookmarkManager;

public class BookmarkItemView extends BaseView  {

    public BookmarkItemView(Context context) {
        super(context);
    }

    /**
     * A null convertView means there is no recycled row, so a new one is inflated from the short
     * news layout. businessObject must be a HomeNewsItems.HomeNewsItem, or the cast throws.
     */
    public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject businessObject, UpdateBookmarkListInterface mListener) {
        if (convertView == null) {
            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view, parent);
        }

        CrossFadeImageView newsImage = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
        TextView storyTitle = (TextView) convertView.findViewById(R.id.story_title);
        TextView storyTimeLine = (TextView) convertView.findViewById(R.id.story_timeLine);

        Util.setFonts(mContext , storyTitle , Util.FontFamily.ROBOTO_MEDIUM);
        Util.setFonts(mContext , storyTimeLine , Util.FontFamily.ROBOTO_REGULAR);
        // Each row's click keeps the item that row was bound to.
        final HomeNewsItems.HomeNewsItem bookmarkItem = (HomeNewsItems.HomeNewsItem) businessObject;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoryPageFragment fragment = new StoryPageFragment();
                fragment.setPagerPosition(bookmarkItem.getNewsItemId());
                // The pager gets the bookmark list as it is at tap time, so bookmarks added or
                // removed since binding are included.
                fragment.setNewsItems(BookmarkManager.getInstance(mContext).getBookmarksList());
                fragment.appendGAString(bookmarkItem.getHeadLine());
                ((BaseActivity) mContext).changeFragment(fragment);
            }
        });

        if (bookmarkItem != null) {
            // The image is shown only when the first image has a thumbnail, so a reused row does
            // not keep the image of the bookmark it showed before.
            newsImage.setVisibility(GONE);
            if (bookmarkItem.getImagesArray() != null && bookmarkItem.getImagesArray().size() > 0) {
                if (!TextUtils.isEmpty(bookmarkItem.getImagesArray().get(0).getThumb())) {
                    newsImage.setVisibility(VISIBLE);
                    newsImage.bindImage(bookmarkItem.getImagesArray().get(0).getThumb(), ImageView.ScaleType.FIT_XY);
                }
            }
            // Title and dateline are set on every bind, so a recycled row does not keep the
            // previous item's text.
            storyTitle.setText(bookmarkItem.getHeadLine());
            storyTimeLine.setText(bookmarkItem.getDateLine());
        }

        return convertView ;
    }

    public interface UpdateBookmarkListInterface{
        void updateBookmarklist();
    }

}
