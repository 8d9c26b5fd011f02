package com.library.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Reads a list field that the feed sends either as an array or as a single object (a one-element
 * list); any other value gives null. Elements are parsed as JSONParser parses a feed.
 */
public class ArrayAdapter<T> extends TypeAdapter<ArrayList<T>> {
	/**
	 * Static and protected fields are neither read nor written; the same factory applies inside
	 * elements.
	 */
	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED)
			.registerTypeAdapterFactory(new ArrayAdapterFactory())
			.create();
	private final Class<T> mClazz;

	public ArrayAdapter(Class<T> clazz) {
		mClazz = clazz;
	}

	@Override
	public ArrayList<T> read(JsonReader in) throws IOException {
		JsonToken token = in.peek();
		if (token == JsonToken.BEGIN_ARRAY) {
			ArrayList<T> list = new ArrayList<T>();
			in.beginArray();
			while (in.hasNext()) {
				list.add(GSON.getAdapter(mClazz).read(in));
			}
			in.endArray();
			return list;
		}
		if (token == JsonToken.BEGIN_OBJECT) {
			ArrayList<T> list = new ArrayList<T>();
			// A lone object becomes a list of one.
			list.add(GSON.getAdapter(mClazz).read(in));
			return list;
		}
		// Skipping consumes the value, such as null or a string, so the reader stays in position
		// for the next field.
		in.skipValue();
		return null;
	}

	@Override
	public void write(JsonWriter out, ArrayList<T> list) throws IOException {
		if (list == null) {
			out.nullValue();
			return;
		}
		// Always written as an array, so a single object that was read comes back out as a
		// one-element array.
		out.beginArray();
		for (T item : list) {
			GSON.getAdapter(mClazz).write(out, item);
		}
		out.endArray();
	}
}
