/*
 * Sorts lists of BusinessObject using a caller-supplied compare callback. The constructor resolves
 * a class by name, and that class gates sorting. If the name cannot be found, sort returns the
 * list unchanged. Otherwise each compared element is cast to that class, so an element of another
 * type throws ClassCastException during the sort.
 */
package com.ixbevan.services;

import com.library.basemodels.BusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CustomComparator implements Comparator<BusinessObject> {

	OnCompareListener mCompareListener;
	private Class<?> mClass;
	private String mClassName;
	
	public CustomComparator(String className, OnCompareListener onCompareListener) {
		mClassName = className;
		mCompareListener = onCompareListener;
		try {
			mClass = Class.forName(mClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public interface OnCompareListener {
		public int compare(BusinessObject obj1, BusinessObject obj2);
	}


	@SuppressWarnings("unchecked")
	public ArrayList<?> sort(ArrayList<?> arr) {
		if (mClass ==null) return arr;
		
		// Sorts in place and returns the same list instance.
		Collections.sort((ArrayList<BusinessObject>) arr, this);
		return arr;
	}
	

	@Override
	public int compare(BusinessObject obj1, BusinessObject obj2) {
		Object lobj1 = mClass.cast(obj1);
		Object lobj2 = mClass.cast(obj2);
		
		return mCompareListener.compare((BusinessObject)lobj1, (BusinessObject)lobj2);
	}
}
