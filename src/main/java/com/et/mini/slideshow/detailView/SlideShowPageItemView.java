/*
 * Builds one page of a slide show. It inflates the page layout unless a view is passed in, sets
 * fonts, and may show a one-time demo overlay. It then fills in the slide headline, the caption, a
 * header made of the show title and a "n/count" counter, and the slide's first image.
 */
package com.et.mini.slideshow.detailView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.et.mini.ETMiniApplication;
import com.et.mini.models.SlideShowDetailsModel;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

public class SlideShowPageItemView extends BaseView {

	private TextView tvtitle,tvheadline,tvcaption;
	private int position;
	private int pageCount;
	private String headline;
	private CrossFadeImageView mImageView;
	
	/**
	 * headline is the show-level title, and position is zero-based.
	 */
	public SlideShowPageItemView(Context mContext, String headline, int position, int pageCount) {
		super(mContext);
		this.headline = headline;
		this.position = position;
		this.pageCount = pageCount;
	}

	/**
	 * Runs on every getPopulatedView call, a reused view included.
	 */
	private void initUI(View mView) {
		tvheadline = (TextView) mView.findViewById(R.id.topnewsHeadLine);
		tvcaption = (TextView) mView.findViewById(R.id.topnewsCaption);
		tvtitle = (TextView) mView.findViewById(R.id.tv_title);
		mImageView = (CrossFadeImageView) mView.findViewById(R.id.image_display);

		Util.setFonts(mContext, tvheadline, Util.FontFamily.FAUSTINA_BOLD);
		Util.setFonts(mContext, tvtitle, Util.FontFamily.FAUSTINA_NORMAL);
		Util.setFonts(mContext, tvcaption, Util.FontFamily.FAUSTINA_BOLD);

		ImageView imgDemo = (ImageView) mView.findViewById(R.id.img_demo);
		// The overlay shows only while the stored preference is set and the application flag is
		// unset; the first page built sets the flag, so later pages skip it. A tap or touch hides
		// it and clears the preference; the touch listener returns false so the click still
		// dispatches.
		boolean slideDemo = Util.getBooleanDataFromSharedPref("DEMO_PREFERENCS_SLIDE", getContext());
		ETMiniApplication instance = ETMiniApplication.getInstance();
		if (!instance.isSlideDemoAdded() && slideDemo) {
			instance.setIsSlideDemoAdded(true);
			imgDemo.setVisibility(View.VISIBLE);
			imgDemo.setOnClickListener(v -> {
				imgDemo.setVisibility(View.GONE);
				Util.addBooleanToSharedPref("DEMO_PREFERENCS_SLIDE", false, getContext());
			});
			imgDemo.setOnTouchListener((v, event) -> {
				imgDemo.setVisibility(View.GONE);
				Util.addBooleanToSharedPref("DEMO_PREFERENCS_SLIDE", false, getContext());
				return false;
			});

		} else {
			imgDemo.setVisibility(View.GONE);
		}
	}
	
	private void setUIData(SlideShowDetailsModel.SlideItems mSingleSlide) {

		String headLine = mSingleSlide.getHeadLine();
		if (!TextUtils.isEmpty(headLine)) {
			tvtitle.setVisibility(View.VISIBLE);
			tvtitle.setText(headLine);
		} else {
			tvtitle.setVisibility(View.GONE);
		}

		// An empty caption leaves whatever text the layout already held.
		String caption = mSingleSlide.getCaption();
		if (!TextUtils.isEmpty(caption)) {
			tvcaption.setText(caption);
		}

		// The counter is one-based: position 0 of 12 gives "1/12", so the header reads "Title
		// (1/12) ", or " (1/12) " with no title.
		StringBuilder sb = new StringBuilder();
		sb.append(position + 1);
		sb.append("/");
		sb.append(pageCount);

		StringBuilder sb2 =new StringBuilder();
		if (!TextUtils.isEmpty(headline)) {
			sb2.append(headline).append(" (").append(sb).append(") ");
			tvheadline.setText(sb2.toString());
		} else {
			sb2.append(" (").append(sb).append(") ");
			tvheadline.setText(sb2.toString());
		}
				
		// Reads only the first image. An empty or null images list, or an empty photo URL, leaves the
		// image unbound.
		String url = null == mSingleSlide.getImagesArray() || mSingleSlide.getImagesArray().isEmpty()
				? null : mSingleSlide.getImagesArray().get(0).getPhoto();
		if (TextUtils.isEmpty(url)) {
			return;
		}

		mImageView.bindImage(url);
	}
	
	@Override
	public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject object) {
		View storyView;
		if (convertView == null) {
			storyView = super.getNewView(R.layout.slide_show_page_item_view, parent);
		} else {
			storyView = convertView;
		}
		final SlideShowDetailsModel.SlideItems mSingleSlide = (SlideShowDetailsModel.SlideItems) object;

		initUI(storyView);

		// A null slide leaves the inflated layout unfilled.
		if (mSingleSlide != null) {
			setUIData(mSingleSlide);
		}
		return storyView;
	}

}
