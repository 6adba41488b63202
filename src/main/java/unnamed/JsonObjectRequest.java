/*
 * Volley request that decodes the response body as text and parses it into a JSONObject.
 * Construction goes only through the public constructor, whose extra byte argument is ignored, and
 * delivery, cancellation and the JSON content type come from JsonRequest.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonObjectRequest extends JsonRequest<JSONObject> {
    /**
     * A request to fetch a {@link JSONObject} response body at a given URL.
     */

    private JsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Passes no body, so JsonRequest's body stays null and no request body is sent.
        super(url, listener, errorListener);
    }

    // The byte parameter only separates this public constructor from the private one.
    public JsonObjectRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, byte ignored) {
        this(url, listener, errorListener);
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when the header names none.
            final String jsonString =
                    new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The body must be a JSON object; a top-level array or bare value raises JSONException
            // here.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and parse failures both become a VolleyError for the error listener and are
            // never thrown.
            return Response.error(new VolleyError(e));
        } catch (JSONException je) {
            return Response.error(new VolleyError(je));
        }
    }

}
