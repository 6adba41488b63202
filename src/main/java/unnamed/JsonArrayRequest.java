package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayRequest extends JsonRequest<JSONArray> {
    public JsonArrayRequest(String url, Listeners.ResponseListener<JSONArray> listene, Listeners.ErrorListener errorListener) {
        super(url, listene, errorListener);
    }

    @Override
    public final Listeners<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Succeeds only when the top-level value is a JSON array.
            return Listeners.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Listeners.error(new VolleyError(e));
        } catch (JSONException je) {
            return Listeners.error(new VolleyError(je));
        }
    }
}
