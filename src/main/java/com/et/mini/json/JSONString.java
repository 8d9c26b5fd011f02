package com.et.mini.json;

/**
* implemented by components for default.
* 
*
*/
public interface JSONString {
	/**
	 * Returns a String (which is a valid JSON format).
	 */
	public String toJSONString();
}
