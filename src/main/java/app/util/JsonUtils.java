package app.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {

    /**
     * Returns the map as JSON object text; values are written as JSONObject writes them.
     */
    public String toJson(Map<String, ?> map) {
        return new JSONObject(map).toString();
    }
}
