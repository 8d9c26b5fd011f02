/*
 * Supplies a fixed separator row to a multi-list. It inflates line_view once and then returns the
 * recycled view unchanged, ignoring the passed object and the header flag, because there is
 * nothing to bind.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.et.mini.views.BaseView;
import com.etauto.R;
import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * The thin line row drawn at the top of the home sections.
 */
public class TopLineView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    public TopLineView(Context context) {
        super(context);
    }

    @Override
    public View onGetViewCalled(View view, ViewGroup vg, Object obj, Boolean isNeedHeaderView) {
        if (view == null) {
            view = super.getNewView(R.layout.line_view, vg);
        }
        return view;
    }
}
