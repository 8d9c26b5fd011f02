/*
 * Gives Gson an ArrayAdapter, built with the element class, for ArrayList types, and null for any
 * other type so Gson uses its other adapters.
 */
package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ArrayAdapterFactory implements TypeAdapterFactory {

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		ArrayAdapter<?> arrayAdapter = null;

		try {
			if (type.getRawType() == ArrayList.class) {
				// A raw ArrayList or an element type that is not a plain Class makes a cast throw;
				// the error is printed and null is returned.
				ParameterizedType parameterizedType = (ParameterizedType) type
						.getType();
				Type typeArgument = parameterizedType
						.getActualTypeArguments()[0];
				arrayAdapter = new ArrayAdapter((Class) typeArgument);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return (TypeAdapter<T>) arrayAdapter;
	}

}
