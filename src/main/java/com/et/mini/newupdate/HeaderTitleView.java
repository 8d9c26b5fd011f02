/*
 * Renders a section header row with a bold title and a "more" icon tinted black, and turns a tap
 * into navigation to that section. The view carries two keyed tags: the ViewHolder under one key
 * and the bound item under another, so the tap reads the row's current item. forHorizontal chooses
 * whether the item's content type or the section name itself picks the destination. In the second
 * mode, "latest news" asks the tab listener to switch tabs instead of opening a fragment. Opening
 * a fragment requires the Context to be a BaseActivity.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.NewsFragment;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.slideshow.combine.SlideShowGridFragment;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;

public class HeaderTitleView extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	/**
	 * When true, the content type decides the destination; when false, the section name does.
	 */
	private final boolean forHorizontal;

	/**
	 * May be null. It is consulted only for the "latest news" section, which it is asked to switch
	 * to tab 1.
	 */
	private final TabUpdateListener tabUpdateListener;

	public HeaderTitleView(Context context, boolean forHorizontal, TabUpdateListener tabUpdateListener) {
		super(context);
		this.forHorizontal = forHorizontal;
		this.tabUpdateListener = tabUpdateListener;
	}
	
	@Override
	public View onGetViewCalled(View view, ViewGroup vg, Object obj, Boolean isNeedHeaderView) {
		ViewHolder holder;
		HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) obj;
		if (view == null) {
			holder = new ViewHolder();
			view = super.getNewView(R.layout.header_title_view, vg);
			holder.mHomeHeaderText = (TextView) view .findViewById(R.id.home_header_text);
			holder.Imgmore = (ImageView) view.findViewById(R.id.img_more);
			// The holder is stored under a key equal to the white colour value. The else branch
			// reads it back with that same key.
			view.setTag(mContext.getResources().getColor(R.color.white), holder);
			Util.setFonts(mContext, holder.mHomeHeaderText, Util.FontFamily.ROBOTO_BOLD);
		} else {
			holder = (ViewHolder) view.getTag(mContext.getResources().getColor(R.color.white));
		}
		holder.mHomeHeaderText.setText(item.getSecname());
		holder.Imgmore.setColorFilter(getResources().getColor(
				R.color.color_black_000000),
				PorterDuff.Mode.SRC_ATOP);
		// The item is rebound on every call under the black-colour key, so a tap on a recycled row
		// opens the item the row now shows.
		view.setTag(mContext.getResources().getColor(R.color.black), item);
		view.setOnClickListener(v -> {
			HomeNewsItems.HomeNewsItem clickedItem = (HomeNewsItems.HomeNewsItem) v.getTag(mContext.getResources().getColor(R.color.black));
			String sectionName = clickedItem.getSecname();
			if (forHorizontal) {
				String contentType = clickedItem.getcontent_type();
				// A null content type ends the tap with no navigation.
				if (contentType == null) {
					return;
				}
				// Matching ignores case. For example, "Videos" opens the grid fragment with the
				// section's name and URL, while any other non-null type, such as "article", opens
				// NewsFragment.
				if (contentType.equalsIgnoreCase("SlideShow")
						|| contentType.equalsIgnoreCase("videos")
						|| contentType.equalsIgnoreCase("web")) {
					SlideShowGridFragment fragment = new SlideShowGridFragment();
					fragment.setSectionNewsTitle(sectionName);
					fragment.setSectionNewsUrl(clickedItem.getSecurl());
					fragment.appendGAString(sectionName);
					fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					( (BaseActivity)mContext).changeFragment(fragment, sectionName);
				} else {
					NewsFragment f = new NewsFragment();
					f.setSectionNewsTitle(sectionName);
					f.setSectionNewsUrl(clickedItem.getSecurl());
					f.appendGAString(sectionName);
					f.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					((BaseActivity)mContext).changeFragment(f, sectionName);
				}
			} else {
				// In this mode the section name is compared with the same three words, so a
				// section named "web" opens the grid. A null name does nothing.
				if (sectionName == null) {
					return;
				}
				if (sectionName.equalsIgnoreCase("SlideShow")
						|| sectionName.equalsIgnoreCase("videos")
						|| sectionName.equalsIgnoreCase("web")) {

					SlideShowGridFragment fragment = new SlideShowGridFragment();
					fragment.setSectionNewsTitle(sectionName);
					fragment.setSectionNewsUrl(clickedItem.getSecurl());
					fragment.appendGAString(sectionName);
					fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					((BaseActivity)mContext).changeFragment(fragment, sectionName);
				} else if (sectionName.equalsIgnoreCase("latest news")) {
					// "latest news" opens no fragment, and without a listener the tap does
					// nothing.
					if (tabUpdateListener != null) {
						tabUpdateListener.onUpdate(1);
					}
				} else {
					NewsFragment f = new NewsFragment();
					f.setSectionNewsTitle(sectionName);
					f.setSectionNewsUrl(clickedItem.getSecurl());
					f.appendGAString(sectionName);
					f.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					((BaseActivity)mContext).changeFragment(f, sectionName);
				}
			}
		});

		return view;
	}

	/**
	 * Holder class to hold view objects
	 */
	private static class ViewHolder {
		TextView mHomeHeaderText;
		ImageView Imgmore;
	}

}
