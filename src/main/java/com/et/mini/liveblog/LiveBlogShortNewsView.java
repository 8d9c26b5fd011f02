/*
 * Renders a live blog row as a title with a red bold prefix, a formatted time line and a
 * thumbnail, and routes taps to an in-app web view or an external app. onGetViewCalled stores a
 * view holder under one keyed tag and the bound item under another. Recycled rows therefore skip
 * widget lookups, and the click handler reads the row's current item. openWebContent chooses the
 * destination from the item's open-external flag and URL. setCollectionObject collects non-ad
 * items into an internal list.
 */
package com.et.mini.liveblog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

/**
 *
 * Used to show a live blog item with a thumbnail, title and time line. 
 */
public class LiveBlogShortNewsView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

	/**
	 * Appended to on each setCollectionObject call and not cleared here.
	 */
	private final ArrayList<BusinessObject> mNewsItemsArray = new ArrayList<>();

	public LiveBlogShortNewsView(Context context) {
		super(context);
	}

	/**
	 * Caches the three row widgets, built once per inflated row, so rebinding a recycled row needs
	 * no findViewById calls.
	 */
	public static class ViewHolder {

		private TextView textTitle;
		private CrossFadeImageView img;
		private TextView textTimeLine;
	}
	
	
	/**
	 * An open flag of "0" keeps the page in-app. A URL containing Constants.OPEN_WITHOUT_MENU goes
	 * to a header-less fragment; any other URL goes to a titled fragment named after the headline.
	 * Any other flag, null included, hands the URL to the system. The in-app path needs a non-null
	 * URL and a BaseActivity context.
	 */
	private void openWebContent(final Context context, final HomeNewsItems.HomeNewsItem mNewsItem) {
		
		String weburl = mNewsItem.getWebURL();
		String ispopup = mNewsItem.getOpenExt();
		
   	 if (ispopup != null && ispopup.equalsIgnoreCase("0")) {
   		 
			
   		 if(weburl.contains(Constants.OPEN_WITHOUT_MENU)){
   			 
   			 WebViewFragmentNoHeader mFragment = new WebViewFragmentNoHeader();
				mFragment.appendGAString(mNewsItem.getHeadLine());
				mFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
				mFragment.setWeburl(weburl);
				((BaseActivity) context).changeFragment(mFragment);
   			 
   		 }else{
   			 
   			 WebViewFragmentWithTitle mFragment = new WebViewFragmentWithTitle();
				mFragment.appendGAString(mNewsItem.getHeadLine());
				mFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
				mFragment.setSectionName(mNewsItem.getHeadLine());
				mFragment.setWeburl(weburl);
				((BaseActivity) context).changeFragment(mFragment);
   		 }	
		} else {
			
			  // startActivity throws ActivityNotFoundException if no installed app handles
			  // ACTION_VIEW for this URI.
			  Intent in = new Intent(Intent.ACTION_VIEW);
              in.setData(Uri.parse(weburl));
              context.startActivity(in);	
			
		}

	}
	
	

	@Override
	public View onGetViewCalled(View convertView, ViewGroup parent,
			Object item, Boolean isScrolling) {

		final HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) item;

		ViewHolder holder;

		// Only a freshly inflated row gets a new holder and fonts; recycled rows keep both.
		if (convertView == null) {
			convertView = super.getNewView(R.layout.view_list_view_liveblog_short_news_item_view, parent);

			holder = new ViewHolder();

			holder.textTitle = (TextView) convertView
					.findViewById(R.id.story_title);
			holder.img = (CrossFadeImageView) convertView
					.findViewById(R.id.news_image);
			holder.textTimeLine = (TextView) convertView
					.findViewById(R.id.story_timeLine);

			// color resource values serve as tag keys for the holder and the item
			convertView.setTag(
					mContext.getResources().getColor(R.color.white),
					holder);

			Util.setFonts(mContext, holder.textTitle,
					Util.FontFamily.FAUSTINA_BOLD);
			Util.setFonts(mContext, holder.textTimeLine,
					Util.FontFamily.ROBOTO_REGULAR);

		} else {
			// Must use the same key as the inflate branch. The white and black color values act as
			// two keys, and they must differ, or the item tag written later would overwrite the
			// holder.
			holder = (ViewHolder) convertView
					.getTag(mContext.getResources().getColor(
							R.color.white));
		}

		if (!TextUtils.isEmpty(mNewsItem.getHeadLine())) {

			String headLine = "Live Blog: " + mNewsItem.getHeadLine();
			SpannableString spannable = new SpannableString(headLine);


			ForegroundColorSpan span = new ForegroundColorSpan(mContext
					.getResources().getColor(R.color.red_et));
			// "Live Blog: " is 11 characters, so span range 0 to 11 colours and bolds the whole
			// prefix, trailing space included; changing the prefix text means changing both 11s.
			spannable.setSpan(span, 0, 11, 0);

			spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, 0);

			holder.textTitle.setText(spannable);

		}

		// An empty date line leaves a recycled row's previous time text in place.
		if (!TextUtils.isEmpty(mNewsItem.getDateLine())) {

						holder.textTimeLine.setText(Util.getTime2(mNewsItem
								.getDateLine()));
			
		}

		// The thumbnail is bound under the same checks as the header view's front image, and the
		// first entry must again be an ImageType.
		if (mNewsItem.getImagesArray() != null
				&& mNewsItem.getImagesArray().size() > 0
				&& mNewsItem.getImagesArray().get(0) != null) {

			if (!TextUtils.isEmpty(((HomeNewsItems.ImageType) mNewsItem.getImagesArray().get(0))
					.getThumb())) {

				holder.img.bindImage(((HomeNewsItems.ImageType) mNewsItem
						.getImagesArray().get(0)).getThumb(),
						ImageView.ScaleType.FIT_XY);
			}

		}
		
		
		// Rewritten on every bind so the listener below sees the item currently shown, not the one
		// the row was first inflated for.
		convertView.setTag(
				mContext.getResources().getColor(R.color.black),
				mNewsItem);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HomeNewsItems.HomeNewsItem mNewsItem = (HomeNewsItems.HomeNewsItem) v.getTag(
						mContext.getResources().getColor(R.color.black));

				// A non-empty web URL goes through openWebContent's flag check. Otherwise the
				// external URL opens in a titled fragment, without the GA calls made elsewhere.
				if (!TextUtils.isEmpty(mNewsItem.getWebURL())) {

					openWebContent(mContext, mNewsItem);

				} else {
					WebViewFragmentWithTitle mFragment = new WebViewFragmentWithTitle();
					mFragment.setWeburl(mNewsItem.getExtUrl());
					mFragment.setSectionName(mNewsItem.getHeadLine());
					((BaseActivity) mContext).changeFragment(mFragment);
				}

			}
		});
		return convertView;
	}

	/**
	 * Keeps items whose content type is null or not "ad" in any case; for example, "Ad", "live"
	 * and null leave two items added.
	 */
	public void setCollectionObject(
			final ArrayList<HomeNewsItems.HomeNewsItem> newsItemsArray) {

		for (int i = 0; i < newsItemsArray.size(); i++) {
			HomeNewsItems.HomeNewsItem mNewsItem = newsItemsArray.get(i);

			String contentType = mNewsItem.getcontent_type();

			// ad entries are skipped
			if (contentType == null || !contentType
					.equalsIgnoreCase("ad")) {
				mNewsItemsArray.add(mNewsItem);
			}
		}
	}
}
