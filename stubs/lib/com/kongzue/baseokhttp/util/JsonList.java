/*
 * Stand-in for com.kongzue.baseokhttp.util.JsonList of the kongzue BaseOkHttp V3 library (not
 * served by any registry): a JSON array read with Android's org.json.
 */
package com.kongzue.baseokhttp.util;

import com.google.gson.stream.JsonWriter;

import org.json.JSONArray;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array: nested objects are JsonMaps, nested arrays JsonLists. The typed getters never
 * fail; an unusable item gives an empty JsonMap. toString() gives the JSON text.
 */
public class JsonList extends ArrayList<Object> {

    public JsonList() {
    }

    static JsonList from(JSONArray array) {
        JsonList list = new JsonList();
        for (int i = 0; i < array.length(); i++) {
            list.add(JsonMap.convert(array.opt(i)));
        }
        return list;
    }

    static JsonList asJsonList(Object value) {
        if (value instanceof JsonList) {
            return (JsonList) value;
        }
        if (value instanceof Collection) {
            JsonList list = new JsonList();
            list.addAll((Collection<?>) value);
            return list;
        }
        return new JsonList();
    }

    /**
     * The object at index; an empty JsonMap when it is out of range or not an object.
     */
    public JsonMap getJsonMap(int index) {
        if (index < 0 || index >= size()) {
            return new JsonMap();
        }
        return JsonMap.asJsonMap(get(index));
    }

    @Override
    public String toString() {
        StringWriter out = new StringWriter();
        try {
            JsonMap.write(new JsonWriter(out), this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
