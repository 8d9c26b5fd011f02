/*
 * Reshapes a list of AdapterParams into entries that a list adapter can show one per row.
 * getListForMultiItemAdapter packs the items of each plain list into rows of numOfColumn items,
 * and getListForSingleItemAdapter gives each item a row of its own; in both, composite lists and
 * non-list data pass through as a single entry. Both walk the held list in order and carry the
 * latest scroll listener and sticky header forward onto later entries, so input order decides
 * which header each row gets. isAllRowSingleItem tells a caller whether any entry asks for more
 * than one column.
 */
package com.melmenix.library.helpers;

import com.melmenix.library.interfaces.MultiListInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * This class helps in arranging the Collection from AdaperParams and checking
 * certain conditions
 * 
 */

public class AdapterParamInfo {
	/**
	 * Source entries in display order; every method reads this list and none changes it.
	 */
	private ArrayList<AdapterParams> mArrListAdpaterParams = null;

	/**
	 * The list is kept by reference, so entries added to it later are seen by the next build call;
	 * it must not be null, since every method iterates it.
	 */
	public AdapterParamInfo(final ArrayList<AdapterParams> accpectedAdpaters) {
		mArrListAdpaterParams = accpectedAdpaters;
	}

	public int getMultipleItemRowViewTypeCount() {
		return 0;
	}

	/**
	 * -------- Returns true if all the poosiotns are single column as well
	 * 
	 * @return
	 */
	public Boolean isAllRowSingleItem() {
		final Boolean resultValue = Boolean.TRUE;
		// Stops at the first entry with more than one column; an empty list gives TRUE.
		for (final AdapterParams params : mArrListAdpaterParams) {
			if (params.getNumOfColumn() > 1) {
				return Boolean.FALSE;
			}

		}
		return resultValue;
	}

	/**
	 * -------Creates a new list for the accpected items in the adapter,
	 * 
	 * --- Decides the number of rows that is required based on the num of
	 * column ------Returns the items that can be easily displayed on the adapter
	 * 
	 * @return
	 */
	public List<AdapterParams> getListForMultiItemAdapter() {
		final List<AdapterParams> newArrList = new ArrayList<AdapterParams>();
			
		// Declared outside the loop, so a listener and header found on one entry stay in force for
		// later entries until another entry supplies its own listener.
		MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner = null;
		Object stickyHeaderObject = null;
		for (int j = 0; j < mArrListAdpaterParams.size(); j++) {
			final AdapterParams params = mArrListAdpaterParams.get(j);
			// Only List data can be split; any other data object becomes a single entry unchanged.
			if (params.getDataObject() instanceof List<?>) {
				final List<?> items = (List<?>) params.getDataObject();
				// Composite lists are kept whole in the else branch, so only plain lists are cut
				// into rows.
				if (!params.getCompositeViewStatus()) {
					final int numofColumns = params.getNumOfColumn();
					// Rounds up so a short last row still gets an entry: 7 items in 3 columns
					// gives ceil(7/3.0) = 3 rows.
					final int iteratorOverItems = (int) Math.ceil(items.size()
							* 1.0f / numofColumns);
					for (int intIter = 0; intIter < iteratorOverItems; intIter++) {
						final List<?> arrListTemp = new ArrayList<Object>();
						for (int intJ = 0; intJ < numofColumns; intJ++) {
							// Row r takes items r*cols to r*cols+cols-1; with 7 items and 3
							// columns the rows hold indices 0-2, 3-5 and 6, and the bounds check
							// leaves the last row with one item.
							final int listindex = intIter * numofColumns + intJ;
							if (listindex < items.size()) {
								((List<Object>) arrListTemp).add(items
										.get(listindex));
							}
						}
						final AdapterParams newAdapterParam = new AdapterParams(
								arrListTemp, params.getOnGetViewCalledListner());
						// Row entries carry the source column count; every other entry built here
						// keeps the default of 1.
						newAdapterParam.setNumOfColumn(numofColumns);
						if (null != params
								.getOnMultiListItemScrollPositionListner()) {
							onMultiListItemScrollPositionListner = params
									.getOnMultiListItemScrollPositionListner();
							// With no sticky header set, the source entry's whole data object
							// serves as the header.
							if (params.getStickyHeaderObject() != null) {
								stickyHeaderObject = params
										.getStickyHeaderObject();
							} else {
								stickyHeaderObject = params.getDataObject();
							}

						}
						// Set even when the source has no listener, so the row inherits the one
						// from the latest earlier entry, or null if none came before.
						newAdapterParam
								.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
						newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
						newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
						newArrList.add(newAdapterParam);
					}
				} else {

					// A composite list stays one entry holding the whole list, with the default
					// column count.
					AdapterParams newAdapterParam = new AdapterParams(items,
							params.getOnGetViewCalledListner());
					if (null != params
							.getOnMultiListItemScrollPositionListner()) {
						onMultiListItemScrollPositionListner = params
								.getOnMultiListItemScrollPositionListner();
						if (params.getStickyHeaderObject() != null) {
							stickyHeaderObject = params
									.getStickyHeaderObject();
						} else {
							stickyHeaderObject = params.getDataObject();
						}

					}
					newAdapterParam
							.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
					newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
					newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
					newArrList.add(newAdapterParam);
				}

			} else {
				// Non-list data keeps its object and view listener as one entry.
				final AdapterParams newAdapterParam = new AdapterParams(
						params.getDataObject(), params.getOnGetViewCalledListner());
				if (null != params.getOnMultiListItemScrollPositionListner()) {
					onMultiListItemScrollPositionListner = params
							.getOnMultiListItemScrollPositionListner();
					if (params.getStickyHeaderObject() != null) {
						stickyHeaderObject = params
								.getStickyHeaderObject();
					} else {
						stickyHeaderObject = params.getDataObject();
					}
				}

				newAdapterParam
						.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
				newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
				newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
				newArrList.add(newAdapterParam);
			}
		}

		return newArrList;
	}

