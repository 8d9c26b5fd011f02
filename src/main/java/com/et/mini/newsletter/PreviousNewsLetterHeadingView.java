/*
 * Builds a list row that shows a left-menu entry's name as a heading in the regular font at size
 * 15. Only the inflated layout is reused: the TextView lookup, font and size are applied again on
 * every call.
 */
package com.et.mini.newsletter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.models.LeftMenuModel;
import com.et.mini.views.BaseView;
import com.etauto.R;
import com.ixbevan.services.Util;

public class PreviousNewsLetterHeadingView extends BaseView implements
        MultiListInterfaces.OnMultiListGetViewCalledListner {


    public PreviousNewsLetterHeadingView(Context context) {

        super(context);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup vg, Object obj, Boolean isNeedHeaderView) {

        LeftMenuModel.LeftMenuDetails leftMenuDetails = (LeftMenuModel.LeftMenuDetails)obj;
        if(view == null){
            view = super.getNewView(R.layout.previous_newsletter_heading_view, vg);
        }
        TextView mHeading  = (TextView) view.findViewById(R.id.tv_newsletter_text);
        Util.setFonts(mContext, mHeading, Util.FontFamily.ROBOTO_REGULAR);
        // TextView.setTextSize(float) reads the value in scaled pixels.
        mHeading.setTextSize(15);
        mHeading.setText(leftMenuDetails.getName());

        // A tap sets the row background to transparent, replacing any background it had, and opens
        // nothing.
        view.setOnClickListener(v -> {
            v.setBackgroundColor(Color.TRANSPARENT);
        });

        return view;
    }


}
