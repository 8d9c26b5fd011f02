package com.et.mini.newupdate;

/**
 * Asks the home screen to show one of its tabs (0 Top News, 1 Latest News, 2 Newsletter).
 */
public interface TabUpdateListener {
    /**
     * tabPosition uses the numbering in the interface comment, starting at 0 for Top News.
     */
    void onUpdate(int tabPosition);
}
