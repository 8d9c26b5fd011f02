/*
 * Shows a section title row in the home multi-list by putting the item's section name into a
 * header text view, and reuses a view holder on recycled rows. Tapping the row opens a
 * NewsFragment for that section's name and URL, set up for analytics with the app's prefix.
 */
package com.et.mini.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.NewsFragment;
import com.et.mini.models.HomeNewsItems;
import com.etauto.R;

public class HomeHeaderTitleView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public HomeHeaderTitleView(Context context) {
        super(context);
    }

    private static class ViewHolder {
        LinearLayout mHomeHeader;
        TextView mHomeHeaderText;
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup parent, Object businessObject, Boolean isSpecialItem) {
        HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) businessObject;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = super.getNewView(R.layout.home_header_title_view, parent);
            viewHolder = new ViewHolder();
            viewHolder.mHomeHeader = (LinearLayout) convertView.findViewById(R.id.home_header);
            viewHolder.mHomeHeaderText = (TextView) convertView.findViewById(R.id.home_header_text);
            // The holder and the item are kept under two tag keys, the white and black color
            // values, so they stay separate only while those values differ.
            convertView.setTag(mContext.getResources().getColor(R.color.white), viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(mContext.getResources().getColor(R.color.white));
        }
        viewHolder.mHomeHeaderText.setText(item.getSecname());

        // The click listener reads the item back from this tag, so the latest bind decides which
        // section opens.
        convertView.setTag(mContext.getResources().getColor(R.color.black), item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) v.getTag(mContext.getResources().getColor(R.color.black));
                NewsFragment fragment = new NewsFragment();
                fragment.setSectionNewsTitle(mNewsItem.getSecname());
                fragment.setSectionNewsUrl(mNewsItem.getSecurl());
                fragment.appendGAString(mNewsItem.getSecname());
                fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
                ((BaseActivity) mContext).changeFragment(fragment);
            }
        });
        return convertView;
    }

}
