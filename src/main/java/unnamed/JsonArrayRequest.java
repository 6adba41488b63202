/*
 * Volley request that decodes the response body as text and parses it into a JSONArray, handing
 * delivery, cancellation and the JSON content type to JsonRequest.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonArrayRequest extends JsonRequest<JSONArray> {
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listene, Response.ErrorListener errorListener) {
        super(url, listene, errorListener);
    }

    @Override
    public final Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the Content-Type header, or UTF-8 when none is given.
            final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry built from the response headers lets Volley's cache honour them for
            // this request.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset or malformed JSON becomes a VolleyError, which goes to the error
            // listener instead of throwing on the network thread.
            return Response.error(new VolleyError(e));
        } catch (JSONException je) {
            return Response.error(new VolleyError(je));
        }
    }
}
