/*
 * Builds and fills one scrollable story page from a HomeNewsItem. getPopulatedView inflates the
 * layout once, initUI finds the child views and wires the click handlers, the two font methods
 * style them, and setUIData fills the headline, byline, lead image, body, previous/next boxes and
 * ad slots. The body is split around a mid-story ad by paragraph count, and each piece goes
 * through bindStory. There HtmlStringParser's tag callback turns img, video, twitter,
 * inlineWebFrame, slideshow, table, quote and iframe fragments into native views or WebViews.
 * Related stories and read-more topics are added later from a metadata feed request, and the
 * static screenWidth set in the constructor is shared by every instance for iframe scaling.
 */
package com.et.mini.storyDetail.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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
import com.et.mini.managers.GDPRInitializeManager;
import com.et.mini.managers.LinkHandleManager;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.models.MetaDataItems;
import com.et.mini.newupdate.LineView;
import com.et.mini.newupdate.RelatedShortNewsViewNormal;
import com.et.mini.newupdate.RelatedShortNewsViewSecond;
import com.et.mini.newupdate.RelatedShortNewsViewTop;
import com.et.mini.newupdate.RelatedTopicView;
import com.et.mini.slideshow.detailView.SlideShowDetailFragment;
import com.et.mini.storyDetail.TagViewGenerator;
import com.et.mini.storyDetail.infographic.ImageDetailFragment;
import com.et.mini.storyDetail.internalLinking.HtmlStringParser;
import com.et.mini.video.VideoUtils;
import com.et.mini.video.commonPlayer.IframeVideoPlayActivity;
import com.et.mini.video.mp4player.Mp4VideoPlayActivity2;
import com.et.mini.video.webVideo.WebVideoPlayActivity;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;
import com.library.basemodels.BusinessObject;
import com.library.controls.CrossFadeImageView;
import com.library.helpers.FeedParams;
import com.library.helpers.FeedResponse;
import com.library.managers.FeedManager;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.BaseTweetView;
import com.twitter.sdk.android.tweetui.TweetView;

import com.twitter.sdk.android.core.models.Tweet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A BaseView whose entry point is getPopulatedView. preStory and nextStory are the neighbouring
 * headlines shown as text in the previous/next boxes, and mStoryClickListner receives taps on
 * those boxes.
 */
