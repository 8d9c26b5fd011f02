/*
 * Callback interface whose single method receives a string id on a back update.
 */
package com.et.mini.listener;

public interface BackListner {

	public void onBackUpdate(final String id);
	
}
