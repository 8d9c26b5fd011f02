/*
 * Gives a LinearLayout base whose getPopulatedView sets this view as the click listener of the
 * view passed in and returns null. Its onClick has an empty body.
 */
package com.melmenix.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout implements View.OnClickListener {

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getPopulatedView(View view, ViewGroup parent, Object object)
    {
        view.setOnClickListener(this);

        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
