package com.tencentcloudapi.common;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Stand-in for the cloud-API SDK's model base (members the code calls only): models flatten
 * themselves into "Name.0.Field" parameters and go to and from JSON with their serialized names.
 */
public abstract class AbstractModel {
    private static final Gson GSON = new Gson();

    /** Flattens the model's fields into params, each key starting with prefix. */
    public void toMap(HashMap<String, String> params, String prefix) {
    }

    protected <V> void setParamSimple(HashMap<String, String> map, String key, V value) {
        if (value != null) {
            map.put(key, String.valueOf(value));
        }
    }

    protected <V extends AbstractModel> void setParamObj(HashMap<String, String> map, String prefix, V obj) {
        if (obj != null) {
            obj.toMap(map, prefix);
        }
    }

    protected <V> void setParamArraySimple(HashMap<String, String> map, String prefix, V[] array) {
        for (int i = 0; array != null && i < array.length; i++) {
            setParamSimple(map, prefix + i, array[i]);
        }
    }

    protected <V extends AbstractModel> void setParamArrayObj(HashMap<String, String> map, String prefix, V[] array) {
        for (int i = 0; array != null && i < array.length; i++) {
            setParamObj(map, prefix + i + ".", array[i]);
        }
    }

    public static String toJsonString(AbstractModel model) {
        return GSON.toJson(model);
    }

    public static <T extends AbstractModel> T fromJsonString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
