package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Helpers for the measurement component's config strings.
 */
public final class AppUtils {
    /**
     * Reads a JSON object of names to values into a map; text that is not a JSON object gives an
     * empty map.
     */
    public static HashMap parseMap(String text) {
        HashMap map = new HashMap();
        try {
            JSONObject object = new JSONObject(text);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            map.clear();
        }
        return map;
    }
}
