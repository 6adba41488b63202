package unnamed;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectRequest extends JsonRequest<JSONObject> {
    /**
     * A request to fetch a {@link JSONObject} response body at a given URL.
     */

    private JsonObjectRequest(String url, Listeners.ResponseListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    // The byte parameter only separates this public constructor from the private one.
    public JsonObjectRequest(String url, Listeners.ResponseListener<JSONObject> listener, Listeners.ErrorListener errorListener, byte ignored) {
        this(url, listener, errorListener);
    }

    @Override
    public final Listeners<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            final String jsonString =
                    new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Listeners.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Listeners.error(new VolleyError(e));
        } catch (JSONException je) {
            return Listeners.error(new VolleyError(je));
        }
    }

}
