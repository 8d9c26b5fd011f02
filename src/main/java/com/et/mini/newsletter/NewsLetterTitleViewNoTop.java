/*
 * Builds or reuses a list row that shows a news item's section name in bold, using the layout
 * without top spacing. A ViewHolder stored as the view's tag keeps the header TextView, so a
 * recycled row skips the lookup and the font setup. Taps are absorbed and do nothing.
 */
package com.et.mini.newsletter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;

public class NewsLetterTitleViewNoTop extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {


    public NewsLetterTitleViewNoTop(Context context) {

        super(context);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup vg, Object obj, Boolean isNeedHeaderView) {
        ViewHolder holder;
        HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) obj;
        // With no recycled view, the row is inflated and its holder is stored as the tag.
        // Otherwise the tag is read back, so a recycled view must have come from this class.
        if (view == null) {
            holder = new ViewHolder();
            view = super.getNewView(R.layout.news_letter_title_view_no_space, vg);
            holder.mHomeHeaderText = (TextView) view.findViewById(R.id.home_header_text);
            Util.setFonts(mContext, holder.mHomeHeaderText, Util.FontFamily.ROBOTO_BOLD);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The text is set on every call because a recycled row still shows the previous item's
        // section.
        holder.mHomeHeaderText.setText(item.getSecname());
        // Consumes the click without doing anything
        view.setOnClickListener(v -> {

        });

        return view;
    }

    private static class ViewHolder {
        TextView mHomeHeaderText;
    }

}
