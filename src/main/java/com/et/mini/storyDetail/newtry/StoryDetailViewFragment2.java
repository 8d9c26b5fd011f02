/*
 * Shows one news story inside a pager. The fragment reads an item list and a position from its
 * arguments, builds its view once, and fills it from the item at that position. setUIData drives
 * the page: it places the ad slots, headline, byline, header image, story body and neighbour-story
 * links, then starts a metadata request whose callback appends related stories and topic buttons.
 * Story text is split around a mid-content ad and passed to HtmlStringParser, whose tag callback
 * turns img, video, twitter, inlineWebFrame and slideshow tags into inflated views read through
 * getAttribute. Previous and next taps go to one listener kept in a static field shared by every
 * instance.
 */
package com.et.mini.storyDetail.newtry;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterException;

import com.et.mini.ETMiniApplication;
import com.et.mini.activities.BaseActivity;
import com.et.mini.activities.FragmentContainerActivityMidaVex;
import com.et.mini.adapters.CustomScrollView;
import com.et.mini.ads.AdSizeManager;
import com.et.mini.ads.NativeAdManger;
import com.et.mini.constants.UrlConstants;
import com.et.mini.fragments.WebViewFragmentWithTitle;
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.MetaDataItems;
import com.et.mini.newupdate.LineView;
import com.et.mini.newupdate.RelatedLineView;
import com.et.mini.newupdate.RelatedShortNewsViewNormal;
import com.et.mini.newupdate.RelatedTopicView;
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.infographic.ImageDetailFragment;
import com.et.mini.storyDetail.internalLinking.HtmlStringParser;
import com.et.mini.video.VideoUtils;
import com.et.mini.video.commonPlayer.IframeVideoPlayActivity;
import com.et.mini.video.mp4player.Mp4VideoPlayActivity2;
import com.et.mini.video.webVideo.WebVideoPlayActivity;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.basemodels.Response;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.twitter.sdk.android.tweetui.BaseTweetView;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import com.twitter.sdk.android.core.models.Tweet;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StoryDetailViewFragment2 extends Fragment {

	private static final String ARG_PAGE_NUMBER = "pagenumber";
	private static final String ARG_PAGE_DATA = "page_data1";
	/**
	 * Index into pagerNewsItems of the story this page shows. It comes from the arguments in
	 * onCreate and is used both to pick the item and to find its neighbours.
	 */
	private int pos;
	private ArrayList<? extends BusinessObject> pagerNewsItems;
	/**
	 * Headline of the previous item, or null on the first page. setUIData hides the previous-story
	 * container when this is empty.
	 */
	private String preStory;
	/**
	 * Headline of the next item, or null on the last page. An empty value hides the next-story
	 * container.
	 */
	private String nextStory;
	private HomeNewsItems.HomeNewsItem newsItem;

	private CrossFadeImageView mHeaderPicture, mStoryImage;
	private LinearLayout mHeaderLayout;
	private CustomScrollView mScrollView;
	private TextView mExtUrl;
	private TextView tvByLine;
	private LinearLayout mExtUrlLayout;

	private View mView;
	private LayoutInflater mInflater;
	private ProgressBar mLoadMoreProgress;

	private FrameLayout mNextStoryContainer;
	private FrameLayout mPreviousStoryContainer;
	private Context mContext;
	/**
	 * Static, so every instance shares one listener and each newInstance call replaces it. It is
	 * not part of the arguments Bundle and so is not restored with them.
	 */
	private static OnStoryItemClick2 mStoryClickListner;
	private LinearLayout footerAdView;
	private LinearLayout topAdView;
	private LinearLayout bottomAdView;

	private LinearLayout llStoryTextBeforeAd;
	private LinearLayout llStoryText1;
	private LinearLayout llStoryText2;
	private LinearLayout contentAd;
	private LinearLayout lay_content;
	private TextView tvHeadline;
	private TextView tvStory;
	private LinearLayout llReadMore;
	private LinearLayout llReadMore1;
	private LinearLayout llEditorPick;
	private LinearLayout llRelatedStories;
	private TextView tvNextStory;
	private TextView tvPreviousStory;

	/**
	 * Puts the position and the whole item list into the arguments Bundle; the list must be
	 * Serializable for putSerializable. The listener is stored in the static field instead.
	 */
	public static StoryDetailViewFragment2 newInstance(int pos,
			ArrayList<? extends BusinessObject> newsItems,
			OnStoryItemClick2 storyListener) {
		mStoryClickListner = storyListener;
		StoryDetailViewFragment2 f = new StoryDetailViewFragment2();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_PAGE_NUMBER, pos);
		bundle.putSerializable(ARG_PAGE_DATA, newsItems);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// The cast is unchecked. onCreateView later casts each element to
		// HomeNewsItems.HomeNewsItem, so the list is expected to hold only that type.
		pagerNewsItems = (ArrayList<? extends BusinessObject>) bundle
				.getSerializable(ARG_PAGE_DATA);
		pos = bundle.getInt(ARG_PAGE_NUMBER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Activity is kept as the Context because later calls cast it to BaseActivity, and one
		// callback casts it to FragmentContainerActivityMidaVex.
		mContext = getActivity();
		// The view is built and filled only on the first call. initBaseProperty must run before
		// initData, because setUIData reads the neighbour headlines it sets.
		if (mView == null) {
			mInflater = inflater;
			mView = inflater.inflate(R.layout.story_page_view, null);
			initBaseProperty(pos);
			initData(pagerNewsItems.get(pos));
		} else {
			// A reused view may still be attached to the container from the previous call. It is
			// detached first because a View can have only one parent, and adding it again would
			// throw IllegalStateException.
			if (mView.getParent() != null)
				((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	private void initData(BusinessObject businessObject) {
		// A cast that yields null leaves newsItem null. The views are still found and styled, but
		// setUIData is skipped, so the page stays unfilled.
		newsItem = (HomeNewsItems.HomeNewsItem) businessObject;
		initUI();
		setFontStyle();
		setFontSize();
		if (newsItem != null) {
			setUIData();
		}
	}

	/**
	 * Picks the neighbour headlines by where the position sits in the list. For example, with 3
	 * items: position 2 gets only a previous title, position 0 only a next title, and position 1
	 * both. A single-item list hits the first branch and gets neither.
	 */
	private void initBaseProperty(int position) {
		String preTitle = null;
		String nextTitle = null;
		if (position == pagerNewsItems.size() - 1) {
			if (pagerNewsItems.size() > 1) {
				preTitle = ((HomeNewsItems.HomeNewsItem) pagerNewsItems
						.get(position - 1)).getHeadLine();
			} else {
				preTitle = null;
			}
			nextTitle = null;
		} else if (position == 0) {
			nextTitle = ((HomeNewsItems.HomeNewsItem) pagerNewsItems
					.get(position + 1)).getHeadLine();
		} else {
			nextTitle = ((HomeNewsItems.HomeNewsItem) pagerNewsItems
					.get(position + 1)).getHeadLine();
			preTitle = ((HomeNewsItems.HomeNewsItem) pagerNewsItems
					.get(position - 1)).getHeadLine();
		}
		preStory = preTitle;
		this.nextStory = nextTitle;
	}

	private void initUI() {
		tvHeadline = (TextView) mView.findViewById(R.id.story_heading);
		tvStory = (TextView) mView.findViewById(R.id.story_content);
		tvNextStory = (TextView) mView
				.findViewById(R.id.story_next_story_heading);
		tvPreviousStory = (TextView) mView
				.findViewById(R.id.story_previous_story_headline);
		mStoryImage = (CrossFadeImageView) mView.findViewById(R.id.story_image);
		llReadMore = (LinearLayout) mView.findViewById(R.id.story_topics);
		llReadMore1 = (LinearLayout) mView.findViewById(R.id.story_topics1);
		llEditorPick = (LinearLayout) mView.findViewById(R.id.story_editorpic);
		llRelatedStories = (LinearLayout) mView
				.findViewById(R.id.story_related);

		mHeaderPicture = (CrossFadeImageView) mView
				.findViewById(R.id.story_real_image);

		mHeaderLayout = (LinearLayout) mView.findViewById(R.id.story_real_layout);

		mScrollView = (CustomScrollView) mView.findViewById(R.id.news_scrollview);

		mLoadMoreProgress = (ProgressBar) mView.findViewById(R.id.mloadmore_progressbar);

		mExtUrl = (TextView) mView.findViewById(R.id.extUrl);
		mExtUrlLayout = (LinearLayout) mView.findViewById(R.id.extUrlLayout);
		tvByLine = (TextView) mView.findViewById(R.id.ByLine);

		mPreviousStoryContainer = (FrameLayout) mView
				.findViewById(R.id.rl_prevous_story_container);
		// Each tap is forwarded to the static listener, if one is set. The fragment itself does
		// not change page.
		mPreviousStoryContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mStoryClickListner) {
					mStoryClickListner.previousStoryClick();
				}
			}
		});

		mNextStoryContainer = (FrameLayout) mView
				.findViewById(R.id.rl_next_story_container);
		mNextStoryContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mStoryClickListner) {
					mStoryClickListner.nextStoryClick();
				}
			}
		});

		llStoryTextBeforeAd = (LinearLayout) mView
				.findViewById(R.id.story_text_before_ad);
		llStoryText1 = (LinearLayout) mView.findViewById(R.id.story_text_1);
		llStoryText2 = (LinearLayout) mView.findViewById(R.id.story_text_2);
		lay_content = (LinearLayout) mView.findViewById(R.id.lay_content_story);
		contentAd = (LinearLayout) mView.findViewById(R.id.contentAd);

		// Opens the item's external URL in a WebViewFragmentWithTitle by way of the hosting
		// BaseActivity. If anything throws here, including the cast, a short toast is shown
		// instead.
		mExtUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WebViewFragmentWithTitle webfragment = new WebViewFragmentWithTitle();
					webfragment.setWeburl(newsItem.getExtUrl());
					webfragment
							.setSectionName(newsItem.getHeadLine());
					((BaseActivity) mContext).changeFragment(webfragment);
				} catch (Exception e) {
					Toast.makeText(mContext, "Internal problem occur.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Parallax effect: the header moves up by half of the scroll distance, using integer
		// division. For example, scrollY 101 gives a translation of -50. This only happens on API
		// 17 and above.
		mScrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(int x, int y, int oldX, int oldY) {
				int scrollY = mScrollView.getScrollY();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mHeaderLayout.setTranslationY(-scrollY / 2);
				}
			}
		});

		// This runs after mStoryImage and mHeaderLayout are found, because setImageHeight writes
		// to their layout params.
		setImageHeight();
		footerAdView = (LinearLayout) mView.findViewById(R.id.footerAd);
		topAdView = (LinearLayout) mView.findViewById(R.id.topAd);
		bottomAdView = (LinearLayout) mView.findViewById(R.id.contentBottomAd);
	}

	private void setFontStyle() {
		Util.setFonts(mContext, tvHeadline, Util.FontFamily.ROBOTO_BOLD);
		Util.setFonts(mContext, tvStory, Util.FontFamily.ROBOTO_REGULAR);
		Util.setFonts(mContext, mExtUrl, Util.FontFamily.ROBOTO_REGULAR);
		Util.setFonts(mContext, tvByLine, Util.FontFamily.ROBOTO_REGULAR);
		Util.setFonts(mContext, tvNextStory, Util.FontFamily.ROBOTO_BOLD);
		Util.setFonts(mContext, tvPreviousStory, Util.FontFamily.ROBOTO_REGULAR);
	}

	/**
	 * After the normal detach, the private mChildFragmentManager field of Fragment is set to null
	 * through reflection. Any failure, such as the field not existing, is only logged.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setting the font size of the Story headline and content based on user
	 * preferences.
	 */
	private void setFontSize() {
		ETMiniApplication application = ETMiniApplication.getInstance();
		tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				application.getHeadLineTextSize());
		tvStory.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				application.getStoryTextSize());
	}

	/**
	 * Sets the height of the image on top of the story detail page (4:3 of the
	 * screen width).
	 */
	private void setImageHeight() {
		// The multiply happens before the divide, so integer truncation affects only the final
		// result. For example, a width of 1080 gives 300 * 1080 / 400 = 810.
		int newImageHeight = 300 * ETMiniApplication.getInstance().getWidth() / 400;
		mStoryImage.getLayoutParams().height = newImageHeight;
		mStoryImage.requestLayout();
		mHeaderLayout.getLayoutParams().height = newImageHeight;
		mHeaderLayout.requestLayout();
	}

	/**
	 * This method binds the StoryDetail data to the view elements.
	 */
	private void setUIData() {

		// add bottom ad
		addBottomAd();

		// add footer ad
		addFooterView();

		// add top ad
		addTopAdView();

		if (!TextUtils.isEmpty(newsItem.getHeadLine())) {
			tvHeadline.setText(newsItem.getHeadLine());

		}

		// The byline is greyed and set to normal style across its full length. The two spans share
		// the range 0 to length, so they cover the same text.
		String timeLineText = getTimeLineText();

		SpannableString mByLine = new SpannableString(timeLineText);
		mByLine.setSpan(
				new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				timeLineText.length(), 0);
		mByLine.setSpan(new StyleSpan(Typeface.NORMAL), 0, mByLine.length(), 0);
		tvByLine.setText(mByLine);

		// The header picture is loaded only when the first image entry has a photo URL.
		// mStoryImage is made INVISIBLE rather than GONE, so it still takes up layout space. When
		// the bitmap arrives, its maximum height is capped to the header picture's height.
		if (null != newsItem.getImagesArray()
				&& newsItem.getImagesArray().size() > 0
				&& !TextUtils.isEmpty(newsItem.getImagesArray().get(0).getPhoto())) {
			mHeaderPicture.bindImage(newsItem.getImagesArray().get(0).getPhoto(),
					new CrossFadeImageView.ImageLoadingCompeletedListener() {
						@Override
						public void onImageLoadingCompeleted(Bitmap b) {
							mStoryImage.setMaxHeight(mHeaderPicture.getHeight());
						}
					}, ImageView.ScaleType.FIT_XY);
			mStoryImage.setVisibility(View.INVISIBLE);
		} else {
			// With no usable image, both the image and the header are removed from layout. Their
			// height set by setImageHeight then takes no space.
			mStoryImage.setVisibility(View.GONE);
			mHeaderLayout.setVisibility(View.GONE);
		}

		// The external-link row is only ever made visible here. When there is no URL it keeps its
		// layout default.
		if (!TextUtils.isEmpty(newsItem.getExtUrl())) {
			mExtUrlLayout.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(newsItem.getStory())) {
			// bind Story
			handleStoryContent();

		}

		if (!TextUtils.isEmpty(nextStory)) {
			tvNextStory.setText(nextStory);
			mNextStoryContainer.setVisibility(View.VISIBLE);
		} else {
			mNextStoryContainer.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(preStory)) {
			tvPreviousStory.setText(preStory);
			mPreviousStoryContainer.setVisibility(View.VISIBLE);
		} else {
			mPreviousStoryContainer.setVisibility(View.GONE);
		}

		
		// The progress bar stays visible until the metadata callback hides it. With no URL it is
		// hidden at once.
		String metaDataUrl = newsItem.getMetaDataURL();
		if(metaDataUrl!=null && !TextUtils.isEmpty(metaDataUrl)){
			mLoadMoreProgress.setVisibility(View.VISIBLE);
			loadMetaData(metaDataUrl);
		}else{
			mLoadMoreProgress.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Joins the byline, agency and formatted date with " | ", leaving out empty parts. For
	 * example, byline "A" and no agency give "A | " plus the time. When both are empty the result
	 * is a single space followed by the time. Every combination of empty and non-empty matches
	 * exactly one branch.
	 */
	private String getTimeLineText() {
		StringBuilder timeLine = new StringBuilder();

		String byLine = newsItem.getByLine();
		String agency = newsItem.getAgency();
		String formatedTime = Util.getStoryTimeFormate(newsItem.getDateLine());
		if (!TextUtils.isEmpty(byLine) && !TextUtils.isEmpty(agency))
			timeLine.append(byLine).append(" | ").append(agency).append(" | ").append(formatedTime);
		else if (TextUtils.isEmpty(byLine) && !TextUtils.isEmpty(agency))
			timeLine.append(agency).append(" | ").append(formatedTime);
		else if (TextUtils.isEmpty(agency) && !TextUtils.isEmpty(byLine))
			timeLine.append(byLine).append(" | ").append(formatedTime);
		else if (TextUtils.isEmpty(byLine) && TextUtils.isEmpty(agency))
			timeLine.append(" ").append(formatedTime);
		return timeLine.toString();
	}

	/***
	 * Story text may contain single line breaks, so every '\n' character is
	 * converted to <br /> before it is passed to the HtmlParser
	 */

	private void bindStory(final String storyText, ViewGroup parentView) {
		HtmlStringParser parser = HtmlStringParser.getInstance();
		// For example, "x\ny" becomes "x<br />y"; a double newline becomes two breaks.
		String modifiedContent = storyText.replaceAll("\n", "<br />");

		// Called for each matched tag string and checked in this order. An img is handled only if
		// it also contains "src". A twitter tag returns no view when GDPRInitializeManager reports
		// the user is in the EU. Any other tag gets a null view.
		HtmlStringParser.OnTagEncountered listner = new HtmlStringParser.OnTagEncountered() {
			@Override
			public View getView(String value) {
				View view = null;
				if (value.contains("<img") && value.contains("src"))
					view = getImageViewForString(mInflater, value);
				else if (value.contains("<video"))
					view = getVideoViewForString(mInflater, value);
				else if (value.contains("<twitter")) {
					if (GDPRInitializeManager.getInstance().isInEU()) {
						return null;
					}
					view = getTwitterframeViewForString(value);
				} else if (value.contains("<inlineWebFrame"))
					view = getTableViewForString(mInflater, value);
				else if (value.contains("<slideshow"))
					view = getSlideViewForString(mInflater, value);
				return view;
			}
		};

		// The array names the tags that should go to the callback. It must stay in step with the
		// contains checks above.
		ArrayList<View> viewList = parser.getHtmlView(mContext,
				modifiedContent, listner, new String[] { "img", "video", "twitter",
				"inlineWebFrame", "slideshow" });

		// The container's old children are replaced only when the parser returns a list. A null
		// list leaves the container as it was.
		if (null != viewList && null != parentView) {
			parentView.removeAllViews();
			for (int count = 0; count < viewList.size(); count++) {
				parentView.addView(viewList.get(count));
			}
		}

	}

	/**
	 * Builds a thumbnail with a play overlay for a video tag. Both the overlay and the image open
	 * the player through handleVideoClick.
	 */
	private View getVideoViewForString(LayoutInflater inflater,
			final String data) {
		View v = inflater.inflate(R.layout.imageview_story_html, null, false);
		CrossFadeImageView imageV = (CrossFadeImageView) v.findViewById(R.id.imgView);
		ImageView zoomImageV = (ImageView) v.findViewById(R.id.imgZoom);
		zoomImageV.setImageResource(R.drawable.video_icon_overlay);
		zoomImageV.setVisibility(View.VISIBLE);
		TextView caption = (TextView) v.findViewById(R.id.tv_caption);
		caption.setVisibility(View.GONE);

		/*
		 * 
		 * Get the video info and open Player
		 */
		String type = getAttribute(data, "type");
		String thumbimg = getAttribute(data, "thumbimg");
		String videoid = getAttribute(data, "videoid");
		String captionText = getAttribute(data, "caption");

		if (!TextUtils.isEmpty(captionText)) {
			caption.setText(captionText);
			caption.setVisibility(View.VISIBLE);
		} else
			caption.setVisibility(View.GONE);

		// A thumbimg attribute always wins. Without it, a thumbnail URL is built from videoid for
		// the "youtube" and "dailymotion" types by replacing the <id> placeholder. For example,
		// type "youtube" with videoid "abc" puts "abc" into the first template.
		if (!TextUtils.isEmpty(thumbimg)) {
			imageV.bindImage(thumbimg,
					new CrossFadeImageView.ImageLoadingCompeletedListener() {
						@Override
						public void onImageLoadingCompeleted(Bitmap b) {
						}
					});
		} else if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(videoid)) {
			switch (type) {
			case "youtube":
				String youtubeUrl = "http://img.youtube.com/vi/<id>/0.jpg"
						.replace("<id>", videoid);
				if (!TextUtils.isEmpty(youtubeUrl)) {
					imageV.bindImage(youtubeUrl,
							new CrossFadeImageView.ImageLoadingCompeletedListener() {
								@Override
								public void onImageLoadingCompeleted(Bitmap b) {
								}
							});
				}
				break;

			case "dailymotion":
				String dailymotionUrl = "http://www.dailymotion.com/thumbnail/video/<id>"
						.replace("<id>", videoid);
				if (!TextUtils.isEmpty(dailymotionUrl)) {
					imageV.bindImage(dailymotionUrl,
							new CrossFadeImageView.ImageLoadingCompeletedListener() {
								@Override
								public void onImageLoadingCompeleted(Bitmap b) {
								}
							});
				}
				break;

			// This branch is only reached when thumbimg is empty, so the call passes that empty
			// value.
			case "kaltura":
				imageV.bindImage(thumbimg,
						new CrossFadeImageView.ImageLoadingCompeletedListener() {
							@Override
							public void onImageLoadingCompeleted(Bitmap b) {
							}
						});
				break;

			// Other type values get no thumbnail, but the click handlers below are still attached.
			default:
				break;
			}
		}

		zoomImageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAttribute returns an empty string, not null, for a missing attribute. The
				// empty checks in handleVideoClick therefore cover tags without a type.
				handleVideoClick(data, videoid, type);
			}
		});

		imageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleVideoClick(data, videoid, type);
			}
		});

		return v;
	}

	/**
	 * Maps the tag's type to a player activity and passes the URL in the "id" extra. "youtube" and
	 * "dailymotion" get an iframe URL built from videoid. "mp4" and "other" use the tag's videourl
	 * attribute. Any other type does nothing.
	 */
	private void handleVideoClick(String data, String videoid, String type) {
		String url = null;
		Intent videoIntent;

		if (TextUtils.isEmpty(data) || TextUtils.isEmpty(type)) {
			return;
		}

		switch (type) {
		case "youtube":
			url = VideoUtils.getYouTubeIframe(videoid);
			videoIntent = new Intent(mContext, IframeVideoPlayActivity.class);
			// These flags clear the task before the player starts. The same set is used in every
			// branch.
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			videoIntent.putExtra("id", url);
			mContext.startActivity(videoIntent);
			break;

		case "dailymotion":
			url = VideoUtils.getDailymotionIframe(videoid);
			videoIntent = new Intent(mContext, IframeVideoPlayActivity.class);
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			videoIntent.putExtra("id", url);
			mContext.startActivity(videoIntent);
			break;

		case "mp4":
			url = getAttribute(data, "videourl");
			videoIntent = new Intent(mContext, Mp4VideoPlayActivity2.class);
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			videoIntent.putExtra("id", url);
			mContext.startActivity(videoIntent);
			break;

		case "other":
			url = getAttribute(data, "videourl");
			videoIntent = new Intent(mContext, WebVideoPlayActivity.class);
			videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			videoIntent.putExtra("id", url);
			mContext.startActivity(videoIntent);
			break;

		default:
			break;

		}
	}

	/**
	 * Decides where the mid-content ad goes. When the item has a contentMid ad with a type, the
	 * story is split on blank lines and the ad is placed after getDfpParaCount paragraphs. If that
	 * count is zero or not less than the number of paragraphs, the whole story goes above the ad.
	 * Without such an ad, the story goes into the single no-ad container and lay_content is
	 * hidden.
	 */
	private void handleStoryContent() {
		String story = newsItem.getStory();
		if (!TextUtils.isEmpty(story)) {
			HomeNewsItems.ads ads = newsItem.getAds();
			HomeNewsItems.ContentMid contentMid = null;
			if (ads != null) {
				contentMid = ads.getContentMid();
			}

			if (contentMid != null
					&& !TextUtils.isEmpty(contentMid.getad_type())) {

				String[] paragraphs = story.split("\n\n");
				int startPointForImageDFP = ETMiniApplication.getInstance()
						.getDfpParaCount();
				int splitTotalLength = paragraphs.length;

				StringBuilder storyTextBeforeDFP;
				StringBuilder storyTextAfterDFP;
				// For example, a count of 2 with paragraphs A, B, C and D: the text before the ad
				// is "A\n\nB\n" and the text after is "\nC\n\nD". After bindStory turns each
				// newline into a break, the two halves together keep the two breaks between B and
				// C, one on each side of the ad.
				if (startPointForImageDFP > 0
						&& splitTotalLength > startPointForImageDFP) {

					storyTextBeforeDFP = new StringBuilder();
					for (int index = 0; index < startPointForImageDFP; index++) {
						if (index < (startPointForImageDFP - 1)) {
							storyTextBeforeDFP.append(paragraphs[index]);
							storyTextBeforeDFP.append("\n\n");
						} else {
							storyTextBeforeDFP.append(paragraphs[index]);
							storyTextBeforeDFP.append("\n");
						}
					}

					this.lay_content.setVisibility(View.VISIBLE);
					this.llStoryText1.setVisibility(View.VISIBLE);
					bindStory(storyTextBeforeDFP.toString(), llStoryText1);

					// Add contentMid
					this.contentAd.setVisibility(View.VISIBLE);
					// The ad is added after the first half is bound and before the second half is
					// built. The split only places the two texts in their own containers,
					// llStoryText1 and llStoryText2, around contentAd.
					addMidAdd(contentAd);

					storyTextAfterDFP = new StringBuilder();
					for (int index = startPointForImageDFP; index < splitTotalLength; index++) {
						if (index == startPointForImageDFP) {
							storyTextAfterDFP.append("\n");
							storyTextAfterDFP.append(paragraphs[index]);
						} else {
							storyTextAfterDFP.append("\n\n");
							storyTextAfterDFP.append(paragraphs[index]);
						}
					}

					this.llStoryText2.setVisibility(View.VISIBLE);
					bindStory(storyTextAfterDFP.toString(), llStoryText2);

				} else {
					this.lay_content.setVisibility(View.VISIBLE);
					this.llStoryText1.setVisibility(View.VISIBLE);
					bindStory(story, llStoryText1);
					this.contentAd.setVisibility(View.VISIBLE);
					addMidAdd(contentAd);
				}

			} else {
				// no mid ad: bind the whole story without DFP
				this.lay_content.setVisibility(View.GONE);
				this.llStoryTextBeforeAd.setVisibility(View.VISIBLE);
				bindStory(story, llStoryTextBeforeAd);
			}

		} else {
			// Story content is null or empty.
			this.llStoryTextBeforeAd.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the contentMid entry again before asking NativeAdManger to fill the given container
	 * at the content-mid size. It adds nothing when there is no ad type.
	 */
	private void addMidAdd(LinearLayout parentView) {
		HomeNewsItems.ads ads = newsItem.getAds();
		if (ads != null && ads.getContentMid() !=null ) {
			HomeNewsItems.ContentMid contentMid = ads.getContentMid();
			if (contentMid != null
					&& !TextUtils.isEmpty(contentMid.getad_type())) {
				NativeAdManger.getInstace().addStoryDetailRectAdView(
						mContext, contentMid.getAspect_width(),
						contentMid.getAspect_height(), parentView,
						contentMid.getad_type(), contentMid.getbanner(),
						contentMid.getlink(), contentMid.getAd_code(),
						AdSizeManager.getInstance().getContentMidSize());
			}
		}
	}

	/**
	 * Builds an inline image with a zoom overlay. The src and caption attributes fill it, and a
	 * tap on either view opens the image in ImageDetailFragment.
	 */
	private View getImageViewForString(LayoutInflater inflater,
			final String data) {
		View v = inflater.inflate(R.layout.imageview_story_html, null, false);
		final CrossFadeImageView imageV = (CrossFadeImageView) v
				.findViewById(R.id.imgView);
		ImageView zoomImageV = (ImageView) v.findViewById(R.id.imgZoom);
		zoomImageV.setImageResource(R.drawable.ic_zoom_in);
		zoomImageV.setVisibility(View.VISIBLE);
		final TextView caption = (TextView) v.findViewById(R.id.tv_caption);
		caption.setVisibility(View.GONE);
		String captionText = getAttribute(data, "caption");
		final String url = getAttribute(data, "src");
		if (!TextUtils.isEmpty(captionText)) {
			caption.setText(captionText);
			caption.setVisibility(View.VISIBLE);
		} else
			caption.setVisibility(View.GONE);

		// An empty src leaves the image unbound. The click handlers then do nothing, because
		// openImageDetail ignores empty URLs.
		if (!TextUtils.isEmpty(url))
			imageV.bindImage(url,
					new CrossFadeImageView.ImageLoadingCompeletedListener() {
						@Override
						public void onImageLoadingCompeleted(Bitmap b) {

						}
					});
		zoomImageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImageDetail(url);
			}
		});
		imageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImageDetail(url);
			}
		});

		return v;
	}

	/**
	 * Replaces the current screen through the hosting BaseActivity's changeFragment. The Context
	 * must be a BaseActivity, or the cast throws.
	 */
	private void openImageDetail(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageDetailFragment fragment = new ImageDetailFragment();
			fragment.setImageUrlForDetail(url);
			((BaseActivity) mContext).changeFragment(fragment);
		}
	}

	/**
	 * Builds a slideshow thumbnail. Its id, caption and weburl attributes are captured for
	 * openSlideDetail, which both the overlay and the image call.
	 */
	private View getSlideViewForString(LayoutInflater inflater,
			final String data) {
		View v = inflater.inflate(R.layout.slideview_story_html, null, false);
		CrossFadeImageView imageV = (CrossFadeImageView) v.findViewById(R.id.imgView);
		ImageView zoomImageV = (ImageView) v.findViewById(R.id.imgZoom);
		zoomImageV.setImageResource(R.drawable.ic_slide);
		zoomImageV.setVisibility(View.VISIBLE);
		TextView caption = (TextView) v.findViewById(R.id.tv_caption);
		caption.setVisibility(View.GONE);
		String id = getAttribute(data, "id");
		String thumbimg = getAttribute(data, "thumbimg");
		String captionText = getAttribute(data, "caption");
		final String webUrl = getAttribute(data, "weburl");
		if (!TextUtils.isEmpty(captionText)) {
			caption.setText(captionText);
			caption.setVisibility(View.VISIBLE);
		} else
			caption.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(thumbimg)) {
			imageV.bindImage(thumbimg,
					new CrossFadeImageView.ImageLoadingCompeletedListener() {
						@Override
						public void onImageLoadingCompeleted(Bitmap b) {
						}
					});
		}
		zoomImageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSlideDetail(id, captionText, webUrl);
			}
		});

		imageV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSlideDetail(id, captionText, webUrl);
			}
		});
		return v;
	}

	/**
	 * The detail URL is the fixed prefix followed by the tag's id; an empty id leaves only the
	 * prefix. The fragment is given no item list, starts at position 0, and uses the caption as
	 * its title.
	 */
	private void openSlideDetail(String id, String title, String weburl) {
		String url = UrlConstants.SLIDE_SHOW_DETAIL_URL + id;

		SlideShowDetailFragment fragmentObj = new SlideShowDetailFragment();
		fragmentObj.appendGAString("Slide-shows");
		fragmentObj
				.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
		fragmentObj.setPagerPosition(0);
		fragmentObj.setNewsItems(null);
		fragmentObj.setSlideUrl(url);
		fragmentObj.setWebUrl(weburl);
		fragmentObj.setTitle(title);
		((BaseActivity) mContext).changeFragment(fragmentObj);
	}

	/**
	 * Shows an inlineWebFrame tag's inner HTML in a WebView. The wrapper tags are stripped and the
	 * content is loaded as a base64 data URL. The view stays hidden until onPageFinished makes it
	 * visible, and the zoom overlay is never shown.
	 */
	private View getTableViewForString(LayoutInflater inflater,
			final String data) {
		View v = inflater.inflate(R.layout.webview_story_html, null, false);
		final WebView webView = (WebView) v.findViewById(R.id.webView);
		ImageView zoomImageV = (ImageView) v.findViewById(R.id.imgZoom);
		zoomImageV.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		String content = data.replace("<inlineWebFrame>", "").replace(
				"</inlineWebFrame>", "");
		// Base64, so a '%' or '#' in the html is not read as part of the data URL.
		webView.loadData(Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
				"text/html; charset=utf-8", "base64");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Returning true for a URL not containing "<table" tells the WebView not to load it,
			// and nothing else here opens it. So in practice links inside the frame do not
			// navigate.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													String url) {

				if (url.contains("<table")) {
					return false;
				} else {
					return true;
				}


			}

			// Returning true tells the WebView not to handle any key event itself.
			@Override
			public boolean shouldOverrideKeyEvent(
					WebView webView, KeyEvent keyevent) {
				return true;
			}

		});
		return v;
	}

	/**
	 * Loads a tweet by the tag's id and adds a TweetView to llTwitter when the load succeeds.
	 * Slashes are removed from the id first. A non-numeric or empty id makes Long.valueOf throw,
	 * which the catch block logs, and the returned layout then has no tweet. A failed load also
	 * leaves it empty.
	 */
	private View getTwitterframeViewForString(final String data) {
		View v = mInflater.inflate(R.layout.twitter_story_html, null, false);
		final LinearLayout llTwitter = (LinearLayout) v.findViewById(R.id.llTwitter);
		String id = getAttribute(data, "id");
		try {
			if (id != null) {
				if(id.contains("/")) {
					id = id.replace("/","");
				}
				TweetUtils.loadTweet(Long.valueOf(id),
						new Callback<Tweet>() {
							@Override
							public void success(Result<Tweet> result) {
								/*
								 * Create an action callback here
								 */
								final Callback actionCallback = new Callback<Tweet>() {
									@Override
									public void success(Result<Tweet> result) {
										Toast.makeText(mContext, "Successfully marked favorite", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void failure(TwitterException exception) {
										if (exception instanceof TwitterAuthException) {
											((FragmentContainerActivityMidaVex) mContext)
													.performClick();
										}
									}
								};

								llTwitter
										.setVisibility(View.VISIBLE);
								BaseTweetView tweetView = new TweetView(
										mContext,
										result.data,
										R.style.custom_tweet_style_dark);
								tweetView
										.setOnActionCallback(actionCallback);
								llTwitter.addView(tweetView);
							}

							@Override
							public void failure(
									TwitterException exception) {

							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	/**
	 * Jsoup wraps the fragment in html, head and body elements. The last element in document order
	 * is the innermost one, usually the tag itself. For example, "<img src='a.jpg'>" yields the
	 * img element, so attr("src") gives "a.jpg". A missing attribute gives an empty string.
	 */
	private String getAttribute(String data, String attributeName) {
		org.jsoup.nodes.Document doc = Jsoup.parse(data);
		Elements mElements = doc.getAllElements();
		Element ele = mElements.get(mElements.size() - 1);
		return ele.attr(attributeName);
	}

	private void sendUrbanAirshipEvent() {
	}

	/**
	 * Sends a GET request for the story's metadata, tagged with this fragment's hashCode as the
	 * task id, and parses it into MetaDataItems. Both outcomes hide the progress bar. Only a
	 * successful response hides the editor-pick block and appends related stories and read-more
	 * buttons.
	 */
	private void loadMetaData(String metaDataUrl) {
		FeedParams.FeedParamBuilder paramBuilder = new FeedParams.GetParamBuilder(
				metaDataUrl,
				new FeedManager.OnDataProcessed() {
					@Override
					public void onDataProcessed(Response resp) {
						FeedResponse response = (FeedResponse) resp;
						if (response.hasSucceeded()) {
							mLoadMoreProgress.setVisibility(View.GONE);
							MetaDataItems metaData = (MetaDataItems) response
									.getBusinessObj();
							llEditorPick.setVisibility(View.GONE);
							if (metaData != null) {

								if (metaData.getRelatedStoryObject() != null
										&& !metaData.getRelatedStoryObject()
												.isEmpty()) {
									ArrayList<HomeNewsItems.HomeNewsItem> relatedStories = metaData
											.getRelatedStoryObject();
									addRelatedStory(relatedStories);
								}
								if (metaData.getReadMore() != null
										&& !metaData.getReadMore().isEmpty()) {
									// The list is copied before it is passed on. The size check
									// repeats the isEmpty test above, so it is always true at this
									// point.
									ArrayList<MetaDataItems.ReadMoreObject> readMore = new ArrayList<MetaDataItems.ReadMoreObject>();
									readMore.addAll(metaData.getReadMore());
									if (readMore.size() > 0) {
										addReadmoreButtons(readMore);
									}
								}
							}
						} else {
							mLoadMoreProgress.setVisibility(View.GONE);
						}

					}

				});
		paramBuilder
				.setActivityTaskId(hashCode())
				.setModelClassForJson(MetaDataItems.class)
				.setHttpHeaderParams(
						ETMiniApplication.getInstance().getHttpParams());
		FeedManager.getInstance().executeRequest(paramBuilder.build());
	}

	/**
	 * For each related story, adds a separator row from the single RelatedLineView and then that
	 * story's row. The views are appended, so a second callback would add them a second time.
	 */
	private void addRelatedStory(
			ArrayList<HomeNewsItems.HomeNewsItem> relatedStories) {
		LinearLayout llRelatedStory = (LinearLayout) mView
				.findViewById(R.id.story_related_lay);
		if (relatedStories != null && relatedStories.size() > 0) {
			llRelatedStories.setVisibility(View.VISIBLE);
			RelatedLineView line1 = new RelatedLineView(mContext);
			for (int i = 0; i < relatedStories.size(); i++) {

				llRelatedStory.addView(line1.getPopulatedView(null, null,
						null));
				RelatedShortNewsViewNormal relatedlinks = new RelatedShortNewsViewNormal(
						mContext, relatedStories.get(i), relatedStories);
				llRelatedStory.addView(relatedlinks.getPopulatedView(
						null, null, relatedStories.get(i)));

			}
		}
	}

	/**
	 * For each read-more entry with non-empty text, adds a separator row and a topic button to
	 * llReadMore1. The outer llReadMore is shown even if every entry is skipped.
	 */
	private void addReadmoreButtons(ArrayList<MetaDataItems.ReadMoreObject> readMoreItems) {
		MetaDataItems.ReadMoreObject currentReadMoreObject = null;
		LineView line = null;
		llReadMore.setVisibility(View.VISIBLE);
		line = new LineView(mContext);
		for (int i = 0; i < readMoreItems.size(); i++) {
			currentReadMoreObject = readMoreItems.get(i);
			if (!TextUtils.isEmpty(currentReadMoreObject.getText())
					&& currentReadMoreObject.getText() != null) {
				RelatedTopicView button = new RelatedTopicView(
						mContext, currentReadMoreObject);
				llReadMore1.addView(line.getPopulatedView(null, null, null));
				llReadMore1.addView(button.getPopulatedView(null, null,
						currentReadMoreObject));
			}
		}
	}

	/*
	 * Below given methods are used for Ads
	 */
	private void addBottomAd() {
		HomeNewsItems.ads ads = newsItem.getAds();
		if (ads != null && ads.getContentBottom() !=null) {
			HomeNewsItems.ContentBottom bottomContent = ads.getContentBottom();
			if (bottomContent != null
					&& !TextUtils.isEmpty(bottomContent.getad_type())) {
				this.bottomAdView.setVisibility(View.VISIBLE);
				NativeAdManger.getInstace().addStoryDetailStripAdView(mContext,
						bottomContent.getAspect_width(),
						bottomContent.getAspect_height(), bottomAdView,
						bottomContent.getad_type(), bottomContent.getbanner(),
						bottomContent.getlink(), bottomContent.getAd_code(),
						AdSizeManager.getInstance().getContentBottomSize());
			}
		}
	}

	/**
	 * Requests the footer strip ad at the footer size when an ad type is set. The container's
	 * visibility is left as it is.
	 */
	private void addFooterView() {
		HomeNewsItems.ads ads = newsItem.getAds();
		if (ads != null && ads.getFooter() != null) {
			HomeNewsItems.Footer footer = ads.getFooter();
			if (footer != null && !TextUtils.isEmpty(footer.getad_type())) {
				NativeAdManger.getInstace().addStoryDetailStripAdView(mContext,
						footer.getAspect_width(), footer.getAspect_height(),
						footerAdView, footer.getad_type(), footer.getbanner(),
						footer.getlink(), footer.getAd_code(),
						AdSizeManager.getInstance().getFooterSize());
			}
		}
	}

	/**
	 * Requests the contentTop strip ad at the content-top size when an ad type is set. As with the
	 * footer, the container's visibility is not changed.
	 */
	private void addTopAdView() {
		HomeNewsItems.ads ads = newsItem.getAds();
		if (ads != null && ads.getContentTop() !=null ) {
			HomeNewsItems.ContentTop topContent = ads.getContentTop();
			if (topContent != null
					&& !TextUtils.isEmpty(topContent.getad_type())) {
				NativeAdManger.getInstace().addStoryDetailStripAdView(mContext,
						topContent.getAspect_width(),
						topContent.getAspect_height(), topAdView,
						topContent.getad_type(), topContent.getbanner(),
						topContent.getlink(), topContent.getAd_code(),
						AdSizeManager.getInstance().getContentTopSize());
			}
		}
	}

	

	/**
	 * Callback for the previous and next story containers. It extends Serializable, although the
	 * instance is kept in a static field and not in the arguments.
	 */
	public interface OnStoryItemClick2 extends Serializable {
		/**
		 * On click on previous story item image
		 */
		public void previousStoryClick();

		/**
		 * On click on next story item image
		 */
		public void nextStoryClick();
	}
}
