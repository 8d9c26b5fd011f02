/*
 * Builds one row of a multi-type list that shows news items in a horizontally scrolling
 * RecyclerView. The list host calls onGetViewCalled with a possibly recycled row and a
 * HomeNewsItems result. A layout is inflated only when no row is recycled, and the item list is
 * then read from the result. A non-empty list makes the row visible and rebuilds the horizontal
 * layout manager and adapter around that list. The item-list field is shared between this bind
 * step and the adapter built from it.
 */
package com.et.mini.slideshow.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenix.library.interfaces.MultiListInterfaces;
import com.et.mini.models.HomeNewsItems;
import com.et.mini.slideshow.combine.HorizontalAdapter;
import com.et.mini.views.BaseView;
import com.etauto.R;

import java.util.ArrayList;

public class GenricHorizontalGridItemView extends BaseView
        implements MultiListInterfaces.OnMultiListGetViewCalledListner {

    /**
     * Starts as an empty list, then is replaced on every bind by the result's list, which may be
     * null.
     */
    private ArrayList<HomeNewsItems.HomeNewsItem> mNewsItemsArray = new ArrayList<>();
    protected RecyclerView slidesList;

    protected HorizontalAdapter adapter;


    /**
     * Creates the view.
     *
     * @param context
     */
    public GenricHorizontalGridItemView(Context context) {
        super(context);

    }


    /**
     * Sets up the horizontal list with the news items.
     *
     * @param rowView
     */
    private void setUpSlidesList(View rowView) {

        slidesList = rowView
                .findViewById(R.id.rvSlides);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        slidesList.setLayoutManager(mLayoutManager);
        // A new adapter is built on each non-empty bind, so a recycled row shows the current
        // result's items and not the previous ones.
        adapter = new HorizontalAdapter(mContext, mNewsItemsArray);
        slidesList.setAdapter(adapter);

        slidesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }});
    }

    @Override
    public View onGetViewCalled(View convertView, ViewGroup mParent,
                                Object ResultKeyObject, Boolean isInternetCalled) {
        View view = convertView;
        if (convertView == null) {
            view = super.getNewView(R.layout.slide_home_page, mParent);
        }

        // The cast is unchecked, so the host must pass a HomeNewsItems as the result object.
        mNewsItemsArray = ((HomeNewsItems) ResultKeyObject).getNewsItems();
        if (mNewsItemsArray != null && !mNewsItemsArray.isEmpty()) {
            view.setVisibility(View.VISIBLE);
            setUpSlidesList(view);
        }
        // A missing or empty list hides the row; a recycled row is shown again by the next
        // non-empty bind above.
        if(mNewsItemsArray ==null || mNewsItemsArray.isEmpty()) {
            view.setVisibility(View.GONE);
        }
        return view;
    }

}
