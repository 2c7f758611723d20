// Local replacement of the app's backend (the real one can't be had), JSON helpers: builds the
// replies, always an object with status 1/0 (and message + code on error). Uses Android's org.json.
package smackserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Json {

    private Json() {
    }

    /** An object from name/value pairs; a collection value becomes an array. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                Object v = pairs[i + 1];
                o.put((String) pairs[i], v instanceof Collection ? new JSONArray((Collection<?>) v) : v);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject ok(Object... pairs) {
        Object[] all = new Object[pairs.length + 2];
        all[0] = "status";
        all[1] = 1;
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        return obj(all);
    }

    static JSONObject err(String message, int code) {
        return obj("status", 0, "message", message, "code", code);
    }

    static List<Integer> ints(JSONArray a) throws JSONException {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getInt(i));
        }
        return l;
    }

    static List<String> strings(Collection<?> c) {
        List<String> l = new ArrayList<>();
        for (Object o : c) {
            l.add(String.valueOf(o));
        }
        return l;
    }
}
