/*
 * Parses JSON into a BusinessObject of a class given by name or by Class, using a Gson that skips
 * static and protected fields and uses ArrayAdapterFactory; any failure, such as an unknown class
 * name, is printed and gives null.
 */
package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.library.basemodels.BusinessObject;

import java.lang.reflect.Modifier;

public class JSONParser {

	/**
	 * The form FeedManager calls, with the model class by name (FeedParam.modelClassName).
	 */
	public static BusinessObject getBusinessObject(String jsonString, String className) {
		try {
			return getBusinessObject(jsonString, Class.forName(className));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static BusinessObject getBusinessObject(String jsonString, Class<?> clazz) {

		Gson gson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED)
				.registerTypeAdapterFactory(new ArrayAdapterFactory())
				.create();

		try {
			// A top-level array like [1,2] becomes {data:[1,2]}, so the class needs a data field
			// to receive it; an empty string throws here and yields null.
			String lead = jsonString.substring(0, 1);
			if (lead.trim().compareTo("[") == 0) {
				jsonString = "{data:" + jsonString + "}";
			}
			return (BusinessObject) gson.fromJson(jsonString, clazz);
		} catch (com.google.gson.JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

	}

}
