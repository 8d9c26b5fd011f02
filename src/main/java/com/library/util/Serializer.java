package com.library.util;

import com.ixbevan.services.CommonUtil;

import java.io.Serializable;

/** Base64 text of Java serialization, for the caches; CommonUtil does the work. */
public class Serializer {

	/** Returns null when the object cannot be serialized. */
	public static String serialize(Object object) {
		// An object that is not Serializable gives null rather than an exception.
		return object instanceof Serializable ? CommonUtil.objectToString((Serializable) object) : null;
	}

	/** Returns null when the text cannot be read back. */
	public static Object deserialize(String data) {
		return CommonUtil.stringToObject(data);
	}
}
