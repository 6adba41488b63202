package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Firebase Realtime Database's data snapshot: the value at one location, parsed
 * from the REST answer. A missing child is a node whose value is null.
 */
public final class JsonNode {
    public final ScoreSubscription reference;
    private final Object value;

    JsonNode(ScoreSubscription reference, Object value) {
        this.reference = reference;
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** A leaf's String, Number or Boolean; a JSONObject or JSONArray for an inner node. */
    public Object getValue() {
        return value;
    }

    public boolean has(String key) {
        return get(key).value != null;
    }

    public JsonNode get(String key) {
        Object child = null;
        if (value instanceof JSONObject) {
            child = ((JSONObject) value).opt(key);
        } else if (value instanceof JSONArray && key.matches("\\d+")) {
            child = ((JSONArray) value).opt(Integer.parseInt(key));
        }
        return new JsonNode(reference.child(key), child);
    }

    /** The children in the database's order: integer keys by value first, then other keys. */
    public Iterable<JsonNode> getChildren() {
        List<String> keys = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); )
                keys.add(it.next());
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++)
                if (!((JSONArray) value).isNull(i))
                    keys.add(String.valueOf(i));
        }
        Collections.sort(keys, KEY_ORDER);
        List<JsonNode> children = new ArrayList<>();
        for (String key : keys)
            children.add(get(key));
        return children;
    }

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Keys of up to 18 digits count as numbers here, while the database puts first only
            // keys that parse as 32-bit integers.
            boolean aNumber = a.matches("-?\\d{1,18}"), bNumber = b.matches("-?\\d{1,18}");
            if (aNumber && bNumber)
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            if (aNumber != bNumber)
                return aNumber ? -1 : 1;
            return a.compareTo(b);
        }
    };
}
