package com.et.mini.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The action bar's drop-down of section names: the first {@code count} titles, in order, so a
 * position picks the section at the same index.
 */
public class ActionBarSpinnerAdapter extends ArrayAdapter<String> {

    public ActionBarSpinnerAdapter(Context context, int count, ArrayList<String> titles) {
        // A count above the list size is clamped to it. A negative count makes subList throw. The
        // adapter holds a view of titles, not a copy.
        super(context, android.R.layout.simple_spinner_item, titles.subList(0, Math.min(count, titles.size())));
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
