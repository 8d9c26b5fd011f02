package com.et.mini.storyDetail;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class TagViewGenerator {

    /**
     * Returns the given attribute of the last element parsed from the markup.
     */
    public static String getAttribute(String tag, String att) {
        // Jsoup wraps the markup in html, head and body, so the list is never empty and the last
        // entry is the last element in document order.
        org.jsoup.nodes.Document doc = Jsoup.parse(tag);
        ArrayList<Element> elements = doc.getAllElements();
        // If the markup holds no element of its own, this reads the attribute from the generated
        // body and returns an empty string.
        return elements.get(elements.size() - 1).attr(att);
    }

}