	public int getSingleItemRowViewTypeCount() {
		return 0;
	}

	/*
	 * This method would create a new list where there number of column
	 * associated with the item is equal to 1.
	 */
	public List<AdapterParams> getListForSingleItemAdapter() {
		final List<AdapterParams> newArrList = new ArrayList<AdapterParams>();
		MultiListInterfaces.OnMultiListScrollPositionListner onMultiListItemScrollPositionListner = null;
		Object stickyHeaderObject = null;
		for (int j = 0; j < mArrListAdpaterParams.size(); j++) {
			final AdapterParams params = mArrListAdpaterParams.get(j);
			if (params.getDataObject() instanceof List<?>) {
				final List<?> items = (List<?>) params.getDataObject();
				if (!params.getCompositeViewStatus()) {
					// Each item of a plain list becomes an entry of its own; the column count
					// stays at its default of 1, whatever the source asked for.
					for (int internalIndex = 0; internalIndex < items.size(); internalIndex++) {
						final AdapterParams newAdapterParam = new AdapterParams(
								items.get(internalIndex),
								params.getOnGetViewCalledListner());
						if (null != params
								.getOnMultiListItemScrollPositionListner()) {
							onMultiListItemScrollPositionListner = params
									.getOnMultiListItemScrollPositionListner();
							if (params.getStickyHeaderObject() != null) {
								stickyHeaderObject = params
										.getStickyHeaderObject();
							} else {
								stickyHeaderObject = params.getDataObject();
							}

						}
						newAdapterParam
								.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
						newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
						newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
						newArrList.add(newAdapterParam);

					}
				} else {
					// Composite lists stay whole here, as in the multi-item list.
					AdapterParams newAdapterParam = new AdapterParams(items,
							params.getOnGetViewCalledListner());
					if (null != params
							.getOnMultiListItemScrollPositionListner()) {
						onMultiListItemScrollPositionListner = params
								.getOnMultiListItemScrollPositionListner();
						if (params.getStickyHeaderObject() != null) {
							stickyHeaderObject = params.getStickyHeaderObject();
						} else {
							stickyHeaderObject = params.getDataObject();
						}

					}
					newAdapterParam
							.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
					newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
					newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
					newArrList.add(newAdapterParam);
				}

			} else {
				// Non-list data passes through as one entry, with the same listener and header
				// carry-over as above.
				final AdapterParams newAdapterParam = new AdapterParams(
						params.getDataObject(), params.getOnGetViewCalledListner());
				if (null != params.getOnMultiListItemScrollPositionListner()) {
					onMultiListItemScrollPositionListner = params
							.getOnMultiListItemScrollPositionListner();
					if (params.getStickyHeaderObject() != null) {
						stickyHeaderObject = params.getStickyHeaderObject();
					} else {
						stickyHeaderObject = params.getDataObject();
					}
				}

				newAdapterParam
						.setOnMultiListItemAtFirstPositionListner(onMultiListItemScrollPositionListner);
				newAdapterParam.setStickyHeaderObject(stickyHeaderObject);
				newAdapterParam.setItemAsFirstVisible(params.isFirstLast());
				newArrList.add(newAdapterParam);
			}
		}
		return newArrList;
	}
}
