/*
 * Captures the HashMap<String, Any> type so Gson can deserialize profile property maps.
 */
package seldelix.data2

import com.google.gson.reflect.TypeToken

public class ProfileMapTypeToken: TypeToken<HashMap<String, Any>>()
