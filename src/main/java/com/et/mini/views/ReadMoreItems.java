/*
 * Binds read-more news items into reusable rows that show headline, story text and thumbnail, and
 * opens the full story when a row is tapped. Each row carries two tags keyed by resolved color
 * values: a view holder under the white key and the bound news item under the black key.
 * onGetViewCalled rewrites the item tag on every bind, and the click listener reads it back from
 * the tapped view, so the story opened is the one the row shows.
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
import com.et.mini.constants.UrlConstants;
import com.et.mini.models.ReadMoreDetailModel;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.controls.CrossFadeImageView;

public class ReadMoreItems extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public ReadMoreItems(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parentViewGroup, final Object data, Boolean isLeft) {

        ViewHolder holder = null;
        ReadMoreDetailModel.NewsMLRoot.NewsML.NewsItem newsItem = (ReadMoreDetailModel.NewsMLRoot.NewsML.NewsItem) data;
        // Only a new row is inflated and has its child views looked up and fonts applied; a
        // recycled row gets its holder back from the tag, which saves repeated findViewById calls.
        if (null == convertView) {

            convertView = super.getNewView(R.layout.view_list_view_short_news_item_view, parentViewGroup);
            holder = new ViewHolder();
            holder.textTitle = (TextView) convertView.findViewById(R.id.story_title);
            holder.img = (CrossFadeImageView) convertView.findViewById(R.id.news_image);
            holder.textTimeLine = (TextView) convertView.findViewById(R.id.story_timeLine);
            // The two color values act as tag keys and must resolve to different numbers, or the
            // item tag written below would replace the holder.
            convertView.setTag(mContext.getResources().getColor(R.color.white), holder);
            Util.setFonts(mContext, holder.textTitle, Util.FontFamily.FAUSTINA_BOLD);
            Util.setFonts(mContext, holder.textTimeLine, Util.FontFamily.FAUSTINA_NORMAL);

        } else {
            holder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }


        if (!TextUtils.isEmpty(newsItem.getHeadLine()))
            holder.textTitle.setText(newsItem.getHeadLine());
        holder.textTimeLine.setText(newsItem.getStory());
        holder.img.bindImage(newsItem.getPhoto_Tuhmb(), ImageView.ScaleType.FIT_XY);
        convertView.setTag(mContext.getResources().getColor(R.color.black), newsItem);
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ReadMoreDetailModel.NewsMLRoot.NewsML.NewsItem tag = (ReadMoreDetailModel.NewsMLRoot.NewsML.NewsItem) v.getTag(mContext.getResources().getColor(R.color.black));

                StoryPageFragment storyDetail = new StoryPageFragment();
                storyDetail.setPagerPosition("" + tag.getNewsItemId());
                // The story URL comes from a template by replacing its "<newsItemId>" placeholder
                // with the id, e.g. id 42 puts "42" where the placeholder stood; the same id, as a
                // string, is the pager position.
                storyDetail.setNewsUrl(UrlConstants.READ_MORE_DETAIL_ITEM.replace("<newsItemId>", "" + tag.getNewsItemId()));
                storyDetail.appendGAString(tag.getHeadLine());
                storyDetail.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                ((BaseActivity) mContext).changeFragment(storyDetail);

            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the lookups.
     */
    private static class ViewHolder {
        TextView textTitle, textTimeLine;
        CrossFadeImageView img;
    }

}
