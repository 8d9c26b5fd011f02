/*
 * Groups callback interfaces for list screens, such as view creation, pull to refresh, scroll
 * position, load more and RecyclerView holder handling. The outer class only namespaces them and
 * holds no state. BaseView implements OnRecycleViewHolderListner with default, mostly empty
 * methods.
 */
package com.melmenix.library.interfaces;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MultiListInterfaces {
    public interface OnMultiListGetViewCalledListner {
        public View onGetViewCalled(View view,
                                    ViewGroup viewGroup, Object obj, Boolean isBrowseFav);
    }

    public interface OnPullToRefreshListener {
        public void onPulltoRefreshCalled();
    }

    public interface OnMultiListScrollPositionListner {
        public void onMultiListItemAtFirstVisiblePosition(Object obj, Boolean isBrowseFav);
    }

    public interface MultiListLoadMoreListner {
        public void loadMoreData(int from);
    }
    /**
     * BaseView answers getTypeId with its layoutId and returns null from onCreateHolder, unless a
     * subclass overrides them.
     */
    public interface OnRecycleViewHolderListner {
        public int getTypeId();

        public RecyclerView.ViewHolder onCreateHolder(
                ViewGroup parent, int viewType);

        public void onViewRecycled(RecyclerView.ViewHolder holder);

        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     Object obj, boolean isListScroll);
    }

    public interface OnRecycleViewScrollPositionListner {
        public void onMultiListItemAtFirstVisiblePosition(
                Object obj, Boolean isFirstVisible);
    }

    /**
     * The direction arrives as a boxed Boolean, so implementations should expect that it may be
     * null.
     */
    public interface OnScrollUpDownListner {
        /**
         * isScrollUp gives the direction; scrollBy is passed through unchanged.
         */
        public void onScroll(Boolean isScrollUp, float scrollBy);
    }
}
