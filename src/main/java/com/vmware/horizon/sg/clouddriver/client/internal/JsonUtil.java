package com.vmware.horizon.sg.clouddriver.client.internal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;
import java.util.Map;

/**
 * JSON conversion helper
 */
public class JsonUtil {
    /**
     * Dates travel as epoch milliseconds, so new Date(1500) is written as 1500. HTML escaping is
     * off, so characters such as < and & are written as they are, not as unicode escapes.
     */
    private final static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class,
                (JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()))
            .registerTypeAdapter(Date.class,
                (JsonSerializer<Date>) (src, typeOfT, context) -> new JsonPrimitive(src.getTime()))
            .disableHtmlEscaping()
            .create();

    private JsonUtil() {
    }

    /**
     * Serialize hash map to JSON
     *
     * @param map hash map
     * @return JSON string
     */
    public static String toJson(Map<String, String> map) {
        return gson.toJson(map, Map.class);
    }

    /**
     * Deserialize JSON to hash map
     *
     * @param json JSON string
     * @return hash map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> fromJson(String json) {
        // Unchecked cast: Gson fills a raw Map with whatever JSON types appear. A JSON number
        // comes back as a Double, not a String.
        return gson.fromJson(json, Map.class);
    }

    /**
     * Deserialize JSON to object
     *
     * @param json JSON string
     * @param c    object type
     * @param <T>  object type
     * @return object
     */
    public static <T> T fromJson(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }

    /**
     * Serialize object to JSON string
     *
     * @param obj object
     * @param <T> object type
     * @return JSON string
     */
    public static <T> String toJson(T obj) {
        return gson.toJson(obj);
    }
}
