package com.library.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;
import com.library.constants.AppConstants;
import com.library.db.helper.BookmarkDBHelper;
import com.library.util.Serializer;

import java.util.ArrayList;

/**
 * Manager class that manages bookmarks.
 */
public class BookmarkManager {
    private static BookmarkManager mBookmarkManager;
    private ArrayList<BusinessObject> mBookarkedItemList = null;

    private BookmarkDBHelper mBookmarkDBHelper = null;

    /**
     * The list is loaded once at construction, so the first call to getInstance pays the database
     * read.
     */
    private BookmarkManager(Context context) {
        mBookmarkDBHelper = new BookmarkDBHelper(context);
        updateList();
    }

    /**
     * Get the instance for the Bookmark Manager
     * 
     * @param context
     * @return Instance of Bookmark Manager
     */
    public static synchronized BookmarkManager getInstance(Context context) {
        if (mBookmarkManager == null) {
            mBookmarkManager = new BookmarkManager(context);
        }
        return mBookmarkManager;
    }

    private void updateList() {
        mBookarkedItemList = mBookmarkDBHelper.getAllBookmarks();
    }

    /**
     * Adds the input business object to the BookMark list. The BusinessObject
     * will be added to the database {@link BookmarkDBHelper}
     * <p>
     * Checks if the given BusinessObject is already present or not. If the
     * BusinessObject is already there in BookMark list, then this method will
     * not add and this will returns "false". Otherwise the BusinessObject will
     * be added to the BookMark list and returns "true".
     * 
     * @param businessObject
     * @return true if successful, false otherwise.
     */
    public boolean addBookmark(BusinessObject businessObject) {
        if (!isBookmarked(businessObject)) {
            mBookmarkDBHelper.insert(Serializer.serialize(businessObject),
                    businessObject.getId());
            // Reloads the full list from the database so the cache reflects the row just inserted.
            updateList();
            return true;
        } else if (AppConstants.DBG_LEVEL) {
            Log.d("Test",
                    "BusinessObject is already present in Bookmarked list");
        }
        return false;
    }

    /**
     * This goes to the database directly and may differ from isBookmarked, which reads the cache.
     */
    public boolean checkIfExist(BusinessObject businessObject) {
        return mBookmarkDBHelper.checkIfExist(businessObject);
    }

    /**
     * Removes all the BookMarked BusinessObjects. The records will be deleted
     * from Data base {@link BookmarkDBHelper} and removes the BookMarks that
     * are stored in memory.
     */
    public void clearBookMark() {
        mBookmarkDBHelper.clearData();
        // The cache can be null only if the helper returned null; clearing avoids a reload after
        // the table was emptied.
        if (mBookarkedItemList != null) {
            mBookarkedItemList.clear();
        }
    }

    /**
     * Delete the provided object from the BookMark list. The BusinessObject
     * will be deleted from data base {@link BookmarkDBHelper}.
     * 
     * @param businessObject
     * @return true if successful, returns false if the provided object is null.
     */
    public boolean deleteBookmark(BusinessObject businessObject) {
        // A null object returns false without touching the database; a non-null one reports true
        // even if no row matched its id.
        if (businessObject != null) {
            mBookmarkDBHelper.delete(businessObject.getId());
            updateList();
            return true;
        }
        return false;
    }

    /**
     * Returns List of all BookMarked BusinessObjects.
     * 
     * @return List of BusinessObjects
     */
    public ArrayList<BusinessObject> getBookmarksList() {
        // Guarantees callers a non-null list; the returned list is the cache itself, so changes by
        // callers affect it.
        if (mBookarkedItemList == null) {
            mBookarkedItemList = new ArrayList<BusinessObject>();
        }
        return mBookarkedItemList;
    }

    /**
     * Returns the raw list of all bookmarks.
     * 
     * @return List of raw bookmarks
     */
    public ArrayList<String> getRawBookmarkList() {
        return mBookmarkDBHelper.getRawBookmarks();
    }

    /**
     * Returns the IDs of bookmarks that are not yet updated.
     * 
     * @param limit
     *            Number of Original IDs needed
     * @return List of IDs
     */
    public ArrayList<String> getUnUpdatedMSID(int limit) {
        return mBookmarkDBHelper.getUnUpdatedMSID(limit);
    }

    /**
     * Returns whether if the given BusinessObject is already present as a
     * BookMark.
     * <p>
     * If matches evaluates as equal.. i.e true, then it returns true.
     * 
     * @param businessObject
     * @return true, if the businessObject is bookmarked
     */
    public boolean isBookmarked(BusinessObject businessObject) {
        String id = businessObject.getId();
        // A missing id is rejected outright because ids are the key for insert, delete and
        // duplicate checks.
        if (id == null) {
            throw new NullPointerException(
                    "BusinessObject id should not be null.. businessObject.getId() returning null.. ");
        }
        // Scans the cached list loaded from the database, which every mutating method refreshes
        // through updateList().
        for (BusinessObject rbo : mBookarkedItemList) {
            if (id.equals(rbo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Call this method whenever newly fetched BusinessObjects needs to be
     * updated in Data base {@link BookmarkDBHelper}
     * 
     * @param serializedObjectList
     *            list of de-serialized objects
     */
    public void updateDB(ArrayList<?> serializedObjectList) {
        mBookmarkDBHelper.updateDB(serializedObjectList);
        // Refresh afterwards so the cache matches the rewritten rows.
        updateList();
    }

    /**
     * Returns List of all BookMarked BusinessObjects.
     * 
     * @param objectType
     *            {@link BusinessObjectType}
     * @return List of All BookMarked Objects whose object type is same as
     *         "objectType"
     */
    public ArrayList<BusinessObject> getBookmarksList(int objectType) {
        // Reads directly from the database and does not use or update the cached list.
        return mBookmarkDBHelper.getAllBookmarks(objectType);
    }

    /**
     * Adds the input business object to the BookMark list. The BusinessObject
     * will be added to the database {@link BookmarkDBHelper}
     * <p>
     * Checks if the given BusinessObject is already present or not. If the
     * BusinessObject is already there in BookMark list, then this method will
     * not add and this will returns "false". Otherwise the BusinessObject will
     * be added to the BookMark list and returns "true".
     * 
     * @param businessObject
     *            Object to be bookmarked
     * @param objectType
     *            {@link BusinessObjectType} e.g.
     *            {@link BusinessObjectType#NEWS} etc.
     * @return true if successful, false otherwise.
     */
    public boolean addBookmark(BusinessObject businessObject,
            BusinessObjectType objectType) {
        // Duplicate check is by id against the in-memory list, not against the database.
        if (!isBookmarked(businessObject)) {
            mBookmarkDBHelper.insert(Serializer.serialize(businessObject),
                    new Gson().toJson(businessObject), businessObject.getId(),
                    objectType.ordinal());
            updateList();
            return true;

        } else if (AppConstants.DBG_LEVEL) {
            Log.d("Test",
                    "BusinessObject is already present in Bookmarked list");
        }
        return false;
    }

    /**
     * Types of the Bookmarks.
     */
    public enum BusinessObjectType {
        NEWS,
        PHOTO,
        VIDEO,
        MOVIEW_REVIEW
    }
}