public class StoryPageItemView extends BaseView {
    private final String preStory;
    private final String nextStory;
    private final StoryPageFragment.onStoryItemClick mStoryClickListner;
    private CrossFadeImageView mHeaderPicture;
    private HomeNewsItems.HomeNewsItem newsItem;
    private View mView;
    private TextView tvHeadline;
    private TextView tvDateline;
    private TextView tvStory;
    private TextView photoCaption;
    private LinearLayout llReadMore;
    private LinearLayout llReadMore1;
    private LinearLayout llRelatedStories;
    private CustomScrollView mScrollView;
    private TextView storySynopsis;
    private TextView sctName;
    private LinearLayout llEditorPick;
    private LinearLayout layByLine;
    private TextView tvNextStory;
    private TextView tvNext;
    private FrameLayout mNextStoryContainer;
    private TextView tvPreviousStory;
    private FrameLayout mPreviousStoryContainer;
    private TextView tvPrevious;
    private LinearLayout mExtUrlLayout;
    private TextView mExtUrl;
    private LinearLayout footerAdView, bottomAdView;
    private LinearLayout topAdView;
    private LinearLayout llStoryTextBeforeAd;
    private LinearLayout llStoryText1, llStoryText2;
    private LinearLayout lay_content;
    private LinearLayout contentAd;
    private View photoCaptionDivider;
    private ProgressBar mLoadMoreProgress;
    private TextView tvRelatedText;
    private TextView tvByLine, tvAgency;
    /**
     * Display width in density-independent pixels, not raw pixels. It is static, so each
     * construction overwrites it for all instances with the width read from that constructor's
     * Activity.
     */
    private static float screenWidth;
    /**
     * The same listener instance is registered on all ten share icons in forShareFunction.
     */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (newsItem != null) {

            }
        }
    };
    /**
     * Bound to the looper of the thread that constructs this view; scrollView posts its delayed
     * scroll-to-top through it.
     */
    private final Handler handler = new Handler();

    /**
     * The context must be an Activity, because initScreenWidth casts it to read the display
     * metrics. No views are created here; that waits for the first getPopulatedView call with a
     * null convertView.
     */
    public StoryPageItemView(Context context, String preStory, String nextStory, StoryPageFragment.onStoryItemClick listner) {
        super(context);
        this.preStory = preStory;
        this.nextStory = nextStory;
        this.mStoryClickListner = listner;
        initScreenWidth(context);

    }

    /**
     * Converts an HTML table into a native TableLayout: each tr becomes a TableRow, and each td
     * becomes a centred black TextView holding only the cell's plain text. Markup inside a cell,
     * such as links or bold, is dropped by text().
     */
    private View TableViewGenerator(LayoutInflater mInflater, String html) {
        View view = mInflater.inflate(R.layout.table_story_html, null, false);
        TableLayout tl = view.findViewById(R.id.tl);
        Elements tableElements = Jsoup.parse(html).select("table");
        // Rows are collected from every table element in the fragment, nested tables included, and
        // all of them are flattened into the one TableLayout.
        Elements trs = tableElements.select("tr");
        for (int i = 0, size = trs.size(); i < size; i++) {
            TableRow tr = new TableRow(view.getContext());
            TableRow.LayoutParams params1 = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(params1);
            // Only td cells are matched, so th header cells produce no TextView, and a row made
            // only of th cells becomes an empty TableRow.
            Elements tds = trs.get(i).select("td");
            for (int j = 0, tdsSize = tds.size(); j < tdsSize; j++) {
                String text = tds.get(j).text();
                TextView textView = new TextView(view.getContext());
                TableRow.LayoutParams params = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // Padding is given in raw pixels, not dp, so the cells look smaller on denser
                // screens.
                textView.setPadding(40, 40, 40, 40);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setText(text);
                textView.setTextColor(Color.BLACK);

                // The background is chosen by position, with the column test per row because
                // tdsSize can differ between rows. In a 3-row, 2-cell table, cell (2,1) gets
                // cell_shape, cell (2,0) gets cell_shape_right_open, cell (0,1) and cell (1,1) get
                // cell_bottom_open, and cells (0,0) and (1,0) get cell_shape_two_side.
                if (i == (size - 1) && j == (tdsSize - 1)) {
                    textView.setBackgroundResource(R.drawable.cell_shape);
                } else if (i == (size - 1)) {
                    textView.setBackgroundResource(R.drawable.cell_shape_right_open);
                } else if (j == (tdsSize - 1)) {
                    textView.setBackgroundResource(R.drawable.cell_bottom_open);
                } else {
                    textView.setBackgroundResource(R.drawable.cell_shape_two_side);
                }
                tr.addView(textView);
            }
            tl.addView(tr);
        }
        return view;
    }

    /**
     * Fills the content-bottom strip only when the ads object has a contentBottom entry with a
     * non-empty ad type. Unlike the footer and top slots, it also makes its container visible
     * first. With no ads, no entry or an empty type, the container keeps its layout visibility.
     */
    private void addBottomAd() {
        HomeNewsItems.ads adsObj = this.newsItem.getAds();
        if (adsObj != null) {
            HomeNewsItems.ContentBottom regular = adsObj.getContentBottom();
            if (regular != null) {
                String adType = regular.getad_type();
                if (!TextUtils.isEmpty(adType)) {
                    bottomAdView.setVisibility(View.VISIBLE);
                    NativeAdManger.getInstace().addStoryDetailStripAdView(mContext, regular.getAspect_width(), regular.getAspect_height(),
                            this.bottomAdView, adType, regular.getbanner(), regular.getlink(), regular.getAd_code(), AdSizeManager.getInstance().getContentBottomSize());
                }
            }
        }
    }

    /**
     * Same three-step check as addBottomAd, for the footer entry and footerAdView. It passes
     * AdSizeManager's content-top size and leaves the container's visibility as the layout sets
     * it.
     */
    private void addFooterView() {
        HomeNewsItems.ads adsObj = this.newsItem.getAds();
        if (adsObj != null) {
            HomeNewsItems.Footer regular = adsObj.getFooter();
            if (regular != null) {
                String adType = regular.getad_type();
                if (!TextUtils.isEmpty(adType)) {
                    NativeAdManger.getInstace().addStoryDetailStripAdView(mContext, regular.getAspect_width(), regular.getAspect_height(),
                            this.footerAdView, adType, regular.getbanner(), regular.getlink(), regular.getAd_code(), AdSizeManager.getInstance().getContentTopSize());
                }
            }
        }
    }

    /**
     * Places a rectangle ad, not a strip, into the given container from the contentMid entry.
     * handleStoryContent makes the same ads, contentMid and ad-type checks before calling it, so
     * here they repeat.
     */
    private void addMidAdd(LinearLayout contentAd) {
        HomeNewsItems.ads adsObj = this.newsItem.getAds();
        if (adsObj != null) {
            HomeNewsItems.ContentMid regular = adsObj.getContentMid();
            if (regular != null) {
                String adType = regular.getad_type();
                if (!TextUtils.isEmpty(adType)) {
                    NativeAdManger.getInstace().addStoryDetailRectAdView(mContext, regular.getAspect_width(), regular.getAspect_height(),
                            contentAd, adType, regular.getbanner(), regular.getlink(), regular.getAd_code(), AdSizeManager.getInstance().getContentMidSize());
                }
            }
        }
    }

    /**
     * Makes the topics block visible and, for each read-more entry with non-empty text, appends a
     * separator taken from one LineView followed by a RelatedTopicView row to llReadMore1. Entries
     * with empty text add nothing. The block stays visible even when every entry was skipped, and
     * loadMetaData only calls this with a non-empty list.
     */
    private void addReadMoreButtons(ArrayList<MetaDataItems.ReadMoreObject> readMoreObjectList) {
        llReadMore.setVisibility(View.VISIBLE);

        LineView lineView = new LineView(mContext);
        for (int i = 0; i < readMoreObjectList.size(); i++) {
            if (!TextUtils.isEmpty(readMoreObjectList.get(i).getText()) && readMoreObjectList.get(i).getText() != null) {
                RelatedTopicView relatedTopicView = new RelatedTopicView(mContext, readMoreObjectList.get(i));
                llReadMore1.addView(lineView.getPopulatedView(null, null, null));
                llReadMore1.addView(relatedTopicView.getPopulatedView(null, null, readMoreObjectList.get(i)));
            }
        }
    }

    /**
     * Builds related-story rows in three styles by position: index 0 uses the top style, index 1
     * the second style, and each later item the normal style. Each row also receives the whole
     * list. With 4 items, indexes 2 and 3 are normal and only index 3 is flagged last; with 1 or 2
     * items no item is flagged.
     */
    private void addRelatedStory(ArrayList<HomeNewsItems.HomeNewsItem> relatedStoryObject) {
        Util.setFonts(mContext, tvRelatedText, Util.FontFamily.ROBOTO_BOLD);
        LinearLayout llContainer = mView.findViewById(R.id.story_related_lay);
        if (relatedStoryObject != null && relatedStoryObject.size() > 0) {
            llRelatedStories.setVisibility(View.VISIBLE);
            int size = relatedStoryObject.size();
            for (int i = 0; i < size; i++) {
                HomeNewsItems.HomeNewsItem item = relatedStoryObject.get(i);
                if (i == 0) {
                    RelatedShortNewsViewTop relatedShortNewsViewTop = new RelatedShortNewsViewTop(mContext, item, relatedStoryObject);
                    llContainer.addView(relatedShortNewsViewTop.getPopulatedView(null, null, item));
                } else if (i == 1) {
                    RelatedShortNewsViewSecond relatedShortNewsViewSecond = new RelatedShortNewsViewSecond(mContext, item, relatedStoryObject);
                    llContainer.addView(relatedShortNewsViewSecond.getPopulatedView(null, null, item));
                } else {
                    // setIsLast changes the item object inside the feed's list, before its
                    // normal-style view is built from it.
                    if (i == size - 1)
                        item.setIsLast(true);
                    RelatedShortNewsViewNormal relatedShortNewsViewNormal = new RelatedShortNewsViewNormal(mContext, item, relatedStoryObject);
                    llContainer.addView(relatedShortNewsViewNormal.getPopulatedView(null, null, item));
                }
            }
        }
    }

    /**
     * Same check-and-place pattern as the other strip slots, taking the contentTop entry into
     * topAdView with the content-top size.
     */
    private void addTopAdView() {
        HomeNewsItems.ads adsObj = this.newsItem.getAds();
        if (adsObj != null) {
            HomeNewsItems.ContentTop regular = adsObj.getContentTop();
            if (regular != null) {
                String adType = regular.getad_type();
                if (!TextUtils.isEmpty(adType)) {
                    NativeAdManger.getInstace().addStoryDetailStripAdView(mContext, regular.getAspect_width(), regular.getAspect_height(),
                            this.topAdView, adType, regular.getbanner(), regular.getlink(), regular.getAd_code(), AdSizeManager.getInstance().getContentTopSize());
                }
            }
        }
    }

    /**
     * Returns the inflated container at once and fills it later. The tweet id comes from the
     * fragment's id attribute with slashes stripped, the tweet is loaded asynchronously, and on
     * success a dark-styled TweetView is added and the container is shown. On a load failure the
     * container keeps its layout state and gets no tweet.
     */
    private View getTwitterframeViewForString(final String html) {
        View view = mInflater.inflate(R.layout.twitter_story_html, null, false);

        final LinearLayout llTwitter = view.findViewById(R.id.llTwitter);
        String tweetId = getAtrribute(html, "id");
        if (tweetId != null) {
            // Every slash is removed, not only a trailing one; an id of "123/" becomes "123".
            if (tweetId.contains("/"))
                tweetId = tweetId.replace("/", "");
            try {
                // getAtrribute yields an empty string when id is absent, and Long.valueOf then
                // throws NumberFormatException for it or for any non-numeric id. The catch below
                // absorbs it, and the empty container is returned.
                TweetUtils.loadTweet(Long.valueOf(tweetId), new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        // Action callback for the buttons on the rendered tweet; a successful
                        // action shows a short toast.
                        final Callback<Tweet> cb = new Callback<Tweet>() {
                            @Override
                            public void success(Result<Tweet> result) {
                                Toast.makeText(mContext, "Successfully marked favorite",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void failure(TwitterException e) {

                                // This cast requires the hosting context to be
                                // FragmentContainerActivityMidaVex whenever this failure type
                                // reaches the callback.
                                if (e instanceof TwitterAuthException) {
                                    ((FragmentContainerActivityMidaVex) mContext).performClick();
                                }
                            }
                        };

                        llTwitter.setVisibility(View.VISIBLE);
                        // result.data is the loaded Tweet, and the view uses the app's dark tweet
                        // style.
                        BaseTweetView baseTweetView = new TweetView(mContext, result.data, R.style.custom_tweet_style_dark);
                        baseTweetView.setOnActionCallback(cb);
                        llTwitter.addView(baseTweetView);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    /**
     * Hands the fragment to HtmlStringParser together with the eight tag names it should pass
     * back, and turns each passed fragment into a view. Existing children of viewGroup are removed
     * only when the parser returns a list, so a null result leaves the previous content in place.
     */
    private void bindStory(final String sourceHtml, ViewGroup viewGroup) {
        HtmlStringParser htmlStringParser = HtmlStringParser.getInstance();
        ArrayList<View> htmlView = htmlStringParser.getHtmlView(mContext, sourceHtml, new HtmlStringParser.OnTagEncountered() {
            @Override
            public View getView(String htmlString) {
                // The checks run in order with contains(), so the first match wins. A fragment
                // holding both an img with a src and a table is rendered as an image, and an img
                // without "src" falls through to the later tests.
                if (htmlString.contains("<img") && htmlString.contains("src"))
                    return getImageViewForString(mInflater, htmlString);
                else if (htmlString.contains("<video"))
                    return getVideoViewForString(mInflater, htmlString);
                else if (htmlString.contains("<twitter")) {
                    // For users GDPRInitializeManager reports as being in the EU, the callback
                    // returns null instead of loading the tweet.
                    if (GDPRInitializeManager.getInstance().isInEU())
                        return null;

                    return getTwitterframeViewForString(htmlString);
                } else if (htmlString.contains("<inlineWebFrame")) {
                    // inlineWebFrame is tested before table, so a table wrapped in inlineWebFrame
                    // is rendered in a WebView rather than as a native TableLayout.
                    return getTableViewForString(mInflater, htmlString);
                } else if (htmlString.contains("<slideshow")) {
                    return getSlideViewForString(mInflater, htmlString);
                } else if (htmlString.contains("<table")) {
                    return TableViewGenerator(mInflater, htmlString);
                } else if (htmlString.contains("<quote")) {
                    return BlockQuoteViewGenerator(mInflater, htmlString);
                } else if (htmlString.contains("<iframe")) {
                    return getIframe(getContext(), htmlString);
                }
                // Reached when none of the tag tests match.
                return null;

            }


        }, "img", "video", "twitter", "inlineWebFrame", "slideshow", "table", "quote", "iframe");
        if (htmlView != null && viewGroup != null) {
            viewGroup.removeAllViews();
            for (int i = 0; i < htmlView.size(); i++) {
                viewGroup.addView(htmlView.get(i));
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast
     * truncates. For 10 dp at density 2.75: 27.5 + 0.5 = 28.0, which gives 28.
     */
    public static int dpToPixel(Context context, int dp) {
        float r = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * r) + 0.5f);
    }

    /**
     * The demo overlay is hidden when the application's isDemoAdd flag is set or the stored
     * DEMO_PREFERENCS flag is false. Otherwise this page calls setIsDemoAdded(true) on the
     * application and shows it, and a tap or touch hides it and stores false, so the stored check
     * hides it on later pages.
     */
    private void forDemoImage() {
        final ImageView imageView = mView.findViewById(R.id.img_demo);
        boolean type = Util.getBooleanDataFromSharedPref("DEMO_PREFERENCS", getContext());
        final ETMiniApplication eTMiniApplication = ETMiniApplication.getInstance();
        if (eTMiniApplication.isDemoAdd() || !type) {
            imageView.setVisibility(View.GONE);
        } else {
            eTMiniApplication.setIsDemoAdded(true);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                    Util.addBooleanToSharedPref("DEMO_PREFERENCS", false, getContext());
                }
            });
            // Returning false leaves the touch unconsumed, so a tap still reaches the click
            // listener above, which repeats the same hide and store.
            imageView.setOnTouchListener((v, event) -> {
                imageView.setVisibility(View.GONE);
                Util.addBooleanToSharedPref("DEMO_PREFERENCS", false, getContext());
                return false;
            });
        }
    }

    /**
     * Registers shareClickListener on the five top and five bottom share icons. Each lookup result
     * is used without a null check, so story_page_view must contain all ten ids.
     */
    private void forShareFunction() {
        // Top Share links
        ImageView shareWhatsApp = mView.findViewById(R.id.share_whatsapp1);
        shareWhatsApp.setOnClickListener(shareClickListener);

        ImageView shareFacebook = mView.findViewById(R.id.share_fb1);
        shareFacebook.setOnClickListener(shareClickListener);

        ImageView shareTwitter = mView.findViewById(R.id.share_twitter1);
        shareTwitter.setOnClickListener(shareClickListener);

        ImageView shareMail = mView.findViewById(R.id.share_mail1);
        shareMail.setOnClickListener(shareClickListener);

        ImageView sharegplus = mView.findViewById(R.id.share_gplus1);
        sharegplus.setOnClickListener(shareClickListener);

        // bottom Share links
        ImageView shareWhatsApp1 = mView.findViewById(R.id.share_whatsapp2);
        shareWhatsApp1.setOnClickListener(shareClickListener);

        ImageView shareFacebook1 = mView.findViewById(R.id.share_fb2);
        shareFacebook1.setOnClickListener(shareClickListener);

        ImageView shareTwitter1 = mView.findViewById(R.id.share_twitter2);
        shareTwitter1.setOnClickListener(shareClickListener);

        ImageView shareMail1 = mView.findViewById(R.id.share_mail2);
        shareMail1.setOnClickListener(shareClickListener);

        ImageView sharegplus1 = mView.findViewById(R.id.share_gplus2);
        sharegplus1.setOnClickListener(shareClickListener);

    }

    /**
     * Parses the fragment and reads the attribute from the last element in document order. For a
     * single tag such as an img with src and caption, the elements are the document, html, head,
     * body and img, so img is read. If the fragment has child elements, the last descendant is
     * read instead of the outer tag, and a missing attribute yields an empty string.
     */
    private static String getAtrribute(String html, String attributeName) {
        Document doc = Jsoup.parse(html);
        Elements elements = doc.getAllElements();
        Element element = elements.get(elements.size() - 1);
        return element.attr(attributeName);
    }


    /**
     * Public lookup with the same rule as getAtrribute: the named attribute of the last element
     * parsed from html, or an empty string when that element lacks it.
     */
    public static String getAttribute(String html, String searchString) {
        Document parse = Jsoup.parse(html);
        Elements allElements = parse.getAllElements();
        Element element = allElements.get(allElements.size() - 1);
        return element.attr(searchString);
    }

    /**
     * Returns the text from the first "<cite" through the first "</cite>" inclusive; the + 7 is
     * the length of "</cite>". For "Be brief.<cite>Name</cite>" it returns "<cite>Name</cite>",
     * and without both markers it returns "". If "</cite>" appears before "<cite", the start index
     * exceeds the end and substring throws.
     */
    private static String getCiteString(String html) {
        String ret = "";
        if (html.contains("<cite") && html.contains("</cite>")) {
            ret = html.substring(html.indexOf("<cite"), html.indexOf("</cite>") + 7);
        }
        return ret;
    }

    /**
     * Static, so it needs only a Context. It renders the iframe fragment inside a WebView that is
     * hidden while loading and shown once the page finishes, with the progress bar removed.
     * Navigation inside the frame is blocked, and pop-up requests go to an external viewer. An
     * empty fragment, or a load call that throws, yields a bare View instead of the layout.
     */
    public static View getIframe(final Context context, String iframeString) {
        View view = LayoutInflater.from(context).inflate(R.layout.p_mobileframe_view_html, null, false);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_loader);
        if (!TextUtils.isEmpty(iframeString)) {

            WebSettings settings = webView.getSettings();
            // Script, DOM storage and multiple windows are enabled so embedded players can run,
            // and multiple-window support is what routes pop-up requests to onCreateWindow below.
            settings.setJavaScriptEnabled(true);
            settings.setSaveFormData(true);
            settings.setAllowContentAccess(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setSupportMultipleWindows(true);
            settings.setAllowFileAccessFromFileURLs(false);

            webView.setHorizontalScrollBarEnabled(true);
            webView.setVerticalScrollBarEnabled(true);
            // scale the iframe height to the screen width
            String org_width = TagViewGenerator.getAttribute(iframeString, "data-org-width");
            String org_height = TagViewGenerator.getAttribute(iframeString, "data-org-height");
            // The current height value is read so the exact height="..." text can be found and
            // replaced below.
            String height = TagViewGenerator.getAttribute(iframeString, "height");

            try {
                // Keeps the original aspect ratio at the screen width in dp. With an original size
                // of 640 x 360 and screenWidth 400, v = 360 * 400 / 640 = 225.0, and
                // height="225.0" replaces the old value. A non-numeric size throws
                // NumberFormatException, which the catch swallows, and the string is left
                // unchanged.
                if (!TextUtils.isEmpty(org_height) && !TextUtils.isEmpty(org_width)) {
                    float v = Float.valueOf(org_height) * screenWidth / Float.valueOf(org_width);
                    // replaceAll treats its first argument as a regular expression, so the old
                    // height value is matched as a pattern. If the fragment has no height
                    // attribute, the pattern height="" usually finds nothing and no height is
                    // written.
                    iframeString = iframeString.replaceAll("height=\"" + height + "\"", "height=\"" + v + "\"");
                }
            } catch (Exception e) {
                //do nothing
            }

            final String finalIframeString = iframeString;
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog,
                                              boolean isUserGesture, Message resultMsg) {
                    // Pop-up window requests are sent to an external ACTION_VIEW handler using the
                    // hit-test URL, and no in-app window is created. With no link under the hit
                    // point there is no URL, and nothing is opened.
                    String url = view.getHitTestResult().getExtra();
                    if (url != null)
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    // Returning false tells the WebView that no new window was created, so
                    // resultMsg is never sent.
                    return false;
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true for every URL cancels all navigation inside the frame, so
                    // taps on links in it do nothing. The initial loadDataWithBaseURL is not
                    // routed through this method.
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Hides the WebView from the first page start until onPageFinished shows it
                    // again.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progress != null)
                        progress.setVisibility(View.GONE);

                    // webView and the callback's view are the same WebView here, so both calls
                    // show it.
                    webView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);

                }

            });
            try {
                // Relative and scheme-relative addresses in the fragment resolve against this
                // https base URL, and the HTML is passed without any escaping.
                webView.loadDataWithBaseURL("https://www.google.com", finalIframeString, "text/html", "utf-8", null);
            } catch (Exception e) {
                // A failed load replaces the inflated layout with an empty View, so the story gets
                // a blank placeholder.
                view = new View(context);
            }

        } else
            view = new View(context);
        return view;
    }

    /**
     * Builds an inline picture from an img fragment. The src is loaded into a CrossFadeImageView,
     * and a non-empty caption attribute is shown below it in the story font. The zoom icon is
     * hidden, but the icon and the image both open the full-screen image on tap. With an empty src
     * nothing is loaded, and openImageDetail ignores the tap.
     */
    private View getImageViewForString(LayoutInflater mInflater, String html) {
        View view = mInflater.inflate(R.layout.imageview_story_html, null, false);
        CrossFadeImageView imgView = view.findViewById(R.id.imgView);
        ImageView imgZoom = view.findViewById(R.id.imgZoom);
        imgZoom.setImageResource(R.drawable.ic_zoom_in);
        imgZoom.setVisibility(View.GONE);

        TextView tvCaption = view.findViewById(R.id.tv_caption);
        Util.setFonts(mContext, tvCaption, Util.FontFamily.FAUSTINA_NORMAL);
        tvCaption.setVisibility(View.GONE);


        String caption = getAtrribute(html, "caption");
        final String imgUrl = getAtrribute(html, "src");

        if (!TextUtils.isEmpty(caption)) {
            tvCaption.setText(caption);
            tvCaption.setVisibility(View.VISIBLE);
        } else
            tvCaption.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(imgUrl)) {
            imgView.bindImage(imgUrl, bitmap -> {

                // Asks for a new layout pass once the bitmap arrives, so the image view is
                // measured again with the loaded picture.
                imgView.requestLayout();
            });
        }

        imgZoom.setOnClickListener(v -> openImageDetail(imgUrl));
        imgView.setOnClickListener(v -> openImageDetail(imgUrl));
        return view;
    }

    /**
     * Shows a slideshow as its thumbnail with a visible slideshow icon. The id, thumbimg, caption
     * and weburl attributes are read from the tag, and a tap on the image or icon opens the
     * slideshow detail for that id, captioned and linked from those values.
     */
    private View getSlideViewForString(LayoutInflater mInflater, String html) {
        View view = mInflater.inflate(R.layout.slideview_story_html, null, false);
        CrossFadeImageView imgView = view.findViewById(R.id.imgView);
        ImageView imgZoom = view.findViewById(R.id.imgZoom);
        imgZoom.setImageResource(R.drawable.ic_slide);
        imgZoom.setVisibility(View.VISIBLE);

        TextView tvCaption = view.findViewById(R.id.tv_caption);
        Util.setFonts(mContext, tvCaption, Util.FontFamily.ROBOTO_BOLD);
        tvCaption.setVisibility(View.GONE);


        String id = getAtrribute(html, "id");
        String thumbImg = getAtrribute(html, "thumbimg");
        String caption = getAtrribute(html, "caption");
        String webUrl = getAtrribute(html, "weburl");

        if (!TextUtils.isEmpty(caption)) {
            tvCaption.setText(caption);
            tvCaption.setVisibility(View.VISIBLE);
        } else
            tvCaption.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(thumbImg)) {
            imgView.bindImage(thumbImg, bitmap -> {
            });
        }

        imgZoom.setOnClickListener(v -> openSlideDetail(id, caption, webUrl));
        imgView.setOnClickListener(v -> openSlideDetail(id, caption, webUrl));
        return view;
    }

    /**
     * Renders an inlineWebFrame fragment's inner HTML in a WebView that stays hidden until the
     * page finishes loading. The wrapper tags are removed only when they appear exactly as written
     * here; an opening tag with attributes stays in the HTML.
     */
    private View getTableViewForString(LayoutInflater mInflater, String html) {
        View view = mInflater.inflate(R.layout.webview_story_html, null, false);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        ImageView imgZoom = view.findViewById(R.id.imgZoom);
        imgZoom.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        String iframeString = html.replace("<inlineWebFrame>", "").replace("</inlineWebFrame>", "");
        // Base64, so a '#' or '%' in the html is not read as part of the data URL.
        webView.loadData(Base64.encodeToString(iframeString.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                "text/html; charset=utf-8", "base64");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation is allowed only for a URL string containing "<table"; every other
                // link tap inside the frame is cancelled.
                if (url.contains("<table"))
                {
                    return false;
                }
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page becomes visible only after loading, so it is not shown half-rendered.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true tells the WebView that the host handles every key event, so the
                // page receives no key input.
                return true;

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // With no link under the hit point there is no URL, and nothing is opened.
                String url = view.getHitTestResult().getExtra();
                if (url != null)
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                // Returning false reports that no new window was created.
                return false;
            }
        });

        return view;
    }

    /**
     * Fills the byline, agency, dateline and section views from newsItem. With both byline and
     * agency present, the agency view gets a space, the dot string, a space and the agency; with
     * only an agency, the agency moves into the byline view and the agency view is set empty.
     */
    private String getTimeLineText() {
        String text = "";
        String byLineText = newsItem.getByLine();
        String agency = newsItem.getAgency();
        StringBuilder agencyText = new StringBuilder();
        if (!TextUtils.isEmpty(byLineText) && !TextUtils.isEmpty(agency)) {
            agencyText.append(" ");
            agencyText.append(mContext.getString(R.string.dot));
            agencyText.append(" ");
            agencyText.append(agency);
        } else if (TextUtils.isEmpty(byLineText)) {
            byLineText = agency;
        }
        tvByLine.setText(byLineText);
        tvAgency.setText(agencyText);
        String dateLine = newsItem.getDateLine();
        tvDateline.setText(dateLine);
        // The section name is hidden when it is empty or contains "newsletter" in any letter case,
        // so "Weekly Newsletter" is hidden and "Markets" is shown.
        if (!TextUtils.isEmpty(newsItem.getSecname()) &&
                !newsItem.getSecname().toLowerCase(Locale.ROOT).contains("newsletter")) {
            sctName.setText(newsItem.getSecname());
            sctName.setVisibility(View.VISIBLE);
        } else
            sctName.setVisibility(View.GONE);
        return text;
    }

    /**
     * Shows a video as a thumbnail under a play overlay. A thumbimg attribute is used when
     * present. Otherwise, with both type and videoid set, the thumbnail for youtube and
     * dailymotion comes from their thumbnail address templates with the videoid substituted. A tap
     * on the image or overlay goes to handleVideoClick with the fragment, id and type.
     */
    private View getVideoViewForString(LayoutInflater mInflater, String html) {
        View view = mInflater.inflate(R.layout.imageview_story_html, null, false);
        CrossFadeImageView imgView = view.findViewById(R.id.imgView);
        ImageView imgZoom = view.findViewById(R.id.imgZoom);
        imgZoom.setImageResource(R.drawable.video_icon_overlay);
        imgZoom.setVisibility(View.VISIBLE);

        TextView tvCaption = view.findViewById(R.id.tv_caption);
        Util.setFonts(mContext, tvCaption, Util.FontFamily.FAUSTINA_NORMAL);
        tvCaption.setVisibility(View.GONE);


        String type = getAtrribute(html, "type");
        String img = getAtrribute(html, "thumbimg");
        final String videoId = getAtrribute(html, "videoid");
        String caption = getAtrribute(html, "caption");

        if (!TextUtils.isEmpty(caption)) {
            tvCaption.setText(caption);
            tvCaption.setVisibility(View.VISIBLE);
        } else
            tvCaption.setVisibility(View.GONE);


        if (!TextUtils.isEmpty(img)) {
            imgView.bindImage(img, bitmap -> {
            });
        } else if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(videoId)) {

            switch (type) {

                case "kaltura":
                    imgView.bindImage(img, bitmap -> {
                    });
                    break;

                case "youtube":
                    // The <id> placeholder in the template is replaced with the videoid attribute,
                    // as is.
                    String youtubeUrl = "http://img.youtube.com/vi/<id>/0.jpg".replace("<id>", videoId);
                    if (!TextUtils.isEmpty(youtubeUrl)) {
                        imgView.bindImage(youtubeUrl, bitmap -> {
                        });
                    }
                    break;
                case "dailymotion":
                    String dailymotionImageUrl = "http://www.dailymotion.com/thumbnail/video/<id>".replace("<id>", videoId);
                    if (!TextUtils.isEmpty(dailymotionImageUrl)) {
                        imgView.bindImage(dailymotionImageUrl, bitmap -> {
                        });
                    }
                    break;

            }

        }

        imgZoom.setOnClickListener(v -> {
            handleVideoClick(html, videoId, type);

        });
        imgView.setOnClickListener(v -> {
            handleVideoClick(html, videoId, type);

        });

        return view;
    }

    /**
     * Turns newlines into <br> and decides where the body goes. With a contentMid ad that has a
     * type, the body goes inside lay_content, either split around the ad or whole above it.
     * Without that ad, the whole body goes into llStoryTextBeforeAd and lay_content is hidden.
     */
    private void handleStoryContent() {
        String story = newsItem.getStory();
        // setUIData calls this only for a non-empty story, which this replaceAll needs because it
        // runs before the isEmpty check. A blank line "\n\n" becomes "<br><br>", the paragraph
        // break used by the split below.
        story = story.replaceAll("\n", "<br>");
        if (!TextUtils.isEmpty(story)) {
            HomeNewsItems.ads adsObj = this.newsItem.getAds();

            if (adsObj != null) {
                HomeNewsItems.ContentMid regular = adsObj.getContentMid();
                if (regular != null) {
                    String adType = regular.getad_type();
                    if (!TextUtils.isEmpty(adType)) {
                        // The body is split on its paragraph breaks (<br><br>). The first dfpParaCount
                        // pieces go above the mid ad and the rest go below it.
                        String[] paraSeperatedArray = story.split("<br><br>");
                        // split drops trailing empty pieces, so a body ending in "<br><br>" does
                        // not gain an extra empty paragraph.
                        int dfpParaCount = ETMiniApplication.getInstance().getDfpParaCount();
                        int length = paraSeperatedArray.length;
                        // With n = dfpParaCount and pieces A, B, C and D, n = 2 puts "A<br><br>B"
                        // above the ad and "C<br><br>D" below it. With n = 4 the piece count is
                        // not greater than n, and with n = 0 the split is skipped. In both of
                        // those cases the whole body goes above the ad.
                        if (dfpParaCount > 0 && length > dfpParaCount) {
                            StringBuilder firstPart = new StringBuilder();
                            for (int i = 0; i < dfpParaCount; i++) {
                                // Pieces are rejoined with the blank line between them and no
                                // separator after the last one.
                                if (i < dfpParaCount - 1) {
                                    firstPart.append(paraSeperatedArray[i]);
                                    firstPart.append("<br><br>");
                                } else
                                    firstPart.append(paraSeperatedArray[i]);
                            }
                            lay_content.setVisibility(View.VISIBLE);
                            llStoryText1.setVisibility(View.VISIBLE);
                            bindStory(firstPart.toString(), llStoryText1);
                            contentAd.setVisibility(View.VISIBLE);
                            addMidAdd(contentAd);
                            StringBuilder secondPart = new StringBuilder();
                            // The rest is rejoined with the break placed before every piece except
                            // the first, so it starts and ends with text.
                            for (int i = dfpParaCount; i < length; i++) {
                                if (i == dfpParaCount) {
                                    secondPart.append(paraSeperatedArray[i]);
                                } else {
                                    secondPart.append("<br><br>");
                                    secondPart.append(paraSeperatedArray[i]);
                                }
                            }
                            llStoryText2.setVisibility(View.VISIBLE);
                            bindStory(secondPart.toString(), llStoryText2);


                        } else {

                            lay_content.setVisibility(View.VISIBLE);
                            llStoryText1.setVisibility(View.VISIBLE);
                            // In this branch the ad sits after the entire body, with a raw newline
                            // appended to it.
                            bindStory(story + "\n", llStoryText1);
                            contentAd.setVisibility(View.VISIBLE);

                            addMidAdd(contentAd);
                        }
                    } else {

                        lay_content.setVisibility(View.GONE);
                        llStoryTextBeforeAd.setVisibility(View.VISIBLE);
                        bindStory(story, llStoryTextBeforeAd);
                    }
                } else {


                    lay_content.setVisibility(View.GONE);
                    llStoryTextBeforeAd.setVisibility(View.VISIBLE);
                    bindStory(story, llStoryTextBeforeAd);


                }
            } else {


                lay_content.setVisibility(View.GONE);
                llStoryTextBeforeAd.setVisibility(View.VISIBLE);
                bindStory(story, llStoryTextBeforeAd);


            }

        } else {

            // Only the before-ad container is hidden; lay_content keeps its layout visibility.
            llStoryTextBeforeAd.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the player by type. mp4 and other pass the tag's videourl attribute to
     * Mp4VideoPlayActivity2 and WebVideoPlayActivity. youtube and dailymotion wrap videoId into an
     * iframe string from VideoUtils for IframeVideoPlayActivity. Each player gets its input under
     * the "id" extra, while any other type, or an empty html or type, opens nothing.
     */
    private void handleVideoClick(String html, String videoId, String type) {
        if (!TextUtils.isEmpty(html) && !TextUtils.isEmpty(type)) {
            Intent intent;
            switch (type) {
                case "mp4":
                    String mp4Url = getAtrribute(html, "videourl");
                    intent = new Intent(mContext, Mp4VideoPlayActivity2.class);
                    // The same three intent flags are set for all four players.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("id", mp4Url);
                    mContext.startActivity(intent);
                    break;
                case "youtube":
                    String youtubeIframe = VideoUtils.getYouTubeIframe(videoId);
                    intent = new Intent(mContext, IframeVideoPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("id", youtubeIframe);
                    mContext.startActivity(intent);

                    break;
                case "dailymotion":
                    String dailymotionIframe = VideoUtils.getDailymotionIframe(videoId);
                    intent = new Intent(mContext, IframeVideoPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("id", dailymotionIframe);
                    mContext.startActivity(intent);
                    break;
                case "other":
                    String videoUrl = getAtrribute(html, "videourl");
                    intent = new Intent(mContext, WebVideoPlayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("id", videoUrl);
                    mContext.startActivity(intent);
                    break;
            }

        }
    }

    /**
     * Casts context to Activity, so an application or service context throws ClassCastException
     * here.
     */
    private static void initScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Stored in dp: 1080 px at density 2.75 gives about 392.7, which getIframe multiplies into
        // iframe heights.
        screenWidth = (metrics.widthPixels / metrics.density);
    }

    /**
     * Looks up the child views of story_page_view once. It must run before setFontStyle,
     * setFontSize and setUIData, which all use these fields. The previous/next boxes notify
     * mStoryClickListner and then scroll this page back to the top. The method ends by setting up
     * the demo overlay and the header-image height.
     */
    private void initUI() {

        tvHeadline = mView.findViewById(R.id.story_heading);
        tvDateline = mView.findViewById(R.id.story_dateline);
        tvStory = mView.findViewById(R.id.story_content);

        tvNextStory = mView.findViewById(R.id.story_next_story_heading);
        tvNext = mView.findViewById(R.id.news_previous_story_tag);
        tvPreviousStory = mView.findViewById(R.id.story_previous_story_headline);
        tvPrevious = mView.findViewById(R.id.news_previous_story_tag1);
        llReadMore = mView.findViewById(R.id.story_topics);
        llReadMore1 = mView.findViewById(R.id.story_topics1);
        llEditorPick = mView.findViewById(R.id.story_editorpic);
        llRelatedStories = mView.findViewById(R.id.story_related);

        mHeaderPicture = mView.findViewById(R.id.story_real_image);
        photoCaption = (TextView) mView.findViewById(R.id.photoCaption);
        photoCaptionDivider = mView.findViewById(R.id.photoCaptionDivider);
        mScrollView = (CustomScrollView) mView.findViewById(R.id.news_scrollview);

        mLoadMoreProgress = mView.findViewById(R.id.mloadmore_progressbar);
        mExtUrl = mView.findViewById(R.id.extUrl);
        mExtUrlLayout = mView.findViewById(R.id.extUrlLayout);
        storySynopsis = mView.findViewById(R.id.storySynopsis);
        tvByLine = mView.findViewById(R.id.ByLine);
        tvAgency = mView.findViewById(R.id.tvAgency);
        tvRelatedText = mView.findViewById(R.id.tvRelatedText);
        layByLine = mView.findViewById(R.id.layByLine);
        sctName = mView.findViewById(R.id.sctName);
        forShareFunction();

        mPreviousStoryContainer = (FrameLayout) mView.findViewById(R.id.rl_prevous_story_container);
        // Nothing happens on tap, not even the scroll, when no listener was passed to the
        // constructor.
        mPreviousStoryContainer.setOnClickListener(view -> {

            if (mStoryClickListner != null) {
                mStoryClickListner.previousStoryClick();
                scrollView();
            }
        });

        mNextStoryContainer = (FrameLayout) mView.findViewById(R.id.rl_next_story_container);
        mNextStoryContainer.setOnClickListener(view -> {

            if (mStoryClickListner != null) {
                mStoryClickListner.nextStoryClick();
                scrollView();
            }
        });
        llStoryTextBeforeAd = (LinearLayout) mView.findViewById(R.id.story_text_before_ad);
        llStoryText1 = (LinearLayout) mView.findViewById(R.id.story_text_1);
        llStoryText2 = (LinearLayout) mView.findViewById(R.id.story_text_2);
        lay_content = (LinearLayout) mView.findViewById(R.id.lay_content_story);
        contentAd = (LinearLayout) mView.findViewById(R.id.contentAd);
        // newsItem is read at tap time, so the link is that of the item bound by the latest
        // getPopulatedView call; any exception from opening it shows a toast.
        mExtUrl.setOnClickListener(view -> {

            try {

                LinkHandleManager.getInstance().openExtWeb(mContext, newsItem.getExtUrl());
            } catch (Exception e) {

                Toast.makeText(mContext, "Internal problem occur.", Toast.LENGTH_SHORT).show();
            }
        });
        footerAdView = mView.findViewById(R.id.footerAd);
        topAdView = mView.findViewById(R.id.topAd);
        bottomAdView = mView.findViewById(R.id.contentBottomAd);
        forDemoImage();
        setImageHeight();
    }

    /**
     * The request is tagged with this view's hash code as its task id. The progress bar is hidden
     * on both outcomes, and related stories and read-more topics are added only when their lists
     * are non-empty.
     */
    private void loadMetaData(String url) {
        FeedParams.FeedParam feedParam = new FeedParams.GetParamBuilder(url,
                response -> {
                    FeedResponse feedResponse = (FeedResponse) response;
                    // On success the editor-pick block is hidden whatever the metadata contains.
                    if (feedResponse.hasSucceeded()) {
                        mLoadMoreProgress.setVisibility(View.GONE);
                        llEditorPick.setVisibility(View.GONE);
                        // The cast relies on setModelClassForJson(MetaDataItems.class) set on this
                        // request below.
                        MetaDataItems metaDataItems = (MetaDataItems) feedResponse.getBusinessObj();
                        if (metaDataItems != null) {

                            if (metaDataItems.getRelatedStoryObject() != null && !metaDataItems.getRelatedStoryObject().isEmpty())
                                addRelatedStory(metaDataItems.getRelatedStoryObject());
                            if (metaDataItems.getReadMore() != null && !metaDataItems.getReadMore().isEmpty())
                                addReadMoreButtons(metaDataItems.getReadMore());
                        }
                    } else {

                        mLoadMoreProgress.setVisibility(View.GONE);
                    }

                }).setActivityTaskId(this.hashCode()).setModelClassForJson(MetaDataItems.class)
                .setHttpHeaderParams(ETMiniApplication.getInstance().getHttpParams()).build();
        FeedManager.getInstance().executeRequest(feedParam);
    }

    /**
     * mContext must be a BaseActivity, since the detail fragment is shown through its
     * changeFragment. An empty URL does nothing.
     */
    private void openImageDetail(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
            imageDetailFragment.setImageUrlForDetail(imgUrl);
            ((BaseActivity) mContext).changeFragment(imageDetailFragment);
        }
    }

    /**
     * Opens the slideshow detail for one id, starting at position 0 with no preloaded items. The
     * page title is the caption and the web URL is passed through. Like openImageDetail, it needs
     * a BaseActivity host.
     */
    private void openSlideDetail(String id, String caption, String webUrl) {
        // The id is appended to the base detail URL as is, so a missing id attribute, read as "",
        // leaves just the base URL.
        String url = UrlConstants.SLIDE_SHOW_DETAIL_URL + id;
        SlideShowDetailFragment slideShowDetailFragment = new SlideShowDetailFragment();
        slideShowDetailFragment.appendGAString("Slide-shows");
        slideShowDetailFragment.updateGaAnalytics(ETMiniApplication.getInstance().getGaPrefix());
        slideShowDetailFragment.setPagerPosition(0);
        slideShowDetailFragment.setNewsItems(null);
        slideShowDetailFragment.setSlideUrl(url);
        slideShowDetailFragment.setWebUrl(webUrl);
        slideShowDetailFragment.setTitle(caption);
        ((BaseActivity) mContext).changeFragment(slideShowDetailFragment);

    }

    /**
     * Scrolls the page to the top 200 ms after the previous/next tap, once the listener call has
     * returned; scrollBy(0, 0) adds no movement.
     */
    private void scrollView() {
        handler.postDelayed(new Runnable() {
            public void run() {

                mScrollView.scrollTo(0, 0);
                mScrollView.scrollBy(0, 0);
            }
        }, 200);

    }

    /**
     * Sizes are in sp from the app-wide settings. The synopsis is 3 sp and the previous/next tags
     * 1 sp smaller than the story text, so a story size of 18 gives 15 and 17.
     */
    private void setFontSize() {
        ETMiniApplication instance = ETMiniApplication.getInstance();
        tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getHeadLineTextSize());
        tvStory.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getStoryTextSize());
        storySynopsis.setTextSize(TypedValue.COMPLEX_UNIT_SP, instance.getStoryTextSize() - 3);
        tvNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, (instance.getStoryTextSize() - 1));
        tvPrevious.setTextSize(TypedValue.COMPLEX_UNIT_SP, (instance.getStoryTextSize() - 1));
    }

    /**
     * Every target is a field filled by initUI, so this must run after it; addRelatedStory later
     * sets tvRelatedText's font again.
     */
    private void setFontStyle() {
        Util.setFonts(mContext, tvHeadline, Util.FontFamily.FAUSTINA_BOLD);
        Util.setFonts(mContext, tvStory, Util.FontFamily.FAUSTINA_NORMAL);
        Util.setFonts(mContext, mExtUrl, Util.FontFamily.FAUSTINA_NORMAL);
        Util.setFonts(mContext, tvByLine, Util.FontFamily.OPEN_SANS_BOLD);
        Util.setFonts(mContext, tvNextStory, Util.FontFamily.OPEN_SANS_BOLD);
        Util.setFonts(mContext, tvPreviousStory, Util.FontFamily.OPEN_SANS_BOLD);
        Util.setFonts(mContext, storySynopsis, Util.FontFamily.OPEN_SANS_ITALIC_REGULAR);
        Util.setFonts(mContext, photoCaption, Util.FontFamily.OPEN_SANS_ITALIC_REGULAR);
        Util.setFonts(mContext, tvDateline, Util.FontFamily.OPEN_SANS_REGULAR);
        Util.setFonts(mContext, tvAgency, Util.FontFamily.OPEN_SANS_REGULAR);
        Util.setFonts(mContext, tvRelatedText, Util.FontFamily.FAUSTINA_BOLD);
        Util.setFonts(mContext, sctName, Util.FontFamily.ROBOTO_REGULAR);
        Util.setFonts(mContext, tvPrevious, Util.FontFamily.ROBOTO_BOLD);
        Util.setFonts(mContext, tvNext, Util.FontFamily.ROBOTO_BOLD);
    }

    /**
     * Gives the header picture a height of 240/400 of the app's stored width. Integer arithmetic
     * multiplies before dividing so the fraction is not lost early: 1080 gives 648, and 1081 gives
     * 259440 / 400 = 648 after truncation.
     */
    private void setImageHeight() {
        int width = ETMiniApplication.getInstance().getWidth();
        mHeaderPicture.getLayoutParams().height = (width * 240) / 400;
        mHeaderPicture.requestLayout();

    }

    /**
     * Fills every part that depends on newsItem, then starts the metadata request and places the
     * footer, top and bottom ads. The headline is set only when non-empty, otherwise the layout's
     * text stays. The external-link row is only ever made visible here, never hidden.
     */
    private void setUIData() {
        if (!TextUtils.isEmpty(newsItem.getHeadLine()))
            tvHeadline.setText(newsItem.getHeadLine());
        getTimeLineText();

        if (!TextUtils.isEmpty(newsItem.getCaption())) {
            storySynopsis.setText(newsItem.getCaption());
            storySynopsis.setVisibility(View.VISIBLE);
        } else
            storySynopsis.setVisibility(View.GONE);

        // The lead image and its caption come only from the first entry of the images array, and
        // only when that entry has a photo URL.
        if (newsItem.getImagesArray() != null && newsItem.getImagesArray().size() > 0) {
            if (!TextUtils.isEmpty(newsItem.getImagesArray().get(0).getPhoto())) {
                HomeNewsItems.ImageType photo = newsItem.getImagesArray().get(0);
                mHeaderPicture.bindImage(photo.getPhoto(), (Bitmap bitmap) -> {
                }, ImageView.ScaleType.FIT_XY);
                String photoCaptionText = photo.getPhotoCaption();
                // Hidden before the check, so an empty caption leaves both the caption and its
                // divider hidden.
                photoCaption.setVisibility(View.GONE);
                photoCaptionDivider.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(photoCaptionText)) {
                    photoCaption.setText(photoCaptionText);
                    photoCaption.setVisibility(View.VISIBLE);
                    photoCaptionDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        if (!TextUtils.isEmpty(newsItem.getExtUrl())) {
            mExtUrlLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(newsItem.getStory())) {

            handleStoryContent();
        }
        // Each box is shown only when its neighbouring headline is non-empty, so the first and
        // last stories of a sequence show just one box.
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

        String metaDataURL = newsItem.getMetaDataURL();
        if (metaDataURL != null && !TextUtils.isEmpty(metaDataURL)) {
            // The progress bar stays visible until the request's response hides it.
            mLoadMoreProgress.setVisibility(View.VISIBLE);
            loadMetaData(metaDataURL);
        } else {
            mLoadMoreProgress.setVisibility(View.GONE);
        }

        addFooterView();
        addTopAdView();
        addBottomAd();


    }

    /**
     * Html.fromHtml output can end with line breaks from block tags, and this strips them from the
     * end only. Null gives "", and an all-whitespace input gives an empty sequence because i ends
     * at -1.
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {

        if (source == null) {
            return "";
        }

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    public View BlockQuoteViewGenerator(LayoutInflater inflater, String quoteString) {
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.textview_block_quote, null, false);
        if (!TextUtils.isEmpty(quoteString)) {
            String citeString = getCiteString(quoteString);
            ETMiniApplication application = ETMiniApplication.getInstance();
            TextView tvQuote = (TextView) viewDataBinding.getRoot().findViewById(R.id.dec_1);
            Util.setFonts(mContext, tvQuote, Util.FontFamily.FAUSTINA_BOLD);
            tvQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, application.getStoryTextSize());

            TextView tvAuther = (TextView) viewDataBinding.getRoot().findViewById(R.id.dec_2);

            Util.setFonts(mContext, tvAuther, Util.FontFamily.ROBOTO_BOLD);
            tvAuther.setTextSize(TypedValue.COMPLEX_UNIT_SP, application.getStoryTextSize() - 2);

            // String.valueOf turns the Spanned result into plain text, so bold, italics and links
            // inside the quote are not kept. With no cite span, citeString is "" and the quote is
            // unchanged by the replace.
            Object quote = trimTrailingWhitespace(String.valueOf(Html.fromHtml(quoteString.replace(citeString, ""))));
            Object cite = trimTrailingWhitespace(String.valueOf(Html.fromHtml(citeString)));

            // The two texts go into the layout's binding variables with ids 1 and 2, and
            // executePendingBindings applies them at once, not on the next frame.
            viewDataBinding.setVariable(1, quote);
            viewDataBinding.setVariable(2, cite);
            viewDataBinding.executePendingBindings();
        } else
            viewDataBinding.getRoot().setVisibility(View.GONE);

        return viewDataBinding.getRoot();
    }

    /**
     * Rebinds newsItem and mView on every call, but builds and fills the page only when
     * convertView is null. A supplied convertView is detached from its parent and returned without
     * initUI or setUIData, so it keeps whatever content it already shows.
     */
    @Override
    public View getPopulatedView(View convertView, ViewGroup parent, BusinessObject businessObject) {
        newsItem = (HomeNewsItems.HomeNewsItem) businessObject;
        mView = convertView;
        boolean isInit = false;
        if (mView == null) {
            isInit = true;
            mView = super.getNewView(R.layout.story_page_view, parent);
        } else {
            // A view can have only one parent, so a reused view is detached before the caller adds
            // it elsewhere, which would otherwise throw IllegalStateException.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        if (isInit) {
            this.initUI();
            this.setFontStyle();
            this.setFontSize();
            // A null business object leaves the freshly built page styled but unfilled.
            if (this.newsItem != null)
                this.setUIData();

        }
        // Applied on both the fresh and the reused path, so the returned view takes part in saving
        // instance state.
        mView.setSaveEnabled(true);
        return mView;
    }


}
