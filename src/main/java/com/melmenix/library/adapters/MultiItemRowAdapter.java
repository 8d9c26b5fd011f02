/*
 * Groups a flat list of AdapterParams into rows through AdapterParamInfo and shows each row either
 * straight from an inner SingleItemListAdapter, when every row holds one item, or as a
 * LinearLayout with one cell per item. Each cell is drawn by the inner adapter at a mapped
 * position. The position-mapping methods translate between row positions and flat positions by
 * object identity. Calls must come in order: setOnLoadMoreListner before setAdapterParams, and
 * addAdditionalView, setMultiItemListView and most delegating methods after it. Observers
 * registered here are kept and moved onto each newly built inner adapter.
 */
package com.melmenix.library.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.WrapperListAdapter;

import com.melmenix.library.MultiItemListView;
import com.melmenix.library.R;
import com.melmenix.library.helpers.AdapterParamInfo;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MultiItemRowAdapter implements WrapperListAdapter {

  private final String TAG = "MultiRowAdapter";

  /**
   * Held weakly and read in getView; once the context is gone, getView returns null.
   */
  private WeakReference<Context> mContextReference;
  /**
   * Built in initDimenAndLayouts; the first, last and middle cell params differ only in margins,
   * and mItemLayoutParams is used for one-cell rows.
   */
  private LinearLayout.LayoutParams m1stItemLayoutParams;
  private LinearLayout.LayoutParams mLastItemLayoutParams;
  /**
   * Set from the app's debuggable flag in both constructors.
   */
  private Boolean isDebuggingEnabled = false;
  private LinearLayout.LayoutParams mItemLayoutParams;
  private SingleItemListAdapter mSingleItemAdapter = null;
  private AdapterParamInfo mAdapterParamInfo;
  /**
   * One AdapterParams per row, whose data object is either a List of cell objects or a single
   * object.
   */
  private List<AdapterParams> mArrListMultiItemAdpaterParams;
  private int mCellSpacing = 0;
  private Context mContext;
  /**
   * The flat list given to setAdapterParams, held by reference and regrouped by
   * notifyDataSetChanged.
   */
  private ArrayList<AdapterParams> mArrListAdpaterParams;
  private LinearLayout.LayoutParams mRestItemLayoutParams;
  /**
   * When true, getView hands row positions straight to the inner adapter.
   */
  private Boolean isAllRowSingleItem = false;
  protected SingleItemListAdapter.MultiListLoadMoreListner onLoadMoreListner;
  private MultiItemListView multiItemListView;
  /**
   * Every observer registered on this adapter, so that each new inner adapter can receive them.
   */
  private ArrayList<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

  /**
   * Constructor
   *
   * @param context
   */
  public MultiItemRowAdapter(Context context) {

    mContext = context;
    isDebuggingEnabled = ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

    // Must be read before initDimenAndLayouts, which derives the cell margins from it.
    mCellSpacing = mContext.getResources().getDimensionPixelSize(R.dimen.multirowadapter_cell_spacing);

    initDimenAndLayouts(context);
  }

  /**
   * Constructor
   *
   * @param context
   * @param cellSpacing
   */
  public MultiItemRowAdapter(Context context, int cellSpacing) {

    mContext = context;
    isDebuggingEnabled = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    mCellSpacing = cellSpacing;

    initDimenAndLayouts(mContext);
  }

  /**
   * The size of a List data object, otherwise 1; an empty List gives 0 cells.
   */
  private int getItemCountInRow(int position) {
    Object dataObject = mArrListMultiItemAdpaterParams.get(position).getDataObject();
    return dataObject instanceof List ? ((List<?>) dataObject).size() : 1;
  }

  /**
   * Builds the inner adapter over the flat list and passes on the load-more listener only if it
   * was set beforehand.
   */
  private BaseAdapter getListAdapter() {
    SingleItemListAdapter adapter = new SingleItemListAdapter(mContext, mArrListAdpaterParams);
    if (onLoadMoreListner != null) {
      adapter.setOnLoadMoreListner(onLoadMoreListner);
    }
    return adapter;
  }

  /**
   *
   * @param listener
   *
   *          By caliing this method it will add view to rows in place of additionalHolder in MultiListView
   */
  public void addAdditionalView(MultiListInterfaces.OnMultiListGetViewCalledListner listener) {

    if (mSingleItemAdapter == null) {
      throw new IllegalStateException("This must be called after setAdapterParams and before setAdapter to list view");
    }

    mSingleItemAdapter.addAdditionalView(listener);
  }

  @Override
  public boolean areAllItemsEnabled() {

    if (mSingleItemAdapter != null) {
      return mSingleItemAdapter.areAllItemsEnabled();
    }

    return true;
  }

  @Override
  public int getCount() {
    // Counts rows, not items; e.g. items grouped into rows of 2, 2 and 1 give 3.
    return mArrListMultiItemAdpaterParams.size();
  }

  public Object getDataObjectAtFirstColumn(int positionInMultiAdapter) {

    // Returns null when the rows are unset or empty; for a list row, the first cell's object is
    // returned.
    if (mArrListMultiItemAdpaterParams == null || mArrListMultiItemAdpaterParams.size() == 0) {
      return null;
    }

    Object dataObject = mArrListMultiItemAdpaterParams.get(positionInMultiAdapter).getDataObject();
    if (dataObject instanceof List) {
      dataObject = ((List<?>) dataObject).get(0);
    }

    return dataObject;
  }

  @Override
  public Object getItem(int position) {
    // Returns the row's AdapterParams, not a cell's data object.
    return mArrListMultiItemAdpaterParams.get(position);
  }

  @Override
  public long getItemId(int position) {

    // Row positions serve as ids once the inner adapter exists; -1 before setAdapterParams.
    if (mSingleItemAdapter != null) {
      return position;
    }

    return -1;
  }

  @Override
  public int getItemViewType(int position) {

    if (mSingleItemAdapter != null) {
      // A row takes the view type of its first cell in the inner adapter.
      int positionInSingleAdapter = getPositionOfSingleAdapter(position, 0);
      return mSingleItemAdapter.getItemViewType(positionInSingleAdapter);
    }

    return -1;
  }

  /**
   * @return the scroll listener of the single item list adapter
   */
  public AbsListView.OnScrollListener getListOnScrollListner() {
    // Reads the inner adapter directly, so setAdapterParams must come first.
    return mSingleItemAdapter.getListOnScrollListner();
  }

  /**
   *
   * @return MultiItemListView which is holding this Adapter
   */
  public MultiItemListView getMultiItemListView() {
    return multiItemListView;
  }

  /**
   * @return the onLoadMoreListner
   */
  public SingleItemListAdapter.MultiListLoadMoreListner getOnLoadMoreListner() {
    return onLoadMoreListner;
  }

  /**
   *
   * @param object
   * @return
   *
   *         Returns the Position of the row in which object is held
   */
  public int getPositionInCurrentAdapter(Object object) {

    // Matches by identity, not equals, and returns 0 when no row holds the object, so 0 also
    // covers an object found nowhere.
    int position = 0;
    Object currentObject = null;

    for (int counter = 0; counter < mArrListMultiItemAdpaterParams.size(); counter++) {
      currentObject = mArrListMultiItemAdpaterParams.get(counter).getDataObject();
      if (currentObject instanceof List) {
        List<?> arrListAdapterParams = (List<?>) currentObject;
        for (int counterInList = 0; counterInList < arrListAdapterParams.size(); counterInList++) {
          if (arrListAdapterParams.get(counterInList) == object) {
            position = counter;
            break;
          }
        }
      } else {
        if (currentObject == object) {
          position = counter;
          break;
        }
      }
    }

    return position;
  }

  /**
   * @param positionInSingleAdapter
   * @return
   *
   *         Return position in multi row adapter from position in single item adapter
   */
  public int getPositionOfMultiRowAdapter(int positionInSingleAdapter) {
    // Items of the inner adapter are AdapterParams; the data object inside is what gets searched
    // for among the rows.
    AdapterParams adapterParams = (AdapterParams) mSingleItemAdapter.getItem(positionInSingleAdapter);
    Object currentDataObject = adapterParams.getDataObject();

    int positionInMultiItemAdapter = 0;
    Object tempDataObject = null;

    for (int counter = 0; counter < mArrListMultiItemAdpaterParams.size(); counter++) {
      tempDataObject = mArrListMultiItemAdpaterParams.get(counter).getDataObject();

      if (tempDataObject instanceof List) {
        List<?> arrListRowItems = (List<?>) tempDataObject;
        // The candidate defaults to the row's first cell and is replaced by a cell identical to
        // the searched object, so the test below succeeds for any cell of the row.
        tempDataObject = arrListRowItems.get(0);
        for (Object rowItem : arrListRowItems) {
          if (rowItem == currentDataObject) {
            tempDataObject = rowItem;
          }
        }
      }

      // Compared by identity against each cell of the row; an item found in no row maps to 0.
      if (currentDataObject == tempDataObject) {
        positionInMultiItemAdapter = counter;
        break;
      }
    }

    return positionInMultiItemAdapter;
  }

  /**
   * @param positionInMultiRowAdapter
   * @param indexInRow
   * @return
   *
   *         Returns position in single item adapter for current item
   */
  public int getPositionOfSingleAdapter(int positionInMultiRowAdapter, int indexInRow) {

    // The inner adapter resolves the cell object plus the row's get-view listener to a flat
    // position; for a list row, indexInRow must be below the row's cell count.
    Object currentDataObject = mArrListMultiItemAdpaterParams.get(positionInMultiRowAdapter).getDataObject();
    AdapterParams currentAdapterParamsObject = mArrListMultiItemAdpaterParams.get(positionInMultiRowAdapter);

    int positionInSingleItemAdapter = 0;

    if (currentDataObject instanceof List) {
      List<?> arrListAdapterParams = (List<?>) currentDataObject;
      positionInSingleItemAdapter = mSingleItemAdapter.getPosition(arrListAdapterParams.get(indexInRow),
              currentAdapterParamsObject.getOnGetViewCalledListner());
    } else {
      positionInSingleItemAdapter = mSingleItemAdapter.getPosition(currentDataObject, currentAdapterParamsObject.getOnGetViewCalledListner());
    }

    return positionInSingleItemAdapter;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View currentView = null;

    int positionInSingleAdapter = 0;

    Context context = mContextReference.get();

    // Without a live context or an inner adapter, no view is built and null is returned.
    if (context == null || mSingleItemAdapter == null) {
      return currentView;
    }

    if (isAllRowSingleItem) {
      // Rows and flat items coincide here, so the row position is passed unchanged.
      currentView = mSingleItemAdapter.getView(position, convertView, parent);
    } else {

      LinearLayout linearLayoutCurrentView = null;

      int itemCountInCurrentRow = getItemCountInRow(position);

      // The wrapper's tag records its cell count, and a recycled wrapper is reused only when it
      // matches; e.g. a wrapper tagged 3 is not reused for a 2-cell row, and a new one is
      // inflated.
      if (convertView != null && (Integer.parseInt(convertView.getTag().toString()) == itemCountInCurrentRow)) {
        linearLayoutCurrentView = (LinearLayout) convertView;
      } else {
        linearLayoutCurrentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_multilist_wrapper, null);
        linearLayoutCurrentView.setTag(itemCountInCurrentRow);
      }

      for (int itemCount = 0; itemCount < itemCountInCurrentRow; itemCount++) {

        // An existing child in this slot is offered to the inner adapter for recycling; slots
        // beyond the wrapper's children get null.
        View childViewAtIndex = itemCount < linearLayoutCurrentView.getChildCount() ? linearLayoutCurrentView.getChildAt(itemCount) : null;
        View temp = null;

        positionInSingleAdapter = getPositionOfSingleAdapter(position, itemCount);
        Log.i(TAG, "Position = " + position + "ItemCountRow = " + itemCountInCurrentRow + "ItemCountPos = " + itemCount + "SingAdapPosition = "
                + positionInSingleAdapter);
        // A mapped position at or past the inner adapter's count gets a placeholder, reusing one
        // already in the slot.
        if (positionInSingleAdapter < mSingleItemAdapter.getCount()) {
          temp = mSingleItemAdapter.getView(positionInSingleAdapter, childViewAtIndex, linearLayoutCurrentView);
        } else {

          // TODO: Need to check weather we need to create a new instance or not.
          if (childViewAtIndex != null && childViewAtIndex instanceof PlaceholderView) {
            temp = childViewAtIndex;
          } else {
            temp = new PlaceholderView(context);
          }
        }

        // The slot is rebuilt only when the view changed or the slot did not exist; a child
        // returned unchanged keeps its place and its layout params.
        if (temp != childViewAtIndex || itemCount >= linearLayoutCurrentView.getChildCount()) {
          if (itemCount < linearLayoutCurrentView.getChildCount()) {
            // Removing the old child first lets addView at the same index replace it without
            // shifting later cells.
            linearLayoutCurrentView.removeView(childViewAtIndex);
          }

          // IMP :: Remember to give width of one weight
          if (itemCountInCurrentRow > 1) {
            // With cell spacing 10, the first cell gets right margin 5, middle cells 5 on both
            // sides and the last cell left margin 5, so neighbours sit 10 apart and the outer
            // edges have none.
            if (itemCount == 0) {
              temp.setLayoutParams(m1stItemLayoutParams);
            } else {
              if (itemCount == (itemCountInCurrentRow - 1)) {
                temp.setLayoutParams(mLastItemLayoutParams);
              } else {
                temp.setLayoutParams(mRestItemLayoutParams);
              }
            }
          } else {
            // One-cell rows take the full width; the shared params have their margins reset to
            // zero on each use.
            mItemLayoutParams.setMargins(0, 0, 0, 0);
            temp.setLayoutParams(mItemLayoutParams);
          }

          linearLayoutCurrentView.addView(temp, itemCount);
        }
      }

      currentView = linearLayoutCurrentView;
    }

    return currentView;
  }

  @Override
  public int getViewTypeCount() {

    if (mSingleItemAdapter != null) {
      return mSingleItemAdapter.getViewTypeCount();
    }

    // Before setAdapterParams there is one view type and no stable ids.
    return 1;
  }

  @Override
  public boolean hasStableIds() {

    if (mSingleItemAdapter != null) {
      return mSingleItemAdapter.hasStableIds();
    }

    return false;
  }

  private void initDimenAndLayouts(Context aContext) {

    // The weak reference is set only here, so both constructors must reach this method.
    mContextReference = new WeakReference<Context>(aContext);

    // Width 0 with weight 1 makes LinearLayout give every cell an equal share of the row width
    // left after margins.
    mItemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    mItemLayoutParams.weight = 1;

    m1stItemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    mLastItemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    mRestItemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

    // Integer halving: an odd spacing such as 9 gives 4-pixel margins, so neighbours end up 8
    // apart.
    m1stItemLayoutParams.setMargins(0, 0, mCellSpacing / 2, 0);
    mLastItemLayoutParams.setMargins(mCellSpacing / 2, 0, 0, 0);
    mRestItemLayoutParams.setMargins(mCellSpacing / 2, 0, mCellSpacing / 2, 0);

    m1stItemLayoutParams.weight = 1;
    mLastItemLayoutParams.weight = 1;
    mRestItemLayoutParams.weight = 1;
  }

  @Override
  public boolean isEmpty() {
    // Reports empty until setAdapterParams builds the inner adapter.
    return mSingleItemAdapter == null || mSingleItemAdapter.isEmpty();
  }

  /**
   * Return boolean representing weather child at particular position is enabled or not
   */
  @Override
  public boolean isEnabled(int position) {
    // Passes the row position unchanged to the inner adapter, which indexes flat items;
    // setAdapterParams must come first.
    return mSingleItemAdapter.isEnabled(position);
  }

  public void notifyDataSetChanged() {
    // Regroups the flat list given to setAdapterParams, so callers change that same list and then
    // call this. The inner adapter must already exist, and notifying it reaches the observers
    // registered here.
    mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
    mArrListMultiItemAdpaterParams = mAdapterParamInfo.getListForMultiItemAdapter();

    isAllRowSingleItem = mAdapterParamInfo.isAllRowSingleItem();

    mSingleItemAdapter.notifyDataSetChanged();
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {

    // Kept so that setAdapterParams can move it to the single-item adapter it builds.
    mObservers.add(observer);
    if (mSingleItemAdapter != null) {
      mSingleItemAdapter.registerDataSetObserver(observer);
    }
  }

  /**
   *
   * Calling this method will remove load more listner from SingleItemListAdapter.
   */
  public void removeLoadMoreListner() {
    // If we want to remove listner after calling setAdapterParams
    if (mSingleItemAdapter != null) {
      mSingleItemAdapter.removeLoadMoreListner();
      // Also drops the footer loader, so setMultiItemListView must have been called first.
      multiItemListView.removeFooterLoader();
    }
  }

  /**
   * Set the mutiial adapter params to adapter, so in case of single item it will use existing List adapter otherwise it will construct a linearlayout and
   * add views to it
   *
   * @param arrListAdapterParams
   */
  public void setAdapterParams(final ArrayList<AdapterParams> arrListAdapterParams) {

    // Stored by reference, not copied.
    mArrListAdpaterParams = arrListAdapterParams;

    mAdapterParamInfo = new AdapterParamInfo(mArrListAdpaterParams);
    mArrListMultiItemAdpaterParams = mAdapterParamInfo.getListForMultiItemAdapter();
    isAllRowSingleItem = mAdapterParamInfo.isAllRowSingleItem();

    // A new single-item adapter is built on every call, so additional views added to the old one
    // are lost; the observers move to the new one.
    SingleItemListAdapter oldSingleItemAdapter = mSingleItemAdapter;
    mSingleItemAdapter = (SingleItemListAdapter) getListAdapter();
    for (DataSetObserver observer : mObservers) {
      if (oldSingleItemAdapter != null) {
        oldSingleItemAdapter.unregisterDataSetObserver(observer);
      }
      mSingleItemAdapter.registerDataSetObserver(observer);
    }
  }

  /**
   *
   * Sets multiItemListView to multi item adapter for internal use.
   */
  public void setMultiItemListView(MultiItemListView multiItemListView) {
    this.multiItemListView = multiItemListView;
    // Hands the view to the inner adapter as well, so setAdapterParams must come first.
    mSingleItemAdapter.setMultiItemListView(multiItemListView);
  }

  public void setOnLoadMoreListner(SingleItemListAdapter.MultiListLoadMoreListner onLoadMoreListner) {

    /*
     * The listener is handed to the single item adapter when it is created in setAdapterParams, so it must be set before that call.
     */

    if (mSingleItemAdapter != null) {
      throw new IllegalStateException("You must call setOnLoadMoreListner before calling setAdapterParams.");
    }

    this.onLoadMoreListner = onLoadMoreListner;
  }

  public void setScrollStatus(Boolean isScrollInProgress) {
    // Forwarded to the inner adapter; valid only after setAdapterParams.
    mSingleItemAdapter.setScrollStatus(isScrollInProgress);
  }

  /**
   * @param isAllRowSingleItem
   *
   *          Set whether every row holds a single item.
   */
  public void setSingleItemRow(Boolean isAllRowSingleItem) {
    // setAdapterParams and notifyDataSetChanged recompute this flag, so a value set here lasts
    // only until the next of those calls.
    this.isAllRowSingleItem = isAllRowSingleItem;
  }

  /**
   * Empty view filling cells whose mapped position lies past the inner adapter's items.
   */
  public static class PlaceholderView extends View {
    public PlaceholderView(Context context) {
      super(context);
    }
  }

  @Override
  public BaseAdapter getWrappedAdapter() {
    // Null until setAdapterParams.
    return mSingleItemAdapter;
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    // Only observers registered through this adapter are removed from the inner one.
    if (mObservers.remove(observer) && mSingleItemAdapter != null) {
      mSingleItemAdapter.unregisterDataSetObserver(observer);
    }
  }

}
