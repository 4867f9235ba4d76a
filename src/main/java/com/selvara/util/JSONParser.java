/*
 * Wraps org.json lookups so that each getter returns the caller's defaultValue instead of throwing
 * when the container is null, the key is missing, the index is out of range or the value has the
 * wrong type. createJOSNObject turns text into the JSONObject the getters read, returning null for
 * null, empty or invalid input. createJsonString goes the other way, serializing any object with
 * Gson. The instance methods keep no state, so one parser can serve any number of calls.
 */
package com.selvara.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    /**
     * 生成JSONObject对象
     *
     * @param jsonData
     * @return
     */
    public JSONObject createJOSNObject(String jsonData) {
        try {
            // Null and empty text return null without parsing; text that is not a JSON object is
            // caught below and also returns null.
            if (jsonData != null && !"".equals(jsonData)) {
                return new JSONObject(jsonData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据Name获得JOSNObject
     *
     * @param jsonObject
     * @param Name
     * @param defaultValue
     * @return
     */
    public JSONObject getJOSNObjectFromJSON(JSONObject jsonObject, String Name, JSONObject defaultValue) {
        try {
            if (jsonObject != null && jsonObject.has(Name)) {
                return jsonObject.getJSONObject(Name);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据index获得JSONObject
     *
     * @param jsonArray
     * @param index
     * @param defaultValue
     * @return
     */
    public JSONObject getJOSNObjectFromJSONArray(JSONArray jsonArray, int index, JSONObject defaultValue) {
        try {
            // A negative index passes this check, but getJSONObject then throws, and the default
            // is returned.
            if (jsonArray != null && index < jsonArray.length()) {
                return jsonArray.getJSONObject(index);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据Name获得JSONArray
     *
     * @param jsonData
     * @param Name
     * @param defaultValue
     * @return
     */
    public JSONArray getJSONArrayFromJSON(JSONObject jsonData, String Name, JSONArray defaultValue) {
        try {
            if (jsonData != null && jsonData.has(Name)) {
                return jsonData.getJSONArray(Name);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据Name获得String
     *
     * @param jsonData
     * @param Name
     * @param defaultValue
     * @return
     */
    public String getStringFromJSON(JSONObject jsonData, String Name, String defaultValue) {
        try {
            if (jsonData != null && jsonData.has(Name)) {
                String value = jsonData.getString(Name);
                // Values from this getter are trimmed, so " abc " gives "abc";
                // getStringFromJSONArray returns its values untrimmed.
                return value != null ? value.trim() : value;
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据index获得String
     *
     * @param jsonArray
     * @param index
     * @param defaultValue
     * @return
     */
    public String getStringFromJSONArray(JSONArray jsonArray, int index, String defaultValue) {
        try {
            if (jsonArray != null && index < jsonArray.length()) {
                return jsonArray.getString(index);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据Name获得Int
     *
     * @param jsonData
     * @param Name
     * @param defaultValue
     * @return
     */
    public int getIntFromJSON(JSONObject jsonData, String Name, int defaultValue) {
        try {
            if (jsonData != null && jsonData.has(Name)) {
                // getInt also coerces numeric strings and truncates decimals, so "42" and 42.9
                // both give 42.
                return jsonData.getInt(Name);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }


    /**
     * 根据Name获得Long
     *
     * @param jsonData
     * @param Name
     * @param defaultValue
     * @return
     */
    public long getLongFromJSON(JSONObject jsonData, String Name, Long defaultValue) {
        try {
            if (jsonData != null && jsonData.has(Name)) {
                return jsonData.getLong(Name);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 根据Name获得Double
     *
     * @param jsonData
     * @param Name
     * @param defaultValue
     * @return
     */
    public double getDoubleFromJSON(JSONObject jsonData, String Name, double defaultValue) {
        try {
            if (jsonData != null && jsonData.has(Name)) {
                // getDouble likewise coerces numeric strings, so "1.5" gives 1.5, while text that
                // is not a number throws and returns the default.
                return jsonData.getDouble(Name);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }

    /**
     * 把pojo转换为json字符串
     *
     * @param object
     * @return
     */
    public static String createJsonString(Object object) {
        Gson gson = new Gson();
        // A new Gson is built on each call; with its default settings, fields holding null are
        // left out of the output.
        return gson.toJson(object);
    }

    /**
     * 获取对象boolean类型值
     *
     * @param obj
     * @param defaultValue
     * @return
     */
    public boolean getBooleanFromJson(JSONObject obj, String key, boolean defaultValue) {
        try {
            if (obj != null && obj.has(key)) {
                // getBoolean also accepts the strings true and false in any letter case; other
                // values throw, and the default is returned.
                return obj.getBoolean(key);
            }
        } catch (JSONException e) {
        }
        return defaultValue;
    }


}
