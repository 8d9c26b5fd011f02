/*
 * Renders a top-news card with a headline, a wide image and a badge for slideshow or video items.
 * A tap is routed by the item's content type to a story pager, a slideshow pager, a video player
 * or a web page. setCollectionObject fills the article and slideshow lists that the pagers
 * receive, and each call appends to what earlier calls added. The widget fields are reassigned by
 * initUI on every bind, and setImageHeight and setUIDAta then use them within the same call.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.old.StoryPageFragment;
import com.et.mini.video.commonPlayer.CommonVideoPlayActivity;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;

import java.util.ArrayList;

public class HeaderViewWithImage extends BaseView implements
		MultiListInterfaces.OnMultiListGetViewCalledListner {

	private ImageView img_display;
	private TextView topnewsheadingtext;
	private CrossFadeImageView topnewsimage;

	public HeaderViewWithImage(Context context) {
		super(context);
	}

	/**
	 * Finds the three widgets and applies the bold font on every call, whether or not the view was
	 * recycled.
	 */
	private void initUI(View view) {
		topnewsheadingtext = (TextView) view
				.findViewById(R.id.topnewsheadingtext);
		topnewsimage = (CrossFadeImageView) view
				.findViewById(R.id.topnewsimage);
		img_display = (ImageView) view
				.findViewById(R.id.img_display);
		Util.setFonts(mContext, topnewsheadingtext, Util.FontFamily.FAUSTINA_BOLD);
	}

	@Override
	public View onGetViewCalled(View view, ViewGroup vg, Object obj,
			Boolean isNeedHeaderView) {

		if (view == null) {
			view = super.getNewView(R.layout.page_topnews_image, vg);

		}
		initUI(view);
		// This must follow initUI, because it reads topnewsimage from the view just bound.
		setImageHeight();

		final HomeNewsItems.HomeNewsItem newsItems = (HomeNewsItems.HomeNewsItem) obj;

		// With a null item, the widgets keep whatever they showed before.
		if (newsItems != null) {
			setUIDAta(newsItems);
		}

		// The click listener reads the item back from this tag, so a recycled card opens its
		// current item.
		view.setTag(newsItems);

		view.setOnClickListener(v -> {

			HomeNewsItems.HomeNewsItem item = (HomeNewsItems.HomeNewsItem) v
					.getTag();
			// An article with story text opens the story pager at the item's news id, over the
			// article list from setCollectionObject. An article without story text opens its
			// external URL in a titled web view. Content types other than the four checked here do
			// nothing.
			if (item.getcontent_type().equalsIgnoreCase("article")) {
				if (!TextUtils.isEmpty(item.getStory())) {
					StoryPageFragment fragment = new StoryPageFragment();
					fragment.appendGAString(item.getHeadLine());
					fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
					fragment.setPagerPosition(item.getNewsItemId());
					fragment.setNewsItems(mNewsItemsArray);
					((BaseActivity) mContext).changeFragment(fragment);
				}
				else {
					WebViewFragmentWithTitle webViewFragmentWithTitle = new WebViewFragmentWithTitle();
					webViewFragmentWithTitle.setWeburl(item.getExtUrl());
					webViewFragmentWithTitle.setSectionName(item.getHeadLine());
					((BaseActivity)mContext).changeFragment(webViewFragmentWithTitle);
				}
			}
			else if (item.getcontent_type().equalsIgnoreCase("SlideShow")) {
				openSlideDetail(item);

			} else if (item.getcontent_type().equalsIgnoreCase("videos")) {
				loadVideoDetail(mContext, item);

			} else if (item.getcontent_type().equalsIgnoreCase("web")) {
				openWebContent(mContext, item);
			}
		});
		return view;
	}

	/**
	 * These lists start empty and are filled only by setCollectionObject. The story pager receives
	 * the articles and the slideshow pager receives the slideshows.
	 */
	private final ArrayList<HomeNewsItems.HomeNewsItem> mNewsItemsArray = new ArrayList<>();
	private final ArrayList<BusinessObject> mNewsItemsArraySlide = new ArrayList<>();

	public void setCollectionObject(final ArrayList<HomeNewsItems.HomeNewsItem> newsItemsArray) {
		for (int i = 0; i < newsItemsArray.size(); i++) {
			HomeNewsItems.HomeNewsItem item = newsItemsArray.get(i);
			String cType = item.getcontent_type();

			// For example, the types [ad, article, videos, SlideShow] add the article to
			// mNewsItemsArray and the SlideShow to mNewsItemsArraySlide. The ad and the videos
			// item are skipped.
			if (cType.equalsIgnoreCase("ad")) {
				continue;

			} else if (cType.equalsIgnoreCase("article")) {
				mNewsItemsArray.add(item);

			} else if (cType.equalsIgnoreCase("SlideShow")) {
				mNewsItemsArraySlide.add(item);
			}
		}
	}

	private void loadVideoDetail(Context context,
			HomeNewsItems.HomeNewsItem item) {
		// The item's details string is passed to the player as its "detail_url" extra, and the
		// activity starts with a fixed flag set.
		String videoUrl = item.getDetails();

		Intent i = new Intent(context, CommonVideoPlayActivity.class);
		i.setFlags(0x24008000);
		i.putExtra("detail_url", videoUrl);
		context.startActivity(i);
	}

	/**
	 * Opens the slideshow pager at the item's news id, over the slideshow list from
	 * setCollectionObject.
	 */
	private void openSlideDetail(HomeNewsItems.HomeNewsItem item) {
		SlideShowDetailFragment fragment = new SlideShowDetailFragment();
		fragment.appendGAString(item.getHeadLine());
		fragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
		fragment.setPagerPosition(item.getNewsItemId());
		fragment.setNewsItems(mNewsItemsArraySlide);
		((BaseActivity)mContext).changeFragment(fragment);
	}

	private void openWebContent(Context context, HomeNewsItems.HomeNewsItem item) {
		String url = item.getWebURL();
		String open_ext = item.getOpenExt();
		// Only an open_ext of "0" keeps the page inside the app. A null or any other value hands
		// the URL to an external ACTION_VIEW handler. Inside the app, a URL containing
		// OPEN_WITHOUT_MENU gets the header-less web view, and other URLs get the titled one.
		if (open_ext!=null && open_ext.equalsIgnoreCase("0")) {
			if(url.contains(Constants.OPEN_WITHOUT_MENU)){
				WebViewFragmentNoHeader webViewFragmentNoHeader = new WebViewFragmentNoHeader();
				webViewFragmentNoHeader.setWeburl(url);
				webViewFragmentNoHeader.appendGAString(item.getHeadLine());
				webViewFragmentNoHeader.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
				((BaseActivity)context).changeFragment(webViewFragmentNoHeader);
			} else {
				WebViewFragmentWithTitle webViewFragmentWithTitle = new WebViewFragmentWithTitle();
				webViewFragmentWithTitle.appendGAString(item.getHeadLine());
				webViewFragmentWithTitle.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
				webViewFragmentWithTitle.setSectionName(item.getHeadLine());
				webViewFragmentWithTitle.setWeburl(url);
				((BaseActivity)context).changeFragment(webViewFragmentWithTitle);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
	}

	private void setImageHeight() {
		int width = ETMiniApplication.getInstance().getWidth();
		ViewGroup.LayoutParams layout = topnewsimage
				.getLayoutParams();
		// The height is 240/400 of the app width, with the multiplication done before the integer
		// division. For example, a width of 1080 gives 1080*240/400 = 648.
		layout.height = width * 240 / 400;
		topnewsimage.requestLayout();
	}

	private void setUIDAta(HomeNewsItems.HomeNewsItem newsItem) {
		String type = newsItem.getcontent_type();
		// Only slideshow and video items show a badge, with its own icon for each; articles and
		// any other type hide it.
		if (type.equalsIgnoreCase("article")) {
			img_display.setVisibility(View.GONE);
		} else if (type.equalsIgnoreCase("SlideShow")) {
			img_display.setVisibility(View.VISIBLE);
			img_display.setImageResource(R.drawable.ic_slide);

		} else if (type.equalsIgnoreCase("videos")) {
			img_display.setVisibility(View.VISIBLE);
			img_display.setImageResource(R.drawable.ic_video);
		} else {
			img_display.setVisibility(View.GONE);
		}

		// An empty headline leaves the text the recycled view already had.
		if (!TextUtils.isEmpty(newsItem.getHeadLine())) {
			topnewsheadingtext.setText(newsItem.getHeadLine());
		}

		// The image is bound only when the first image entry exists and has a non-empty front URL.
		// FIT_XY stretches it to fill the box sized in setImageHeight.
		if (newsItem.getImagesArray() != null
				&& newsItem.getImagesArray().size() > 0 && newsItem.getImagesArray().get(0) != null && !TextUtils.isEmpty(((HomeNewsItems.ImageType) newsItem.getImagesArray().get(0)).getFront())) {
				topnewsimage.bindImage(((HomeNewsItems.ImageType) newsItem.getImagesArray().get(0)).getFront(),ImageView.ScaleType.FIT_XY);

		}
	}

}
