/*
 * Supplies a divider row for a multi-type list. The layout is inflated only when no recycled view
 * is given, and the item object is ignored, so every divider looks the same.
 */
package com.et.mini.newupdate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.views.BaseView;
import com.etauto.R;

public class DividerView extends BaseView implements MultiListInterfaces.OnMultiListGetViewCalledListner {


	public DividerView(Context context) {
		super(context);
	}

	@Override
	public View onGetViewCalled(View view, ViewGroup vg, Object obj, Boolean isNeedHeaderView) {
		if (view == null) {
			view = super.getNewView(R.layout.divider_view, vg);
		}
		view.setOnClickListener(v -> {
			v.setBackgroundColor(Color.TRANSPARENT);
		});
		return view;
	}
}
