/*
 * Breaks story html into a list of views, in document order. The text before the earliest of the
 * given tags becomes a styled TextView, and the tag's own html goes to an OnTagEncountered
 * callback. The rest of the html is handled the same way, recursively. The singleton from
 * getInstance holds the Context of the latest getHtmlView call, which the view-building methods
 * read. It can also read a text asset into a string.
 */
package com.et.mini.storyDetail.internalLinking;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.et.mini.ETMiniApplication;
import com.et.mini.storyDetail.CustomTypefaceSpan;
import com.etauto.R;
import com.ixbevan.services.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HtmlStringParser {
    private Context mContext;


    private static HtmlStringParser mInstance;

    /**
     * Index of a tag's opening text in the html, paired with the closing tag to look for, as
     * "</tag>"; -1 means not found.
     */
    private static class TagPosition
    {
        private int position;
        private String value;

        TagPosition(int position, String value)
        {
            this.position = position;
            this.value = value;
        }

        public int getPosition()
        {
            return position;
        }

        public String getValue() {
            return value;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private TagPosition TagPosition(int position, String value)
    {
        return new TagPosition(position, value);
    }

    public static HtmlStringParser getInstance()
    {
        if(mInstance == null)
            mInstance = new HtmlStringParser();

        return mInstance;
    }

    /**
     * Returns the smallest strictly positive argument, or -1 if there is none, so zero counts as
     * not found: getMin(-1, 14) is 14 and getMin(0, -1) is -1.
     */
    private int getMin(int ... numbers)
    {
        int min = -1;
        for(int num: numbers) {
            if (num > 0)
            {
                if(min == -1) min = num;
                if(min > num) min = num;
            }
        }

        return min;
    }

    // Splits the html into: text before the first given tag, the tag itself, and the remainder.
    private ArrayList<String> getSplitStrings(String htmlString, Context mContext,String... tags)
    {
        ArrayList<String> htmlSplitString = new ArrayList<>();

        TagPosition[] tagPositions = new TagPosition[tags.length];

        for(int i = 0; i < tags.length; i++)
            tagPositions[i] = TagPosition(htmlString.indexOf("<"+tags[i]), "</"+tags[i]+">");

        TagPosition tagMin = getTagMin(tagPositions);

        int tagPosition = -1;

        // A closing tag after the start ends the part at whichever comes first, "/>" (just past
        // it) or the closing tag. For "ab<iframe src=x></iframe>cd" the tag starts at 2,
        // "</iframe>" is 14 into the rest and there is no "/>", so the end is 14 + 9 + 2 = 25,
        // giving "ab", "<iframe src=x></iframe>" and "cd".
        if(tagMin.getPosition() >= 0)
        {
            if(htmlString.substring(tagMin.getPosition()).contains(tagMin.getValue()))
            {
                int endPosition = htmlString.substring(tagMin.getPosition()).indexOf(tagMin.getValue());
                int newPosition = getMin(htmlString.substring(tagMin.getPosition()).indexOf("/>"), endPosition);

                if(newPosition == endPosition)
                    tagPosition = newPosition + tagMin.getValue().length() + tagMin.getPosition();
                else
                    tagPosition = newPosition+tagMin.getPosition()+2;
            }
            else
            {
                // With no closing tag, the tag is taken to end at the first "/>" after its start,
                // or with no "/>" either at its first ">" (or at the end of the html).
                int newPosition = htmlString.substring(tagMin.getPosition()).indexOf("/>")+2;
                if (newPosition == 1)
                    newPosition = htmlString.substring(tagMin.getPosition()).indexOf(">")+1;
                if (newPosition == 0)
                    newPosition = htmlString.length() - tagMin.getPosition();
                tagPosition=newPosition+tagMin.getPosition();
            }

            htmlSplitString.add(htmlString.substring(0, tagMin.getPosition()));
            htmlSplitString.add(htmlString.substring(tagMin.getPosition(), tagPosition));
            htmlSplitString.add(htmlString.substring(tagPosition));
        }
        else
        {
            // With none of the tags found, the whole html is the first part, and the null second
            // part tells getHtmlView to stop.
            htmlSplitString.add(htmlString);
            htmlSplitString.add(null);
            htmlSplitString.add(null);
        }

        return htmlSplitString;
    }

    /**
     * Returns the earliest found tag; on a tie the one listed first is kept, and with none found
     * it is -1 with a null closing tag. Tags "a" at 40 and "img" at 12 give 12 with "</img>".
     */
    private TagPosition getTagMin(TagPosition ...positions)
    {
        TagPosition tagPosition = TagPosition(-1, null);

        for(TagPosition pos: positions)
            if(pos.getPosition() >= 0)
            {
                if(tagPosition.getPosition() == -1){ tagPosition.setPosition(pos.getPosition()); tagPosition.setValue(pos.getValue()); }
                if(tagPosition.getPosition()>pos.getPosition()) { tagPosition.setPosition(pos.getPosition()); tagPosition.setValue(pos.getValue()); }
            }



        return tagPosition;
    }

    /**
     * setText must run before stripUnderlines, which reads the spans from the view's current text;
     * mContext must already be set by getHtmlView.
     */
    private View getTextViewForString(LayoutInflater inflater, String htmlString)
    {
        View v = inflater.inflate(R.layout.textview_story_html, null, false);
        TextView textView = (TextView)v.findViewById(R.id.html_texview);
        Util.setFonts(mContext, textView, Util.FontFamily.FAUSTINA_NORMAL);
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance(mContext));
        textView.setLinkTextColor(mContext.getResources().getColor(R.color.color_anchor));
        textView.setText(Html.fromHtml(htmlString));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ETMiniApplication.getInstance().getStoryTextSize());
        stripUnderlines(textView);
        return v;
    }

    /**
     * Returns everything after the first "?v=", so "watch?v=abc&t=1" gives "abc&t=1"; without
     * "?v=" the input comes back unchanged.
     */
    private String getYoutubeId(String embedString)
    {
        int pos = embedString.indexOf("?v=");

        if(pos == -1)
            return embedString;

        return embedString.substring(pos + 3);
    }

    /**
     * Works on a copy of the text and sets it back at the end; each URLSpan is swapped, over the
     * same range, for an underline-free span with the same URL plus a bold typeface span.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
            s.setSpan(new CustomTypefaceSpan("", Util.getTypeface(mContext, Util.FontFamily.FAUSTINA_BOLD)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
    }

    /**
     * Returns null for null or empty html. Each call overwrites the singleton's Context, so this
     * must be called on the instance from getInstance; views built earlier keep the Context they
     * were given.
     */
    public ArrayList<View> getHtmlView(Context mContext, String html,OnTagEncountered encountered, String... tags) {
        if(TextUtils.isEmpty(html)) return null;
        mInstance.mContext = mContext;
        LayoutInflater mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<View> htmlViewList = new ArrayList<View>();

        ArrayList<String> strings = getSplitStrings(html, this.mContext, tags);

        if(strings.get(1) == null)
            htmlViewList.add(getTextViewForString(mInflater, strings.get(0)));
        else{
            htmlViewList.add(getTextViewForString(mInflater, strings.get(0)));
            // The callback runs twice for the same tag html; a null result means the tag adds no
            // view.
            if(encountered.getView(strings.get(1)) != null)
                htmlViewList.add(encountered.getView(strings.get(1)));

            // Stopping at an empty remainder keeps the nested call from getting empty html, which
            // would return null.
            if(!TextUtils.isEmpty(strings.get(2)))
                htmlViewList.addAll(getHtmlView(this.mContext, strings.get(2), encountered, tags));
        }
        return htmlViewList;
    }
    /**
     * Supplies the view for one tag's html, from its opening tag to its end, or null to leave it
     * out.
     */
    public interface OnTagEncountered
    {
        View getView(String htmlString);
    }

	/**
	 * Reads the asset "foo.txt" whole, sizing the buffer from available(), and decodes it as
	 * UTF-8; an IOException is printed and gives null.
	 */
	public String loadJSONFromAsset(Context context) {
		String json = null;
		try {
			InputStream is = context.getAssets().open("foo.txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}
}
