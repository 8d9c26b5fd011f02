/*
 * Deserializes a JSON value into a list of BusinessObject, accepting either an array or a single
 * object so both shapes reach callers as a list. Each element goes back through the Gson context
 * as BusinessObject, so whatever is registered for that type decides its concrete form.
 */
package com.library.parsers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.library.basemodels.BusinessObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArrayObjectChanger implements JsonDeserializer<List<BusinessObject>>
{

	@Override
	public List<BusinessObject> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext deserializationContext) throws JsonParseException
	{

		List<BusinessObject> tasks = new ArrayList<BusinessObject>();
		if (json != null)
		{
			if(json.isJsonArray())
			{
				JsonArray ja = json.getAsJsonArray();
				for (JsonElement jsonElement : ja)
				{
					tasks.add((BusinessObject) deserializationContext.deserialize(jsonElement, BusinessObject.class));
				}
				
				return tasks;
			}
			else if(json.isJsonObject())
			{
				tasks.add((BusinessObject) deserializationContext.deserialize(json, BusinessObject.class));
				return tasks;
			}
			else if(json.isJsonPrimitive())
			{

			}
			
			// Primitives and JSON null end here with null rather than an empty list; an empty
			// array does give an empty list.
			return null;
		}

		else
		{
			return null;
		}



	}

}
