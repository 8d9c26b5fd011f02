/*
 * Holds one entry for the multi-list adapter: the data object, how many columns it spreads over,
 * whether a list is kept whole as a composite view, and the listeners and sticky header that
 * AdapterParamInfo copies onto the entries it builds. Only getters and setters; nothing is checked
 * or derived.
 */
package com.melmenix.library.helpers;

import com.melmenix.library.interfaces.MultiListInterfaces;

/**
 * Represents the methods that would be avaialble for the Client module to talk
 * to the Binding Adapter
 * 
 */
public class AdapterParams {

  private Object                  collectionObject;
  private Object                  dataObject;
  /**
   * Items per row when AdapterParamInfo splits a list; 1 means one item per row.
   */
  private int                     numOfColumn               = 1;
  private Object                  stickyHeaderObject        = null;
  /**
   * FALSE lets a List data object be split into rows; TRUE keeps it as a single entry.
   */
  private Boolean                 isCompositeView           = Boolean.FALSE;
  private Boolean                 isFirstLast               = Boolean.FALSE;

  private MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner = null;

  private MultiListInterfaces.OnMultiListGetViewCalledListner    onGetViewCalledListner    = null;

	/**
	 * Column count, composite status, header and scroll listener start at their defaults and must
	 * be set after construction.
	 */
	public AdapterParams(final Object obj,final MultiListInterfaces.OnMultiListGetViewCalledListner listener) {
    dataObject = obj;
    onGetViewCalledListner = listener;
  }

  public Boolean getCompositeViewStatus() {
    return isCompositeView;
  }

  public Object getDataObject() {
    return dataObject;
  }

  public int getNumOfColumn() {
    return numOfColumn;
  }

  public MultiListInterfaces.OnMultiListScrollPositionListner getOnMultiListItemScrollPositionListner() {
    return onMultiListItemScrollPositionListner;
  }
  
  public Object getStickyHeaderObject() {
		return stickyHeaderObject;
	}

  public MultiListInterfaces.OnMultiListGetViewCalledListner getOnGetViewCalledListner() {
    return onGetViewCalledListner;
  }
  
  /**
   * Call this method if the PoJO Objects are used and this data binding Adpaterhas to manage it.
   * @param bolvalue
   */
  public void isCompositeView(Boolean bolvalue){
	  // Setter for the composite status: TRUE keeps a List data object whole instead of splitting
	  // it.
	  isCompositeView = bolvalue;
  }
  
  public Boolean isFirstLast() {
		return isFirstLast;
	}


  public void setDataObject(final Object obj) {
    dataObject = obj;
  }
  
  public void setItemAsFirstVisible(Boolean isFirstLastVal){
	  // Stores the value that isFirstLast returns.
	  isFirstLast = isFirstLastVal;
  }

  public void setNumOfColumn(final int col) {
    numOfColumn = col;
  }

  public void setOnGetViewCalledListner(
		final MultiListInterfaces.OnMultiListGetViewCalledListner listener) {
    this.onGetViewCalledListner = listener;
  }

  public void setOnMultiListItemAtFirstPositionListner(final MultiListInterfaces.OnMultiListScrollPositionListner listner) {
    onMultiListItemScrollPositionListner = listner;
  }
  
  public void setStickyHeaderObject(Object stickyHeaderObject) {
		this.stickyHeaderObject = stickyHeaderObject;
	}
  
  public void setOnMultiListItemAtFirstPositionListner(final MultiListInterfaces.OnMultiListScrollPositionListner listner,final Object stickyHeaderObject) {
	    // Sets the scroll listener and sticky header together, the same as the single-argument
	    // setter followed by setStickyHeaderObject.
	    onMultiListItemScrollPositionListner = listner;
	    this.stickyHeaderObject = stickyHeaderObject;
	  }
  
}
