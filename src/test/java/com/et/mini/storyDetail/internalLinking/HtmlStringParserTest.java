/*
 * Tests HtmlStringParser.getHtmlView, which cuts an HTML body at the given custom tag names. The
 * parser hands each tag's markup to a callback and returns views in document order: a text view
 * for each stretch between tags, and the callback's view for each tag. The tests cover a body
 * mixing img, quote and twitter, and one with an unclosed img.
 */
package com.et.mini.storyDetail.internalLinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.etauto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A story body cut into text views and the views of its custom tags (StoryPageItemView.bindStory's parser). */
@RunWith(RobolectricTestRunner.class)
public class HtmlStringParserTest {
    /**
     * The tag names the parser cuts at. Markup outside these, such as p and a, stays inside the
     * text views.
     */
    private static final String[] TAGS = {"img", "video", "twitter", "inlineWebFrame", "slideshow", "table", "quote", "iframe"};

    @Test
    public void eachTagIsHandedOverWholeInOrderAndTextBetweenBecomesTextViews() {
        Context context = RuntimeEnvironment.getApplication();
        String img = "<img src=\"http://127.0.0.1:18080/img/photo.png\" caption=\"Arrival\"/>";
        String quote = "<quote>Strong quarter.<cite>Economist</cite></quote>";
        String tweet = "<twitter id=\"1\"></twitter>";
        String html = "<p>Intro <a href=\"http://127.0.0.1:18080/web/story.html\">link</a></p>" + img + "<p>Middle</p>" + quote
                + tweet + "<p>End</p>";
        ArrayList<String> tags = new ArrayList<>();
        // The callback records each tag it receives. It returns null for twitter, and for other
        // tags a View tagged with the markup so that position and content can be checked.
        ArrayList<View> views = HtmlStringParser.getInstance().getHtmlView(context, html, tag -> {
            tags.add(tag);
            if (tag.startsWith("<twitter")) {
                return null;
            }
            View view = new View(context);
            view.setTag(tag);
            return view;
        }, TAGS);

        assertTrue(tags.contains(img) && tags.contains(quote) && tags.contains(tweet));
        // The six views are: intro text, img, "Middle", quote, an empty text view where the tweet
        // stood, then "End".
        assertEquals(6, views.size());
        // The anchor's markup is removed, but its text stays in the paragraph.
        assertEquals("Intro link", text(views.get(0)));
        assertEquals(img, views.get(1).getTag());
        assertEquals("Middle", text(views.get(2)));
        assertEquals(quote, views.get(3).getTag());
        // the tweet's view was null: nothing stands for it, and the text after it follows on
        assertEquals("", text(views.get(4)));
        assertEquals("End", text(views.get(5)));

        // an img written as in plain html, neither closed nor self-closed, is handed over whole
        String open = "<img src=\"http://127.0.0.1:18080/img/photo.png\">";
        tags.clear();
        views = HtmlStringParser.getInstance().getHtmlView(context, "<p>Before</p>" + open + "<p>After</p>", tag -> {
            tags.add(tag);
            return new View(context);
        }, TAGS);
        // The callback receives the unclosed img's markup twice. "Before" and "After" still sit at
        // positions 0 and 2, with the tag's view between them.
        assertEquals(Arrays.asList(open, open), tags);
        assertEquals("Before", text(views.get(0)));
        assertEquals("After", text(views.get(2)));
    }

    private static String text(View view) {
        // Each text view holds an html_texview child. Its text is trimmed because rendered
        // paragraphs can carry surrounding whitespace.
        return ((TextView) view.findViewById(R.id.html_texview)).getText().toString().trim();
    }
}
