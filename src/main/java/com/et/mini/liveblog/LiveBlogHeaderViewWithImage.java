/*
 * Renders one multi-list row as a headline over a front image and opens the item's link in a
 * titled web view fragment when tapped. onGetViewCalled inflates the layout only when no recycled
 * view is passed in. It rebinds the widget fields through initUI on every call, fills them through
 * setUIDAta, and stores the item as the row's tag so the click handler can read it back.
 * setCollectionObject separately copies non-ad items into an internal list.
 */
package com.et.mini.liveblog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class LiveBlogHeaderViewWithImage extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {
	
	/**
	 * Grows with each setCollectionObject call and is never cleared here, so repeated calls append
	 * duplicates.
	 */
	private final ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();

    private TextView topnewsheadingtext;
    private CrossFadeImageView topnewsimage;

	public LiveBlogHeaderViewWithImage(Context context) {
		super(context);
	}
	
	/**
	 * Runs on every bind, recycled rows included, so the widget fields always point at the row
	 * being filled; setUIDAta depends on this having run first.
	 */
	private void initUI(View view) {

		topnewsheadingtext = (TextView) view
				.findViewById(R.id.topnewsheadingtext);
		topnewsimage = (CrossFadeImageView) view
				.findViewById(R.id.topnewsimage);
		Util.setFonts(mContext, topnewsheadingtext,
				Util.FontFamily.FAUSTINA_BOLD);

	}	
	
	
	/**
	 * Sets only what the item provides: an empty headline or missing image leaves whatever a
	 * recycled row showed before. The image is bound only when the images list is non-null and
	 * non-empty, its first entry is non-null, and that entry's front URL is non-empty.
	 */
	private void setUIDAta(HomeNewsItems.HomeNewsItem mNewsItem) {
		
		if (!TextUtils.isEmpty(mNewsItem.getHeadLine())) {

			topnewsheadingtext
					.setText(mNewsItem.getHeadLine());
		}

		if (mNewsItem.getImagesArray() != null
				&& mNewsItem.getImagesArray().size() > 0
				&& mNewsItem.getImagesArray().get(0) != null) {

			// The first image entry must be a HomeNewsItems.ImageType, or this cast throws
			// ClassCastException.
			if (!TextUtils.isEmpty(((HomeNewsItems.ImageType) mNewsItem.getImagesArray().get(0))
					.getFront())) {

				topnewsimage.bindImage(((HomeNewsItems.ImageType) mNewsItem
						.getImagesArray().get(0)).getFront(),
						ImageView.ScaleType.FIT_XY);
			}

		}
		
	}

	
	
	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object item, Boolean isScrolling) {
		
				
		if (convertView == null){
			convertView = super.getNewView(R.layout.liveblog_topnews_image, parent);
		
		}

		// Needed even for recycled views, because the fields are shared across every row this
		// object renders.
		initUI(convertView);
		
		final HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) item;
		
		if (mNewsItem != null) {
			
			setUIDAta(mNewsItem);
	}
		// The tag carries the row's current item, so a single listener reads what the row holds at
		// click time rather than a value captured at bind time.
		convertView.setTag(mNewsItem);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) v.getTag();
				
				// A non-empty web URL is opened; otherwise the external URL is. Both branches use
				// the headline for the GA string and section name, and both require the hosting
				// context to be a BaseActivity.
				if (!TextUtils.isEmpty(mNewsItem.getWebURL())) {
					
					WebViewFragmentWithTitle mFragment = new WebViewFragmentWithTitle();
					mFragment.appendGAString(mNewsItem.getHeadLine());
					mFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					mFragment.setSectionName(mNewsItem.getHeadLine());
					mFragment.setWeburl(mNewsItem.getWebURL());
					((BaseActivity) mContext).changeFragment(mFragment);					
				
				}else{
					WebViewFragmentWithTitle mFragment = new WebViewFragmentWithTitle();
					mFragment.appendGAString(mNewsItem.getHeadLine());
					mFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					mFragment.setWeburl(mNewsItem.getExtUrl());
					mFragment.setSectionName(mNewsItem.getHeadLine());
					((BaseActivity) mContext).changeFragment(mFragment);
				}				
				
			}
		});
			
		
		return convertView;
	}

	/**
	 * Matching ignores case and treats a null type as not an ad; for example, types "ad", "AD",
	 * null and "news" keep only the last two items.
	 */
	public void setCollectionObject(final ArrayList<HomeNewsItems.HomeNewsItem> newsItemsArray) {

		for (int i = 0; i < newsItemsArray.size(); i++) {
			HomeNewsItems.HomeNewsItem mNewsItem = newsItemsArray.get(i);

			String contentType = mNewsItem.getcontent_type();

			// ad entries are skipped
			if (contentType == null || !contentType.equalsIgnoreCase("ad")) {
				mNewsItemsArray.add(mNewsItem);
			}
		}

	}	

}
