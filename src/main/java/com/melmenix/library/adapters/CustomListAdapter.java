/*
 * Backs a list with an internal copy of the items and passes view creation to a get-view listener,
 * calling a load-more listener when the last item is bound. setParamaters must run before any
 * other use, because the item list stays null until then. updateAdapterArrayList appends further
 * items and refreshes.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melmenix.library.CustomListView;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

    protected CustomListView.OnGetViewCalledListner onGetViewCalledListner;
    protected CustomListView.OnLoadMoreCalledListner onLoadMoreCalledListner;
    protected ArrayList<Object> mArrListItems;
    protected Boolean hasLoadMoreListnerRemoved = false;

    public CustomListAdapter(Context context) {
        super();
    }

    public void clearAdapter() {
        // Clears only the internal copy; the list passed to setParamaters is untouched.
        mArrListItems.clear();
        notifyDataSetChanged();
    }

    /**
     * @return the mArrListItems
     */
    public ArrayList<Object> getAdapterArrayList() {
        // Returns the internal list itself, so changes made through it show only after
        // notifyDataSetChanged.
        return mArrListItems;
    }

    @Override
    public int getCount() {
        return mArrListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int count = getCount();

        // Fires on each bind of the last position until removeOnLoadMoreListner is called, e.g. 20
        // items give loadMoreData(20) when position 19 is bound.
        if (onLoadMoreCalledListner != null && (position == (count - 1) && !hasLoadMoreListnerRemoved)) {
            onLoadMoreCalledListner.loadMoreData(getCount());
        }

        return onGetViewCalledListner.onGetViewCalled(position, getItem(position), convertView, parent);
    }

    public void removeItem(Object object) {
        // Removes the first element equal to object and does not notify, so the caller must call
        // notifyDataSetChanged.
        mArrListItems.remove(object);
    }

    public void removeOnLoadMoreListner() {
        hasLoadMoreListnerRemoved = true;
    }

    public void setOnGetViewCalledListner(CustomListView.OnGetViewCalledListner getViewCalledListner) {
        this.onGetViewCalledListner = getViewCalledListner;
    }

    public void setOnLoadMoreListner(CustomListView.OnLoadMoreCalledListner onGetLoadMoreListner) {
        this.onLoadMoreCalledListner = onGetLoadMoreListner;
    }

    public void setParamaters(ArrayList<?> arrListItems, CustomListView.OnGetViewCalledListner getViewCalledListner) {

        // A fresh internal list is created on every call.
        mArrListItems = new ArrayList<Object>();
        // Because the items are copied, later changes to the caller's list are not seen, and no
        // refresh is triggered here.
        mArrListItems.addAll(arrListItems);

        this.onGetViewCalledListner = getViewCalledListner;
    }

    public void updateAdapterArrayList(ArrayList<?> arrayList) {

        // Appends in order; null or empty input adds nothing but still notifies.
        if (arrayList != null && arrayList.size() != 0) {
            Object object = null;
            for (int counter = 0; counter < arrayList.size(); counter++) {
                object = arrayList.get(counter);
                mArrListItems.add(object);
            }
        }
        notifyDataSetChanged();
    }

}
