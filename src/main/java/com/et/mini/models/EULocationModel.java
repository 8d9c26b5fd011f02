package com.et.mini.models;

import com.library.basemodels.BusinessObject;

/**
 * Class used to maintain the user location
 * 
 * 
 */

public class EULocationModel extends BusinessObject {

	/**
	 * Plain field with no setter guard, so it stays null until setLocation is called.
	 */
	String location;

	/**
	 * @return Location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

}
