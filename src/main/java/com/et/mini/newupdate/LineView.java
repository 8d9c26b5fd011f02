/*
 * A list row view that shows the fixed line_view layout. It inflates a new view only when no
 * recycled view is given and never reads the business object.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.et.mini.views.BaseView;
import com.etauto.R;
import com.library.basemodels.BusinessObject;

public class LineView extends BaseView {


    public LineView(Context context) {
        super(context);
    }

    @Override
    public View getPopulatedView(View convertView, ViewGroup vg, BusinessObject bo) {
        View rowView = convertView;
        if (convertView == null) {
            rowView = super.getNewView(R.layout.line_view, vg);
        }
             return rowView;
    }
}
