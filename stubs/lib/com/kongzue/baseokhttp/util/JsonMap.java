/*
 * Stand-in for com.kongzue.baseokhttp.util.JsonMap of the kongzue BaseOkHttp V3 library (not
 * served by any registry): a JSON object read with Android's org.json.
 */
package com.kongzue.baseokhttp.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object whose getters never fail: a missing or unusable key gives "" (getString), 0
 * (getInt, getLong, getDouble), false (getBoolean) or an empty JsonMap / JsonList. Nested objects
 * are JsonMaps and nested arrays JsonLists. toString() gives the JSON text, and Gson writes and
 * reads a JsonMap as that same JSON, so numbers keep their exact form through an Intent extra.
 */
@JsonAdapter(JsonMap.GsonAdapter.class)
public class JsonMap {

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public JsonMap() {
    }

    /**
     * Parses a JSON object text; an empty JsonMap when the text is null or not a JSON object.
     */
    public static JsonMap parse(String json) {
        if (json == null) {
            return new JsonMap();
        }
        try {
            return from(new JSONObject(json));
        } catch (JSONException e) {
            return new JsonMap();
        }
    }

    static JsonMap from(JSONObject object) {
        JsonMap map = new JsonMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.values.put(key, convert(object.opt(key)));
        }
        return map;
    }

    /**
     * org.json value to the value kept here: objects to JsonMap, arrays to JsonList, JSON null to
     * null.
     */
    static Object convert(Object value) {
        if (value instanceof JSONObject) {
            return from((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return JsonList.from((JSONArray) value);
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * Sets a value (any JSON-like value: text, number, boolean, Map, List, JsonMap, JsonList) and
     * returns this.
     */
    public JsonMap set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * The value as text: "" when missing or null; objects and arrays as their JSON.
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public int getInt(String key) {
        return (int) getLongValue(values.get(key));
    }

    public long getLong(String key) {
        return getLongValue(values.get(key));
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && "true".equalsIgnoreCase(((String) value).trim());
    }

    /**
     * The nested object; an empty JsonMap when missing or not an object.
     */
    public JsonMap getJsonMap(String key) {
        return asJsonMap(values.get(key));
    }

    /**
     * The nested array; an empty JsonList when missing or not an array.
     */
    public JsonList getList(String key) {
        return JsonList.asJsonList(values.get(key));
    }

    static long getLongValue(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return 0;
                }
            }
        }
        return 0;
    }

    static JsonMap asJsonMap(Object value) {
        if (value instanceof JsonMap) {
            return (JsonMap) value;
        }
        if (value instanceof Map) {
            JsonMap map = new JsonMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.values.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return map;
        }
        return new JsonMap();
    }

    @Override
    public String toString() {
        StringWriter out = new StringWriter();
        try {
            write(new JsonWriter(out), this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    /**
     * Writes any JSON-like value (JsonMap, JsonList, Map, Collection, number, boolean, text) as
     * JSON; other objects are written as their text.
     */
    static void write(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof JsonMap) {
            writer.beginObject();
            for (Map.Entry<String, Object> entry : ((JsonMap) value).values.entrySet()) {
                writer.name(entry.getKey());
                write(writer, entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writer.name(String.valueOf(entry.getKey()));
                write(writer, entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection<?>) value) {
                write(writer, item);
            }
            writer.endArray();
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else {
            writer.value(String.valueOf(value));
        }
    }

    /**
     * Lets Gson write a JsonMap as its JSON and read one back from JSON.
     */
    public static class GsonAdapter extends TypeAdapter<JsonMap> {

        @Override
        public void write(JsonWriter out, JsonMap value) throws IOException {
            // null values are kept, as in toString()
            boolean serializeNulls = out.getSerializeNulls();
            out.setSerializeNulls(true);
            try {
                JsonMap.write(out, value);
            } finally {
                out.setSerializeNulls(serializeNulls);
            }
        }

        @Override
        public JsonMap read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            JsonElement element = JsonParser.parseReader(in);
            return parse(element.toString());
        }
    }
}
